/*
 * Sets a first login password from the security centre for a user whom the backend holds without
 * one. The row first shows its not-set label. The reset screen refuses an all-letter password with
 * a toast and accepts a mixed one: the success toast appears, the screen finishes, the backend
 * stores the MD5 of the password, and the security row switches to its modify label.
 */
package com.cylerel.wallet.psd.loginpsd;

import static com.cylerel.wallet.minemodule.securitycenter.SecurityScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ResetPsdActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void setsALoginPasswordWhenThereIsNone() {
        String phone = "13700001031";
        // Passing null adds the user with no login password, the state that makes the row read as
        // not set.
        AppHost.backend().addUser(phone, null);
        SecurityActivity security = SecurityScreens.open(phone);
        assertEquals("未设置", state(security, R.id.modify_login_psd));
        Activity reset = SecurityScreens.tap(security, R.id.modify_login_psd);
        assertTrue(reset instanceof ResetPsdActivity);
        EditText psd = (EditText) reset.findViewById(R.id.et_reset_psd);
        // This all-letter password is refused; "First1pass" below, with upper and lower case and a
        // digit, is accepted.
        psd.setText("abcdefgh");
        reset.findViewById(R.id.btn_reset_next).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        psd.setText("First1pass");
        reset.findViewById(R.id.btn_reset_next).performClick();
        // The success toast comes only after the server answers, so it is polled for rather than
        // read once.
        assertTrue(AppHost.settle(() -> "登录密码设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(reset.isFinishing());
        assertEquals(SecurityScreens.md5("First1pass"), AppHost.backend().userState(phone).getString("loginPwd"));
        // The security screen refreshes its row after the change, so the label is polled until it
        // reads modify.
        assertTrue(AppHost.settle(() -> "修改".equals(state(security, R.id.modify_login_psd))));
    }
}
