/*
 * Tests the phone-change flow from the profile's account row. It covers a certified user reaching
 * the face check, a pending change opening the result screen, and an uncertified user being sent
 * to name authentication. openPhoneDetails, tapDialogOk, dialog and type are shared with
 * NewPhoneBindActivityTest. dialog finds a showing TwoSelectDialog by its tips text, and type
 * feeds digits one at a time so the phone field's formatting runs on each key.
 */
package com.cylerel.wallet.minemodule.userinfo.phonechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PhoneDetailsActivityTest {

    /** From the Mine tab: profile, then its account row; returns PhoneDetailsActivity. */
    static Activity openPhoneDetails() {
        Activity profile = MineFragmentTest.openProfile(MineFragmentTest.openMineTab());
        profile.findViewById(R.id.siv_account).performClick();
        return AppHost.next(profile);
    }

    /** Waits for a two-button dialog with this title on the activity and taps its OK button. */
    static void tapDialogOk(final Activity activity, final String title) {
        // The dialog is looked up again after settling, because the lambda's result is not kept.
        assertTrue(AppHost.settle(() -> dialog(activity, title) != null));
        dialog(activity, title).getView().findViewById(R.id.dialog_button2_ok).performClick();
    }

    static Fragment dialog(Activity activity, String title) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // A match needs a TwoSelectDialog with a view, a showing dialog and tips text equal to
            // the title; contentEquals compares against whatever CharSequence getText returns.
            // Returns null when nothing matches.
            if (f instanceof TwoSelectDialog && f.getView() != null && ((TwoSelectDialog) f).getDialog().isShowing()
                    && title.contentEquals(((TextView) f.getView().findViewById(R.id.dialog_button2_tips)).getText())) {
                return f;
            }
        }
        return null;
    }

    /** Types the digits one key at a time, as the phone field's formatter receives them. */
    static void type(EditText edit, String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit goes in at the selection end, or at the end of the text when there is no
            // selection (a negative end). This way a formatter that adds spaces and moves the
            // cursor sees ordinary typing.
            edit.getText().insert(edit.getSelectionEnd() < 0 ? edit.length() : edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void aCertifiedUserBindsANewPhoneUpToTheFaceCheckWhoseLicenceRefuses() {
        AppHost.signIn("13600000060");
        AppHost.backend().setCertified("13600000060", "张三", "11010519491231002X");
        final Activity details = openPhoneDetails();
        assertEquals("136****0060", MineFragmentTest.text(details, R.id.tv_phone_original));

        details.findViewById(R.id.btn_change_phone).performClick();
        tapDialogOk(details, "更换手机号");
        final Activity bind = AppHost.next(details);
        EditText phone = (EditText) bind.findViewById(R.id.et_bind_phone);
        type(phone, "13600000061");
        // The typed 13600000061 is shown grouped 3-4-4, as 136 0000 0061.
        assertEquals("136 0000 0061", phone.getText().toString());
        final Button getCode = (Button) bind.findViewById(R.id.btn_bindphone_code);
        getCode.performClick();
        // The code request counts as sent once the button shows the resend countdown text.
        assertTrue(AppHost.settle(() -> getCode.getText().toString().endsWith("秒后重发")));
        // The SMS code is read from the backend and entered on the screen's own keyboard view.
        AppHost.pressKeys((KeyboardView) bind.findViewById(R.id.keyboard_view), AppHost.backend().lastSmsCode("13600000061"));
        bind.findViewById(R.id.btn_bindphone_next).performClick();

        assertTrue(AppHost.settle(() -> shadowOf(bind).peekNextStartedActivity() != null));
        Intent toCamera = shadowOf(bind).peekNextStartedActivity();
        assertEquals(CameraAuthenActivity.class.getName(), toCamera.getComponent().getClassName());
        JSONObject user = AppHost.backend().userState("13600000060");
        assertEquals("13600000061", user.getString("changePhone"));
        // The authCode passed to CameraAuthenActivity must be the one the backend stored for this
        // change.
        assertEquals(user.getString("changeAuthCode"), toCamera.getStringExtra("authCode"));
        final Activity camera = AppHost.next(bind);
        camera.findViewById(R.id.btn_open_liveness).performClick();
        // Opening liveness ends in the busy toast with nothing started, and the backend holds no
        // pendingPhone.
        assertTrue(AppHost.settle(() -> "系统繁忙，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertNull(AppHost.backend().userState("13600000060").getString("pendingPhone"));
    }

    @Test
    public void aPendingChangeOpensTheResultScreenWithItsRequestTime() {
        String token = AppHost.signIn("13600000062");
        AppHost.backend().setCertified("13600000062", "李四", "110105194912310021");
        // The change is requested, confirmed with the SMS code and submitted directly through the
        // backend, keeping the authCode and requestTime it returns.
        AppHost.backend().call(token, "user/requestChangePhone", "phone", "13600000063");
        String authCode = AppHost.backend().call(token, "user/confirmChangePhone", "phone", "13600000063",
                "identifyingCode", AppHost.backend().lastSmsCode("13600000063")).getJSONObject("data").getString("authCode");
        String requestTime = AppHost.backend().call(token, "user/submitChangePhone", "phone", "13600000063",
                "authCode", authCode).getJSONObject("data").getString("requestTime");
        final Activity details = openPhoneDetails();

        details.findViewById(R.id.btn_change_phone).performClick();
        // With a change pending, the button starts the next screen without the test tapping any
        // dialog.
        assertTrue(AppHost.settle(() -> shadowOf(details).peekNextStartedActivity() != null));
        Activity result = AppHost.next(details);
        assertEquals(PhoneChangeResultActivity.class, result.getClass());
        assertEquals("等待客服确认", MineFragmentTest.text(result, R.id.order_head_text));
        assertEquals(requestTime, MineFragmentTest.text(result, R.id.change_phone_time));
    }

    @Test
    public void anUncertifiedUserIsSentToNameAuthenticationFirst() {
        AppHost.signIn("13600000064");
        final Activity details = openPhoneDetails();

        details.findViewById(R.id.btn_change_phone).performClick();
        tapDialogOk(details, "更换手机号");
        // The uncertified user gets a second dialog after the change confirmation, and its OK
        // leads to NameAuthenActivity.
        tapDialogOk(details, "实名认证");
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(NameAuthenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("authen_psd_tag", 0));
    }
}
