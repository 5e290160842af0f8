/*
 * Drives the password login screen through Robolectric against the app's test backend. Each test
 * prepares the app and registers a user whose password is stored as its MD5. It reaches
 * LoginActivity with openLogin (Splash, then the register screen's password-login button), types
 * into the fields and taps login. Results are checked in three places: the activity the screen
 * starts, the requests the backend recorded, and the values kept through SPUtils. Server answers
 * arrive asynchronously, so assertions on them wait with AppHost.settle.
 */
package com.cylerel.wallet.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.utils.MD5Encoder;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J3: log in with phone and password (Splash, SMS login screen, "password login"). */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void phoneAndPasswordLogInAndOpenHome() throws Exception {
        // prepare returns the Application, which is needed to read the values SPUtils stored.
        Application app = AppHost.prepare();
        String phone = "13100000010";
        // The backend keeps the MD5 of the password, the same form the app sends, which the check
        // on the login request later in this test relies on.
        AppHost.backend().addUser(phone, MD5Encoder.encode("a123456"));
        LoginActivity login = openLogin();

        EditText phoneEdit = (EditText) login.findViewById(R.id.et_username);
        EditText psdEdit = (EditText) login.findViewById(R.id.et_login_psd);
        // a pasted number longer than a phone number keeps its first 11 digits; deleting the first two is taken
        phoneEdit.setText(phone + "12345");
        // The field groups digits 3-4-4 with spaces and drops the five surplus digits.
        assertEquals("131 0000 0010", phoneEdit.getText().toString());
        phoneEdit.getText().delete(0, 2);
        phoneEdit.setText(phone);
        assertEquals("131 0000 0010", phoneEdit.getText().toString());
        psdEdit.setText("a1234");
        // The login button stays disabled with the five-character password and enables only once
        // "a123456", seven characters, is complete.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        psdEdit.append("56");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(psdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the eye button swaps the field between masked and plain text.
        login.findViewById(R.id.btn_loginpsd_hide).performClick();
        assertTrue(psdEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.btn_loginpsd_hide).performClick();
        assertTrue(psdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the recorded start in place, so getNextStartedActivity on the next line can
        // still take it.
        assertTrue(AppHost.settle(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(MD5Encoder.encode("a123456"), AppHost.backend().lastRequest("login/login").getString("password"));
        // The token stored under gopToken must be one the backend maps to this phone, not just any
        // non-empty string.
        String token = (String) SPUtils.get(app, Constants.gopToken, "");
        assertEquals(phone, AppHost.backend().state().userByToken(token).phone);
        assertEquals(phone, SPUtils.get(app, Constants.user_phone, ""));
        assertEquals(true, SPUtils.get(app, "is_logined", false));
    }

    @Test
    public void weakPasswordIsRefusedBeforeAnyRequest() throws Exception {
        AppHost.prepare();
        String phone = "13100000011";
        AppHost.backend().addUser(phone, MD5Encoder.encode("123456"));
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_psd)).setText("123456");

        // "123456" has only digits; the screen refuses it with the psd_login toast instead of
        // sending it.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.psd_login), ShadowToast.getTextOfLatestToast());
        // The condition is never true, so settle waits out the full 300 and gives any stray
        // request time to reach the backend before the check below.
        AppHost.settle(() -> false, 300);
        // Accepts either no recorded login or one for a different phone; only a login for this
        // phone counts as a failure.
        assertTrue(AppHost.backend().lastRequest("login/login") == null
                || !phone.equals(AppHost.backend().lastRequest("login/login").getString("phone")));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tenthAndFifteenthWrongPasswordShowTheLockTips() throws Exception {
        Application app = AppHost.prepare();
        String phone = "13100000012";
        AppHost.backend().addUser(phone, MD5Encoder.encode("a123456"));
        State.User user = AppHost.backend().state().userByPhone(phone);
        // Starting at nine failures makes the single wrong password below the tenth.
        user.loginFails = 9;
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_psd)).setText("b123456");

        login.findViewById(R.id.btn_login).performClick();
        // The tip dialog is a ProTipsDialog added under the tag "LoginActivity"; that tag is also
        // what tipText looks up.
        assertTrue(AppHost.settle(() -> login.getFragmentManager().findFragmentByTag("LoginActivity") != null));
        assertEquals(login.getString(R.string.loginpsd_locktips10), tipText(login));
        assertEquals("", SPUtils.get(app, Constants.gopToken, ""));

        // once the first lock is over, the fifteenth failure locks again
        ((ProTipsDialog) login.getFragmentManager().findFragmentByTag("LoginActivity")).dismiss();
        // Idling the main looper lets the dismissal finish before the tag is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(login.getFragmentManager().findFragmentByTag("LoginActivity"));
        // Both fields change while the state's monitor is held, so code locking the same object
        // sees them change together.
        synchronized (AppHost.backend().state()) {
            // An end time of 1 is long past, which ends the first lock; 14 failures make the next
            // wrong password the fifteenth.
            user.loginLockUntil = 1;
            user.loginFails = 14;
        }
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.settle(() -> login.getFragmentManager().findFragmentByTag("LoginActivity") != null));
        assertEquals(login.getString(R.string.loginpsd_locktips15), tipText(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String tipText(Activity activity) {
        ProTipsDialog tip = (ProTipsDialog) activity.getFragmentManager().findFragmentByTag("LoginActivity");
        return ((TextView) tip.getDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    private static LoginActivity openLogin() {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        splash.findViewById(R.id.btn_login).performClick();
        Activity register = AppHost.next(splash);
        // Tapping password login finishes the register screen, so only LoginActivity stays on top
        // of Splash.
        register.findViewById(R.id.btn_pwdLogin).performClick();
        assertTrue(register.isFinishing());
        return (LoginActivity) AppHost.next(register);
    }
}
