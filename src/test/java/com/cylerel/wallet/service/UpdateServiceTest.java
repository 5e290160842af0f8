/*
 * Tests the update path from Home's version dialog to the installer. startUpdateFromHome gives the
 * installed package the backend's release certificate and makes the backend offer a newer optional
 * version signed by the chosen key. It then taps the dialog's confirm button and runs the
 * UpdateService start the dialog recorded. The JarSignedArchives shadow lets the package manager
 * report the downloaded archive's signers. With it, a release-signed APK reaches the installer
 * while a foreign-signed one is deleted. The backend settings changed here are reset after each
 * test.
 */
package com.cylerel.wallet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.Signature;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.homepage.VersionUpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(AppTestRunner.class)
@Config(shadows = JarSignedArchives.class)
public class UpdateServiceTest {

    @After
    public void restoreBackend() {
        // Puts back the latest version and update signer that startUpdateFromHome changed, so
        // later tests see the default offer.
        AppHost.backend().setLatestVersion("1.0", false, "修复已知问题");
        AppHost.backend().setUpdateSigner("release");
    }

    @Test
    public void optionalUpdateDownloadsWithProgressAndInstallsTheReleaseSignedApk() {
        Application app = startUpdateFromHome("13200000101", "release");

        // Notification 1 shows "下载完成" once the download ends; polling its text waits for the
        // background download.
        assertTrue(AppHost.settle(() -> "下载完成".equals(notificationText(app))));
        Notification done = notification(app);
        assertEquals("果仁宝新版本下载", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("100%", done.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
        // The install step is an ACTION_VIEW with the APK MIME type, whose data is the downloaded
        // file.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertEquals("cylerel.apk", apk.getName());
        assertTrue(apk.isFile());
    }

    @Test
    public void anApkSignedByAnotherKeyIsDeletedAndNotInstalled() {
        Application app = startUpdateFromHome("13200000102", "foreign");

        // The same notification reports failure instead of completion.
        assertTrue(AppHost.settle(() -> "下载失败".equals(notificationText(app))));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The downloaded file in external storage's .grb_base folder was removed.
        assertFalse(new File(new File(android.os.Environment.getExternalStorageDirectory(), ".grb_base"), "cylerel.apk").exists());
    }

    /**
     * The installed app is the vendor's release build; the home tab finds a newer optional version, the user takes
     * it, and the host runs the service the dialog started.
     */
    private Application startUpdateFromHome(String phone, String signer) {
        AppHost.signIn(phone);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed app the release certificate as its signature; only an archive signed
        // the same way reaches the installer in these tests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(AppHost.backend().releaseCertificate())};
        AppHost.backend().setLatestVersion("9.0", false, "新版本");
        AppHost.backend().setUpdateSigner(signer);
        final Activity home = AppHost.launchSignedIn();
        // The dialog appears only after Home's version check returns, hence the wait.
        assertTrue(AppHost.settle(() -> updateDialog(home) != null));
        updateDialog(home).getView().findViewById(R.id.dialog_update_ok).performClick();

        // The dialog only records the service start, so the service is created and started by hand
        // below.
        Intent service = startedService(app, UpdateService.class);
        assertNotNull(service);
        assertEquals("cylerel.apk", service.getStringExtra("Key_App_Name"));
        // The download URL is the backend base followed by download/cylerel.apk.
        assertEquals(AppHost.backend().baseUrl() + "download/cylerel.apk", service.getStringExtra("Key_Down_Url"));
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        return app;
    }

    /** The last start request for the given service (Splash starts others before). */
    static Intent startedService(Application app, Class<?> type) {
        Intent found = null;
        // Drains the recorded start queue in order and keeps the last match, so every earlier
        // start, of any service, is consumed.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    static VersionUpdateDialog updateDialog(Activity home) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            // A dialog that is added but has no view yet is skipped, so callers can use getView()
            // on the result directly.
            if (f instanceof VersionUpdateDialog && f.isAdded() && f.getView() != null) {
                return (VersionUpdateDialog) f;
            }
        }
        return null;
    }

    private static Notification notification(Application app) {
        // Yields null when no notification with id 1 has been posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private static String notificationText(Application app) {
        Notification n = notification(app);
        // A missing notification or missing text gives null, which simply fails the equals inside
        // the settle checks.
        CharSequence text = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
