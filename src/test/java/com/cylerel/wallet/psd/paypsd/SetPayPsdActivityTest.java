/*
 * Drives the pay-password setup screen that opens from the security centre. Each test registers a
 * user on the in-process backend, opens the security screen and taps the pay-password row. The
 * password is typed twice, and the same button confirms each entry. When the two entries match,
 * the screen saves the password's MD5 on the backend and the row's state changes. A mismatch
 * clears the entry and saves nothing, and a user without real-name certification is stopped with a
 * toast. Each test uses a distinct phone number, so no user is shared between tests.
 */
package com.cylerel.wallet.psd.paypsd;

import static com.cylerel.wallet.minemodule.securitycenter.SecurityScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.project.MyPassword;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SetPayPsdActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /**
     * Builds the precondition: a user with a login password and real-name certification, whose
     * security screen shows the pay password as not set ("未设置"). The assertion fails early if the
     * row starts in any other state.
     */
    private static SecurityActivity openCertified(String phone) {
        AppHost.backend().addUser(phone, SecurityScreens.md5("a123456"));
        // The certification is what lets the row open the setup screen; without it the tap only
        // shows a toast, as payPasswordNeedsTheRealNameFirst checks.
        AppHost.backend().setCertified(phone, "王五", SecurityScreens.idCard("11010819800101002"));
        SecurityActivity security = SecurityScreens.open(phone);
        assertEquals("未设置", state(security, R.id.modify_pay_psd));
        return security;
    }

    @Test
    public void setsThePayPasswordTheFirstTime() {
        String phone = "13700001011";
        SecurityActivity security = openCertified(phone);
        Activity setPay = SecurityScreens.tap(security, R.id.modify_pay_psd);
        assertTrue(setPay instanceof SetPayPsdActivity);
        // The first entry followed by a button press moves the screen to its confirmation step,
        // where the next typing is compared with this one.
        SecurityScreens.typePayPassword(setPay, "864209");
        setPay.findViewById(R.id.btn_set_paypsd).performClick();
        SecurityScreens.typePayPassword(setPay, "864209");
        // A matching second entry shows the success tip before the button is pressed a second
        // time.
        assertEquals("输入正确，请点击完成", ((TextView) setPay.findViewById(R.id.set_paypsd_tip)).getText().toString());
        setPay.findViewById(R.id.btn_set_paypsd).performClick();
        // The screen finishes only after the save, so the check goes through AppHost.settle rather
        // than being made at once.
        assertTrue(AppHost.settle(setPay::isFinishing));
        // The backend holds the MD5 of the digits under payPwd, not the digits themselves.
        assertEquals(SecurityScreens.md5("864209"), AppHost.backend().userState(phone).getString("payPwd"));
        // Once a pay password exists, the security screen's row switches to "修改".
        assertTrue(AppHost.settle(() -> "修改".equals(state(security, R.id.modify_pay_psd))));
    }

    @Test
    public void secondEntryMustMatchTheFirst() {
        String phone = "13700001012";
        Activity setPay = SecurityScreens.tap(openCertified(phone), R.id.modify_pay_psd);
        SecurityScreens.typePayPassword(setPay, "864209");
        setPay.findViewById(R.id.btn_set_paypsd).performClick();
        // This entry differs from the first only in its last digit.
        SecurityScreens.typePayPassword(setPay, "864200");
        assertEquals("两次不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // After a mismatch the button is disabled, and the password field is emptied for a fresh
        // entry.
        assertFalse(setPay.findViewById(R.id.btn_set_paypsd).isEnabled());
        assertTrue(AppHost.settle(() -> ((MyPassword) setPay.findViewById(R.id.mp_password)).getPassWord().isEmpty()));
        // The backend user still has no payPwd, so nothing was saved.
        assertNull(AppHost.backend().userState(phone).getString("payPwd"));
    }

    @Test
    public void payPasswordNeedsTheRealNameFirst() {
        // Opened without openCertified, so this user has no real-name certification.
        SecurityActivity security = SecurityScreens.open("13700001013");
        security.findViewById(R.id.modify_pay_psd).performClick();
        assertEquals("请进行实名认证", ShadowToast.getTextOfLatestToast());
        // The tap started no new activity.
        assertNull(AppHost.next(security));
    }
}
