/*
 * Drives the login-password change flows from the security centre against the backend reached
 * through AppHost. It covers entering the old password, the format and server checks on that
 * password, and resetting it through an SMS code while signed in. Each test opens the centre for
 * its own phone number and moves between screens with SecurityScreens.tap. Results are confirmed
 * by reading the user's stored loginPwd, which holds the md5 of the password, so assertions
 * compare it against SecurityScreens.md5 of the typed text.
 */
package com.cylerel.wallet.minemodule.securitycenter.updateloginpsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.CheckSmsCodeActivity;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;
import com.lormetec.base.ProHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class UpdateLoginPswActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /**
     * Reads the stored login-password hash directly from the backend's user state, not through any
     * screen.
     */
    private static String loginPwd(String phone) {
        return AppHost.backend().userState(phone).getString("loginPwd");
    }

    @Test
    public void changesTheLoginPasswordWithTheOldOne() {
        String phone = "13700001021";
        SecurityActivity security = SecurityScreens.open(phone);
        Activity update = SecurityScreens.tap(security, R.id.modify_login_psd);
        assertTrue(update instanceof UpdateLoginPswActivity);
        ((EditText) update.findViewById(R.id.et_login_psw)).setText("a123456");
        // A correct old password leads on to ResetPsdActivity, where the new password is entered.
        Activity reset = SecurityScreens.tap(update, R.id.btn_update_login);
        assertTrue(reset instanceof ResetPsdActivity);
        ((EditText) reset.findViewById(R.id.et_reset_psd)).setText("Newpass99");
        reset.findViewById(R.id.btn_reset_next).performClick();
        assertTrue(AppHost.settle(() -> SecurityScreens.md5("Newpass99").equals(loginPwd(phone))));
        assertTrue(SecurityScreens.dialog(reset, "ResetPsdActivity") instanceof ResetSuccessDialog);
        // Both the reset screen and the update screen must close after the success dialog.
        assertTrue(AppHost.settle(() -> reset.isFinishing() && update.isFinishing()));
        // Back on the security centre, with Home still beneath it.
        List<Activity> screens = ProHelper.getScreenHelper().getActivitiesFromStack();
        assertEquals(security, screens.get(screens.size() - 1));
        assertTrue(screens.get(screens.size() - 2) instanceof HomeActivity);
        assertFalse(screens.get(screens.size() - 2).isFinishing());
    }

    @Test
    public void oldPasswordIsCheckedByFormatAndByTheServer() {
        String phone = "13700001022";
        SecurityActivity security = SecurityScreens.open(phone);
        Activity update = SecurityScreens.tap(security, R.id.modify_login_psd);
        EditText old = (EditText) update.findViewById(R.id.et_login_psw);
        // Five characters fail the app's own format check, so only the empty-input toast appears
        // and the backend counts no failure.
        old.setText("12345");
        update.findViewById(R.id.btn_update_login).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // This password passes the format check and reaches the server, which rejects it and
        // reports nine tries left.
        old.setText("a1234567");
        update.findViewById(R.id.btn_update_login).performClick();
        assertTrue(AppHost.settle(() -> "用户名或密码错误，还可以输入9次".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(update).getNextStartedActivity());
        // loginFails is 1, not 2, which confirms the five-character attempt never reached the
        // backend.
        assertEquals(1, AppHost.backend().userState(phone).getIntValue("loginFails"));
    }

    @Test
    public void resetsTheLoginPasswordBySmsWhileSignedIn() {
        String phone = "13700001023";
        SecurityActivity security = SecurityScreens.open(phone);
        Activity update = SecurityScreens.tap(security, R.id.modify_login_psd);
        Activity sms = SecurityScreens.tap(update, R.id.btn_forget_psw);
        assertTrue(sms instanceof CheckSmsCodeActivity);
        sms.findViewById(R.id.btn_forget_code).performClick();
        assertTrue(AppHost.settle(() -> AppHost.backend().lastSmsCode(phone) != null));
        String code = AppHost.backend().lastSmsCode(phone);
        EditText codeEdit = (EditText) sms.findViewById(R.id.et_forget_code);
        // Picks a six-digit code that is sure to differ from the real one, so the wrong-code toast
        // is always reached.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_check_next).performClick();
        assertTrue(AppHost.settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        codeEdit.setText(code);
        // With the real code entered, the same button now opens ResetPsdActivity instead of
        // showing a toast.
        Activity reset = SecurityScreens.tap(sms, R.id.btn_check_next);
        assertTrue(reset instanceof ResetPsdActivity);
        ((EditText) reset.findViewById(R.id.et_reset_psd)).setText("Sms2pass77");
        reset.findViewById(R.id.btn_reset_next).performClick();
        // All three screens of the SMS path close once the new password is set, while the security
        // centre beneath them stays open.
        assertTrue(AppHost.settle(() -> reset.isFinishing() && sms.isFinishing() && update.isFinishing()));
        assertEquals(SecurityScreens.md5("Sms2pass77"), loginPwd(phone));
        assertFalse(security.isFinishing());
    }
}
