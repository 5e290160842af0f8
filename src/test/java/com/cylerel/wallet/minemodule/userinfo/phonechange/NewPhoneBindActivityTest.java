/*
 * Checks that the new-phone bind screen refuses two numbers in the app without asking the backend
 * for a code. One number is from a refused 17x range and the other is malformed. The screen is
 * reached through PhoneDetailsActivityTest's helpers after the user is certified.
 */
package com.cylerel.wallet.minemodule.userinfo.phonechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NewPhoneBindActivityTest {

    @Test
    public void a17xPhoneOfTheRefusedRangesAndAMalformedOneGetNoCode() {
        String token = AppHost.signIn("13600000065");
        AppHost.backend().setCertified("13600000065", "王五", "110105194912310048");
        Activity details = PhoneDetailsActivityTest.openPhoneDetails();
        details.findViewById(R.id.btn_change_phone).performClick();
        PhoneDetailsActivityTest.tapDialogOk(details, "更换手机号");
        Activity bind = AppHost.next(details);
        EditText phone = (EditText) bind.findViewById(R.id.et_bind_phone);

        PhoneDetailsActivityTest.type(phone, "17112345678");
        // The 17x number is enough to enable the code button; only the click rejects it.
        assertTrue(bind.findViewById(R.id.btn_bindphone_code).isEnabled());
        bind.findViewById(R.id.btn_bindphone_code).performClick();
        assertEquals("暂不支持该号段的手机号", ShadowToast.getTextOfLatestToast());
        // a sent request would have disabled the button until the answer
        assertTrue(bind.findViewById(R.id.btn_bindphone_code).isEnabled());

        bind.findViewById(R.id.btn_bindphone_del).performClick();
        PhoneDetailsActivityTest.type(phone, "12345678901");
        bind.findViewById(R.id.btn_bindphone_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(R.id.btn_bindphone_code).isEnabled());
        // The backend saw no change-phone request for this token, so both refusals happened inside
        // the app.
        assertEquals(0, AppHost.backend().requestCount("user/requestChangePhone", token));
    }
}
