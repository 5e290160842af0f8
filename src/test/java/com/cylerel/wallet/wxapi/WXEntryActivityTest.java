package com.cylerel.wallet.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

import backend.State;

/** J5: WeChat login from the SMS login screen, and binding a phone to a new WeChat account. */
@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void newWeChatAccountBindsAPhoneAndReachesHome() {
        Application app = AppHost.prepare();
        String phone = "13100000020";
        String unionId = "union-" + phone;
        AppHost.backend().mapWxCode("wx-code-" + phone, unionId);
        SplashActivity splash = (SplashActivity) AppHost.launch();
        splash.findViewById(R.id.btn_login).performClick();
        Activity register = AppHost.next(splash);
        register.findViewById(R.id.btn_wxLogin).performClick();
        assertTrue(register.isFinishing());

        Activity entry = AppHost.weChatAnswers("wechat_sdk_app_state", "wx-code-" + phone);
        assertTrue(AppHost.settle(() -> shadowOf(entry).peekNextStartedActivity() != null));
        assertEquals(unionId, SPUtils.get(app, "WX_UNIONID", ""));
        assertTrue(entry.isFinishing());
        Activity bind = AppHost.next(entry);
        assertTrue(bind instanceof RegisterActivity);
        assertEquals("BIND_PHONE", bind.getIntent().getStringExtra("REGISTER_PHONE_KEY"));

        EditText phoneEdit = (EditText) bind.findViewById(R.id.wx_register_number);
        phoneEdit.setText(phone);
        assertEquals("131 0000 0020", phoneEdit.getText().toString());
        bind.findViewById(R.id.wx_get_code).performClick();
        assertTrue(AppHost.settle(() -> AppHost.backend().lastSmsCode(phone) != null));
        EditText codeEdit = (EditText) bind.findViewById(R.id.wx_input_code);
        Button bindButton = (Button) bind.findViewById(R.id.wx_bind);
        // the button opens once the captcha answer has arrived and the 6 digits are in
        assertTrue(AppHost.settle(() -> {
            codeEdit.setText(AppHost.backend().lastSmsCode(phone));
            return bindButton.isEnabled();
        }));
        bindButton.performClick();

        assertTrue(AppHost.settle(() -> shadowOf(bind).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        String token = (String) SPUtils.get(app, Constants.gopToken, "");
        State.User user = AppHost.backend().state().userByToken(token);
        assertEquals(phone, user.phone);
        assertEquals(unionId, user.wxUnionId);
        assertEquals("1", AppHost.backend().lastRequest("gop/users/app/sendCaptcha").getString("source"));
    }

    @Test
    public void boundWeChatAccountLogsStraightIn() {
        Application app = AppHost.prepare();
        String phone = "13100000021";
        AppHost.backend().addUser(phone, null);
        AppHost.backend().state().userByPhone(phone).wxUnionId = "union-" + phone;
        AppHost.backend().mapWxCode("wx-code-" + phone, "union-" + phone);
        AppHost.launch();

        Activity entry = AppHost.weChatAnswers("wechat_sdk_app_state", "wx-code-" + phone);
        assertTrue(AppHost.settle(() -> shadowOf(entry).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        String token = (String) SPUtils.get(app, Constants.gopToken, "");
        assertEquals(phone, AppHost.backend().state().userByToken(token).phone);
        // the phone comes with the profile fetched after login
        assertTrue(AppHost.settle(() -> phone.equals(SPUtils.get(app, Constants.user_phone, ""))));
    }
}
