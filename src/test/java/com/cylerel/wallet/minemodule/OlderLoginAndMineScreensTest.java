/*
 * Robolectric tests that start each screen straight from an intent through start, drive it with
 * typed text, clicks, touches, key presses or drawn gestures, and check what follows in the fake
 * backend reached through AppHost, in SPUtils preferences, in toasts or in the next started
 * activity. Most tests sign a user in first, so the account and its saved token exist before the
 * screen's onCreate runs. Answers from the backend come back asynchronously, so the checks wait on
 * AppHost.settle with a condition instead of asserting at once. Each test uses its own phone
 * number, so accounts kept in the shared backend state don't collide.
 */
package com.cylerel.wallet.minemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.AppTestRunner;
import com.cylerel.wallet.R;
import com.cylerel.wallet.logandregi.login.LoginAlreadyActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.address.WalletAddActivity;
import com.cylerel.wallet.minemodule.bankcard.AddBankActivity;
import com.cylerel.wallet.minemodule.bankcard.CheckCodeActivity;
import com.cylerel.wallet.minemodule.setting.FeedBackActivity;
import com.cylerel.wallet.minemodule.setting.GuorenProtocol;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.psd.gesture.GestureLoginActivity;
import com.cylerel.wallet.psd.loginpsd.InputPsdActivity;
import com.cylerel.wallet.psd.loginpsd.SetPsdActivity;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older versions' login, password and mine screens, each started by its intent (nothing in the app opens them). */
@RunWith(AppTestRunner.class)
public class OlderLoginAndMineScreensTest {

