/*
 * Tests SettingActivity when reached from the mine tab, from a bare intent and from the help
 * page's feedback link, covering both the about page and the feedback form. openMineTab signs in,
 * launches the app, waits for the splash screen to start the next screen and opens the mine tab.
 * feedbackOf reads back what the backend stored for a phone. Feedback is judged by the activity
 * closing with a toast and by the entries in the backend's feedback list.
 */
package com.cylerel.wallet.minemodule.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.web.WebViewActivity;
import com.cylerel.wallet.web.WebViewActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /** Signs in, starts the app and opens the mine tab of the home screen. */
    private static ListView openMineTab(String phone, Activity[] home) {
        AppHost.signIn(phone);
        final Activity splash = AppHost.launch();
        // The home screen is taken only once the splash screen has started its next activity.
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // home[0] is filled here so the caller gets the home activity as well as the returned mine
        // list.
        home[0] = AppHost.next(splash);
        home[0].findViewById(R.id.func_mine).performClick();
        return (ListView) home[0].findViewById(R.id.lv_mine);
    }

    private static List<JSONObject> feedbackOf(String phone) {
        List<JSONObject> mine = new java.util.ArrayList<>();
        // Matching entries are copied into a new list under the State lock, so callers can read
        // them after the lock is released.
        synchronized (AppHost.backend().state()) {
            for (JSONObject f : AppHost.backend().state().feedback) {
                if (phone.equals(f.getString("phone"))) mine.add(f);
            }
        }
        return mine;
    }

    @Test
    public void mineSettingsRowOpensTheAboutPage() {
        Activity[] home = new Activity[1];
        // Tapping row position 6 of the mine list must open SettingActivity on the about page.
        openMineTab("13000000040", home).performItemClick(null, 6, 6);
        Activity setting = AppHost.next(home[0]);

        assertTrue(setting instanceof SettingActivity);
        assertEquals("关于", ((TextView) setting.findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals("v1.0", ((TextView) setting.findViewById(R.id.about_guoren)).getText().toString());
        setting.findViewById(R.id.rl_about_us).performClick();
        Intent aboutUs = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), aboutUs.getComponent().getClassName());
        assertEquals(24, aboutUs.getIntExtra("WEBVIEW_KEY", 0));
        setting.findViewById(R.id.title_ib_left).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aFragmentNameWithoutAPageKeyOpensTheAboutPage() {
        // Only the fragment name is given, with no SETTINGPAGE_KEY, and the screen still falls
        // back to the about page; no sign-in is done for this test.
        Intent intent = new Intent(AppHost.prepare(), SettingActivity.class).putExtra("settings_fragment", "setting_about");
        Activity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        assertEquals("关于", ((TextView) setting.findViewById(R.id.tv_user_title)).getText().toString());
    }

    @Test
    public void theHelpPagesFeedbackLinkSendsFeedback() {
        Activity[] home = new Activity[1];
        openMineTab("13000000041", home).performItemClick(null, 5, 5);
        WebViewActivity2 help = (WebViewActivity2) AppHost.next(home[0]);
        // The user taps the page's feedback link: the page's WebView hands the link to the app.
        WebView page = (WebView) help.webview.getChildAt(0);
        // Any fragment is stripped from the current URL and the feedback route is appended. The
        // result is passed to the page's WebViewClient as if the page had navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, page.getUrl().replaceAll("#.*", "") + "#/yijianfankui");
        final Activity feedback = AppHost.next(help);
        assertEquals("反馈", ((TextView) feedback.findViewById(R.id.tv_user_title)).getText().toString());

        ((EditText) feedback.findViewById(R.id.input_feedBack)).setText("转账记录能否按月份筛选？");
        feedback.findViewById(R.id.btn_sendFeed).performClick();

        // Sending counts as done only once the screen has closed; the toast is checked after that.
        assertTrue(AppHost.settle(feedback::isFinishing));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> sent = feedbackOf("13000000041");
        assertEquals(1, sent.size());
        // Only the start and end of the stored content are checked, so the phone-model text
        // between them is not pinned.
        assertTrue(sent.get(0).getString("content").startsWith("转账记录能否按月份筛选？ #手机型号 "));
        assertTrue(sent.get(0).getString("content").endsWith(" #Android客户端版本 1.0"));
    }

    @Test
    public void feedbackNeedsAtLeastTenCharacters() {
        AppHost.signIn("13000000042");
        // The intent the help page's feedback link sends.
        Intent intent = new Intent(AppHost.prepare(), SettingActivity.class).putExtra("SETTINGPAGE_KEY", 0);
        final Activity feedback = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        EditText input = (EditText) feedback.findViewById(R.id.input_feedBack);

        // With nine characters the counter shows 9 of 140, and sending is refused in the app with
        // nothing stored.
        input.setText("123456789");
        assertEquals("9/140", ((TextView) feedback.findViewById(R.id.text_num)).getText().toString());
        feedback.findViewById(R.id.btn_sendFeed).performClick();
        assertEquals("请输入10字以上反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(feedbackOf("13000000042").isEmpty());

        // Ten characters is the first length accepted, giving exactly one stored entry.
        input.setText("1234567890");
        feedback.findViewById(R.id.btn_sendFeed).performClick();
        assertTrue(AppHost.settle(feedback::isFinishing));
        assertEquals(1, feedbackOf("13000000042").size());
    }
}
