package com.cylerel.wallet.project.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Process;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom-URL dialog of the debug environment switcher (setting.fragment.AboutFragment). This build is a
 * release build (isDebug() is false), so the switcher never shows it; it is shown here on the settings screen
 * the way AboutFragment shows it.
 */
@RunWith(AppTestRunner.class)
public class EditTextDialogTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void aCustomUrlIsRefusedWithoutATrailingSlashAndAcceptedWithOne() {
        AppHost.signIn("13000000050");
        Application app = AppHost.prepare();
        String url = AppHost.backend().baseUrl();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A one-element array lets the anonymous listener record that cancel was called, because
        // the listener cannot assign a local variable.
        final boolean[] cancelled = {false};
        EditTextDialog dialog = new EditTextDialog(setting);
        dialog.setClicklistener(new EditTextDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
            }

            @Override
            public void doCancel() {
                cancelled[0] = true;
            }
        });
        // show only commits a fragment transaction; executePendingTransactions runs it now, so
        // getDialog on the next line returns the created dialog.
        dialog.show(setting.getFragmentManager(), "AboutFragment");
        setting.getFragmentManager().executePendingTransactions();
        EditText input = (EditText) dialog.getDialog().findViewById(R.id.et_dialog_edittext);
        assertEquals(url, input.getText().toString());

        input.setText("");
        dialog.getDialog().findViewById(R.id.btn_dialog_edittext_yes).performClick();
        assertEquals("不要逗,谢谢", ShadowToast.getTextOfLatestToast());
        input.setText("127.0.0.1:8080/");
        dialog.getDialog().findViewById(R.id.btn_dialog_edittext_yes).performClick();
        assertEquals("请以http://或https://开头", ShadowToast.getTextOfLatestToast());
        input.setText("http://10.0.2.2:8080");
        dialog.getDialog().findViewById(R.id.btn_dialog_edittext_yes).performClick();
        assertEquals("请以/结束", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(url, SPUtils.get(app, UrlConfig.APP_CUSTOM, ""));

        String other = "http://localhost:" + AppHost.backend().port() + "/";
        // The spaces around the URL check that the input is trimmed: the saved value must equal
        // other without them.
        input.setText(" " + other + " ");
        dialog.getDialog().findViewById(R.id.btn_dialog_edittext_yes).performClick();
        // The result of settle is not asserted here; wasKilled and the other effects are checked
        // once below instead.
        AppHost.settle(() -> ShadowProcess.wasKilled(Process.myPid()), 2000);

        assertEquals(other, SPUtils.get(app, UrlConfig.APP_CUSTOM, ""));
        assertEquals("", SPUtils.get(app, Constants.gopToken, "x"));
        assertEquals(false, SPUtils.get(app, "is_logined", true));
        assertFalse(cancelled[0]);
        assertTrue(setting.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
