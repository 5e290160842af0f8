/*
 * Runs the SMS-code login and registration flow from Splash's login button against the test
 * backend. Each test opens the register screen and types a phone number, which the field groups
 * 3-4-4. It requests a code, reads the code the backend recorded for that phone, and types it on
 * the app's own number pad with typeCodeOnPad. Outcomes are checked through the activity the
 * screen starts, the backend's user records and the values kept through SPUtils. Timed behaviour
 * is driven by advancing the main looper's clock instead of waiting.
 */
package com.cylerel.wallet.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.web.WebViewActivity;
import com.lormetec.base.utils.SPUtils;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1: log in or register with phone and SMS code, from Splash's login button. */
@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAndReachesHome() {
        Application app = AppHost.prepare();
        String phone = "13100000001";
        SplashActivity splash = (SplashActivity) AppHost.launch();
        splash.findViewById(R.id.btn_login).performClick();
        Activity register = AppHost.next(splash);

        register.findViewById(R.id.tv_guoren_protocol).performClick();
        Intent protocol = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        // The 0 default means a missing extra also fails the check for 20.
        assertEquals(20, protocol.getIntExtra("WEBVIEW_KEY", 0));

        EditText phoneEdit = (EditText) register.findViewById(R.id.et_register_number);
        Button getCode = (Button) register.findViewById(R.id.btn_register_code);
        phoneEdit.setText("1310000");
        assertEquals("131 0000", phoneEdit.getText().toString());
        // Seven digits show as "131 0000", and the code button stays disabled until the number is
        // complete.
        assertFalse(getCode.isEnabled());
        phoneEdit.append("0001");
        assertEquals("131 0000 0001", phoneEdit.getText().toString());
        getCode.performClick();
        // The countdown suffix appears only after the send request has been answered, so waiting
        // for it also guarantees the backend has recorded a code.
        assertTrue(AppHost.settle(() -> getCode.getText().toString().endsWith("秒后重发")));

        typeCodeOnPad(register, R.id.et_register_code, AppHost.backend().lastSmsCode(phone));
        assertEquals(AppHost.backend().lastSmsCode(phone), ((EditText) register.findViewById(R.id.et_register_code)).getText().toString());
        register.findViewById(R.id.btn_register).performClick();

        assertTrue(AppHost.settle(() -> shadowOf(register).peekNextStartedActivity() != null));
        // The register screen finishes itself on success before Home is checked.
        assertTrue(register.isFinishing());
        assertTrue(AppHost.next(register) instanceof HomeActivity);
        assertNotNull(AppHost.backend().userState(phone));
        assertEquals(phone, SPUtils.get(app, Constants.user_phone, ""));
        assertEquals(true, SPUtils.get(app, "is_logined", false));
        String token = (String) SPUtils.get(app, Constants.gopToken, "");
        assertEquals(phone, AppHost.backend().state().userByToken(token).phone);
        // the profile fetched after login is kept under the phone
        assertTrue(AppHost.settle(() -> ((String) SPUtils.get(app, phone, "")).contains(phone)));
        // once the device has its push registration id, the user's tag is bound as its push alias
        String userTag = (String) SPUtils.get(app, "userTag", "");
        // settle keeps retrying until removeAlias for the stored userTag under the "GOP_USER"
        // alias type returns true.
        assertTrue(AppHost.settle(() -> PushAgent.getInstance(app).removeAlias(userTag, "GOP_USER")));
    }

    @Test
    public void codeCountdownShowsNoCodeHintAtThirtySecondsAndEndsAtSixty() {
        AppHost.prepare();
        Activity register = openRegister();
        ((EditText) register.findViewById(R.id.et_register_number)).setText("13100000003");
        Button getCode = (Button) register.findViewById(R.id.btn_register_code);
        getCode.performClick();
        assertTrue(AppHost.settle(() -> getCode.getText().toString().endsWith("秒后重发")));
        View noCodeHint = register.findViewById(R.id.fastLogin_noCode_warnning);
        // Hiding the hint first means a VISIBLE later can only come from the countdown, not from
        // the hint's starting state.
        noCodeHint.setVisibility(View.GONE);

        // After 25 virtual seconds the hint is still hidden and the button still cannot be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.GONE, noCodeHint.getVisibility());
        assertFalse(getCode.isClickable());
        // Six more seconds make 31, past the thirty-second mark, so the hint is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, noCodeHint.getVisibility());
        // Thirty more make 61, past sixty, so the button returns to get_smscode and can be clicked
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(register.getString(R.string.get_smscode), getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void badPhoneSendsNoCodeAndWrongCodeLogsNobodyIn() {
        Application app = AppHost.prepare();
        Activity register = openRegister();
        EditText phoneEdit = (EditText) register.findViewById(R.id.et_register_number);

        // A number starting 12 is refused on the spot with the phone_input_error toast.
        phoneEdit.setText("12100000002");
        register.findViewById(R.id.btn_register_code).performClick();
        assertEquals(register.getString(R.string.phone_input_error), ShadowToast.getTextOfLatestToast());
        AppHost.settle(() -> false, 300);
        assertNull(AppHost.backend().lastSmsCode("12100000002"));

        String phone = "13100000002";
        phoneEdit.setText(phone);
        register.findViewById(R.id.btn_register_code).performClick();
        assertTrue(AppHost.settle(() -> AppHost.backend().lastSmsCode(phone) != null
                && ((Button) register.findViewById(R.id.btn_register_code)).getText().toString().endsWith("秒后重发")));
        String sent = AppHost.backend().lastSmsCode(phone);
        // Adds one modulo a million and pads to six digits, so the result always differs from the
        // sent code and keeps its length; for example "999999" becomes "000000".
        String wrong = String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000);
        typeCodeOnPad(register, R.id.et_register_code, wrong);
        register.findViewById(R.id.btn_register).performClick();

        // The server's error text is compared literally, so it must arrive as the latest toast.
        assertTrue(AppHost.settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("", SPUtils.get(app, Constants.gopToken, ""));
        // A wrong code must not create the user in the backend.
        assertNull(AppHost.backend().userState(phone));
    }

    private static Activity openRegister() {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        splash.findViewById(R.id.btn_login).performClick();
        return AppHost.next(splash);
    }

    /** Touches the code field, which brings up the app's number pad, and presses its keys. */
    private static void typeCodeOnPad(Activity activity, int codeFieldId, String digits) {
        View codeField = activity.findViewById(codeFieldId);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) inside the field is enough to show the pad; no ACTION_UP
        // is sent.
        codeField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_keyboard_view).getVisibility());
        AppHost.pressKeys((KeyboardView) activity.findViewById(R.id.keyboard_view), digits);
    }
}