    /**
     * Points the caller's intent at the requested class, with the application from AppHost.prepare
     * as context, and runs setup so the screen is created, started and resumed with its views laid
     * out before the test touches them. setClass returns the same intent, so any extras the caller
     * put on it reach the screen.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(AppHost.prepare(), type)).setup().get();
    }

    /**
     * Reads the view's text as a String; it fails with a ClassCastException if the id is not a
     * TextView or subclass.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers as typing would, so counters and clear buttons
     * update before the next assertion.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginAlreadyLogsTheSavedPhoneInWithItsPassword() {
        final Application app = AppHost.prepare();
        AppHost.signIn("13900000261");
        LoginAlreadyActivity login = start(LoginAlreadyActivity.class, new Intent());
        // The signed-in phone is shown masked, keeping the first three and last four digits:
        // "13900000261" becomes "139****0261".
        assertEquals("139****0261", text(login, R.id.tv_already_phone));

        // The saved token is blanked after the screen has opened, so the lookup at the end
        // succeeds only if this login stored a new token.
        SPUtils.put(app, Constants.gopToken, "");
        type(login, R.id.et_already_pwd, "a123456");
        login.findViewById(R.id.btn_already_login).performClick();

        // The screen finishing is the sign that the login answer arrived and was handled.
        assertTrue(AppHost.settle(login::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The token the login saved resolves in the backend to the same phone, which shows the
        // backend issued it for this account.
        assertEquals("13900000261", AppHost.backend().state().userByToken((String) SPUtils.get(app, Constants.gopToken, "")).phone);
        assertEquals(true, SPUtils.get(app, Constants.loginSuccess_Key, false));
    }

    @Test
    public void walletAddSubmitsTheTypedAddress() {
        AppHost.signIn("13900000262");
        String address = "GOP0123456789ABCDEF0123456789ABCDEF";
        // The submit mode makes the screen send the typed address to the backend.
        WalletAddActivity add = start(WalletAddActivity.class,
                new Intent().putExtra(IntentKeys.KEY_ADDRESS_MODE, IntentKeys.ADDRESS_MODE_SUBMIT));
        assertEquals("我的钱包", text(add, R.id.top_title));

        type(add, R.id.address_input_edittext, address);
        add.findViewById(R.id.address_input_confirm).performClick();

        // Checked without waiting: the screen finishes on the click itself, while the stored
        // wallet is awaited on its own below.
        assertTrue(add.isFinishing());
        assertTrue(AppHost.settle(() -> AppHost.backend().userState("13900000262").get("wallet") != null));
        assertEquals(address, AppHost.backend().userState("13900000262").getJSONObject("wallet").getString("address"));
    }

    @Test
    public void addBankShowsTheBanksFindsTheCardsBankAndSendsTheCode() {
        final Application app = AppHost.prepare();
        AppHost.signIn("13900000263");
        // Static resources are requested and the test waits until they are cached in preferences
        // before the add-bank screen is opened.
        new StaticResourcesPresenter().requestStaticResources();
        assertTrue(AppHost.settle(() -> !"".equals(SPUtils.get(app, ResourcesConstants.firstpage_resources, ""))));
        // The "addbank_psd_tag" extra is set to 1.
        final AddBankActivity add = start(AddBankActivity.class, new Intent().putExtra("addbank_psd_tag", 1));

        add.findViewById(R.id.activity_add_bank_cardno_tip).performClick();
        // The banks dialog is a fragment tagged with the activity's name and appears only after
        // the fragment transaction runs, hence the wait.
        assertTrue(AppHost.settle(() -> add.getFragmentManager().findFragmentByTag("AddBankActivity") != null));
        View tips = add.getFragmentManager().findFragmentByTag("AddBankActivity").getView();
        // The grid lists more than ten banks; the button then closes the dialog.
        assertTrue(((GridView) tips.findViewById(R.id.dialog_bank_tips_grid)).getAdapter().getCount() > 10);
        tips.findViewById(R.id.dialog_bank_tips_button).performClick();

        // the card is looked up when a tap lands outside the card field
        EditText card = (EditText) add.findViewById(R.id.activity_add_bank_cardno_input);
        card.setText("6222020200101010263");
        card.requestFocus();
        shadowOf(add).setCurrentFocus(card); // Robolectric's activity reports the focus it is told
        long now = SystemClock.uptimeMillis();
        // A down event at x 1 and y 100000 lies far below any view, so it falls outside the
        // focused card field and sets off the bank lookup.
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 100000, 0));
        // The bank name field is filled once the lookup answers.
        assertTrue(AppHost.settle(() -> "中国工商银行".equals(text(add, R.id.activity_add_bank_bankname))));

        type(add, R.id.activity_add_bank_phone_input, "13900000263");
        add.findViewById(R.id.activity_add_bank_next_button).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line can still take it.
        assertTrue(AppHost.settle(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent code = shadowOf(add).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("6222020200101010263", code.getStringExtra("cardNo"));
        assertEquals("中国工商银行", code.getStringExtra("bankName"));
        // The backend recorded an SMS code for the phone, so the code was sent before the next
        // screen opened.
        assertTrue(AppHost.backend().lastSmsCode("13900000263") != null);

        // on the code screen a touch on the field brings up the number keyboard, and back first closes it
        CheckCodeActivity checkCode = start(CheckCodeActivity.class, code);
        // A down event at 1,1 lands inside the code field.
        checkCode.findViewById(R.id.smscode_et).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, checkCode.findViewById(R.id.ll_keyboard_view).getVisibility());
        // onKeyDown is called on the activity directly rather than dispatched through the window.
        checkCode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, checkCode.findViewById(R.id.ll_keyboard_view).getVisibility());
        // The back press was spent on closing the keyboard, so the screen stays open.
        assertFalse(checkCode.isFinishing());
    }

    @Test
    public void feedBackReachesTheBackend() {
        AppHost.signIn("13900000264");
        final FeedBackActivity feedBack = start(FeedBackActivity.class, new Intent());

        type(feedBack, R.id.feed_back_edit, "转账记录能否按月份筛选？");
        // The counter shows characters typed over the limit: the question is 12 characters, so
        // "12/140".
        assertEquals("12/140", text(feedBack, R.id.feed_back_size_text));
        feedBack.findViewById(R.id.submit_button).performClick();

        assertTrue(AppHost.settle(feedBack::isFinishing));
        // The newest entry is the last one in the backend's feedback list.
        JSONObject sent = AppHost.backend().state().feedback.get(AppHost.backend().state().feedback.size() - 1);
        assertEquals("13900000264", sent.getString("phone"));
        // Only the start is checked: the app appends a phone model section after the typed text,
        // and that part depends on the device.
        assertTrue(sent.getString("content").startsWith("转账记录能否按月份筛选？ #手机型号 "));
    }

    @Test
    public void protocolRowTakesTheTypedName() {
        // No user is signed in for this test.
        GuorenProtocol protocol = start(GuorenProtocol.class, new Intent());

        type(protocol, R.id.protocol_name_edit, "服务协议");
        protocol.findViewById(R.id.row2_button).performClick();

        // The typed name goes only to the second row; the first row stays empty.
        assertEquals("服务协议", text(protocol, R.id.row2_text));
        assertEquals("", text(protocol, R.id.row1_text));
    }

    @Test
    public void gestureLoginOpensHomeForTheStoredGesture() {
        AppHost.signIn("13900000265");
        GuorenBusinessUtils.setGestureToggle(true);
        // The gesture is stored as the sequence of grid points, and drawGesture draws through the
        // same sequence.
        GuorenBusinessUtils.setGesturePsd("12369");
        final GestureLoginActivity gesture = start(GestureLoginActivity.class, new Intent());
        // The phone is masked the same way as on the password login screen.
        assertEquals("139****0265", text(gesture, R.id.tv_phone));

        AppHost.drawGesture(gesture, R.id.rl_gesture_container, "12369");

        assertTrue(AppHost.settle(gesture::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureLoginStopsCheckingAfterAHundredWrongGestures() {
        AppHost.signIn("13900000267");
        GuorenBusinessUtils.setGestureToggle(true);
        GuorenBusinessUtils.setGesturePsd("12369");
        final GestureLoginActivity gesture = start(GestureLoginActivity.class, new Intent());
        // One hundred wrong gestures, each followed by 1.5 seconds of main-looper time so the
        // screen's delayed handling of a failed try runs before the next.
        for (int i = 0; i < 100; i++) {
            AppHost.drawGesture(gesture, R.id.rl_gesture_container, "14789");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }

        AppHost.drawGesture(gesture, R.id.rl_gesture_container, "12369");

        // After the right gesture the looper is given time again; the screen neither finishes nor
        // starts another activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertFalse(gesture.isFinishing());
        assertNull(shadowOf(gesture).getNextStartedActivity());
    }

    @Test
    public void inputPsdRefusesAPasswordOutOfTheRules() {
        InputPsdActivity input = start(InputPsdActivity.class, new Intent());

        type(input, R.id.et_input_password, "123");
        // The clear button shows as soon as the field holds text.
        assertEquals(View.VISIBLE, input.findViewById(R.id.bt_clear).getVisibility());
        input.findViewById(R.id.bt_confirm).performClick();

        // The refusal is reported by a toast carrying the atypism_password string.
        assertEquals(input.getString(R.string.atypism_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPsdRegistersThePhoneAndOpensHome() {
        final Application app = AppHost.prepare();
        String phone = "13900000266";
        // A code is sent without a token first, so the backend has a code for the new phone; the
        // screen gets it through its intent as it would from the previous step.
        AppHost.backend().call("", "common/sendCode", "phone", phone);
        final SetPsdActivity set = start(SetPsdActivity.class, new Intent().putExtra("phone", phone)
                .putExtra(Constants.phone_code, AppHost.backend().lastSmsCode(phone)));

        type(set, R.id.et_set_password, "a123456");
        set.findViewById(R.id.bt_next).performClick();

        assertTrue(AppHost.settle(set::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // The token saved after setting the password resolves to the new phone, so registering
        // also signed the user in.
        assertEquals(AppHost.backend().state().userByToken((String) SPUtils.get(app, Constants.gopToken, "")).phone, phone);
        // A preference keyed by the phone itself holds a value containing the phone.
        assertTrue(((String) SPUtils.get(app, phone, "")).contains(phone));
    }
}
