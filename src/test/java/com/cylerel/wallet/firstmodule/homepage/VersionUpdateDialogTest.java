/*
 * Robolectric tests of the version-update dialog that the signed-in home screen shows. Each test
 * tells the backend replacement the latest version, whether it is forced and its release notes,
 * then launches home and waits for the dialog to appear among the activity's framework fragments.
 * The tests cover an optional update that is put off and offered again at the next start, and a
 * forced update that cannot be skipped. They also cover the download's progress and the installer
 * intent, cancelling the download when home is destroyed, and retrying when the download fails or
 * the file has the wrong signer. Setup gives the installed package the backend's release
 * certificate, and teardown puts the backend's version and signer back so later tests see no
 * pending update.
 */
package com.cylerel.wallet.firstmodule.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.service.JarSignedArchives;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(shadows = JarSignedArchives.class)
public class VersionUpdateDialogTest {

    /** The installed app is the vendor's release build. */
    @Before
    public void installReleaseBuild() {
        // Robolectric's package manager lets the test change the package info in place, so any
        // signature check against the installed package sees the release certificate.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(AppHost.backend().releaseCertificate())};
    }

    @After
    public void restoreBackend() {
        // This resets the version to an unforced "1.0". Every test here advertises "9.0", and that
        // would otherwise stay in effect for later test classes.
        AppHost.backend().setLatestVersion("1.0", false, "修复已知问题");
        // The last test changes the signer to null and then "foreign", so it has to be restored
        // for any later test.
        AppHost.backend().setUpdateSigner("release");
    }

    @Test
    public void anOptionalUpdateCanBeLeftForLaterUntilTheNextStart() {
        AppHost.signIn("13200000211");
        AppHost.backend().setLatestVersion("9.0", false, "修复了转账", "新增分红");
        final Activity home = AppHost.launchSignedIn();
        // The dialog appears after an asynchronous version check. settle polls until the condition
        // holds and reports whether it did.
        assertTrue(AppHost.settle(() -> dialog(home) != null));
        final VersionUpdateDialog dialog = dialog(home);

        // The release notes are joined with a newline, so the two notes here become one two-line
        // text.
        assertEquals("修复了转账\n新增分红", ((TextView) dialog.getView().findViewById(R.id.dialog_update_title)).getText().toString());
        View later = dialog.getView().findViewById(R.id.dialog_update_no);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        assertTrue(AppHost.settle(() -> !dialog.isAdded()));
        // Passing true as the default means a missing key would fail the test. Only a stored false
        // passes.
        assertEquals(false, SPUtils.get(RuntimeEnvironment.getApplication(), "is_update_version", true));

        // offered once per start: the next start of the app (Splash clears the flag) offers it again
        final Activity again = AppHost.launchSignedIn();
        // The same dialog is found again on the second launch.
        assertTrue(AppHost.settle(() -> dialog(again) != null));
    }

    @Test
    public void aForcedUpdateCannotBeSkippedAndDownloadsAndInstallsItself() {
        AppHost.signIn("13200000212");
        AppHost.backend().setLatestVersion("9.0", true, "必须更新");
        final Activity home = AppHost.launchSignedIn();
        assertTrue(AppHost.settle(() -> dialog(home) != null));
        final VersionUpdateDialog dialog = dialog(home);

        // A forced update hides the "later" button entirely, not just disables it.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.dialog_update_no).getVisibility());
        // dispatchKeyEvent returning true means the dialog consumed the back key, and the next
        // line checks that it did not close.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.dialog_update_ok).performClick();
        // The progress layout shows as soon as the download starts, before any bytes arrive.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.update_progress_layout).getVisibility());
        assertInstallerStarted(home);
        // This is checked only after the installer intent, so the download has finished and the
        // progress text reached its last value.
        assertEquals("100%", ((TextView) dialog.getView().findViewById(R.id.update_version_progress)).getText().toString());
    }

    @Test
    public void aForcedDownloadIsCancelledWhenHomeIsDestroyed() {
        AppHost.signIn("13200000214");
        AppHost.backend().setLatestVersion("9.0", true, "必须更新");
        final Activity home = AppHost.launchSignedIn();
        assertTrue(AppHost.settle(() -> dialog(home) != null));

        dialog(home).getView().findViewById(R.id.dialog_update_ok).performClick();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are driven directly through Instrumentation, while the forced
        // download is still running.
        host.callActivityOnPause(home);
        host.callActivityOnStop(home);
        host.callActivityOnDestroy(home);
        // quiet reports that no background work is left pending after home is gone.
        assertTrue(AppHost.quiet());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Either nothing was started, or whatever was started is not the ACTION_VIEW install
        // intent.
        assertTrue(started == null || !Intent.ACTION_VIEW.equals(started.getAction()));
    }

    @Test
    public void aForcedUpdateWhoseFileCannotBeDownloadedOrIsSignedByAnotherKeyOffersToDownloadAgain() {
        AppHost.signIn("13200000213");
        AppHost.backend().setLatestVersion("9.0", true, "必须更新");
        // With no signer set, the first attempt covers a file that cannot be downloaded.
        AppHost.backend().setUpdateSigner(null);
        final Activity home = AppHost.launchSignedIn();
        assertTrue(AppHost.settle(() -> dialog(home) != null));
        final VersionUpdateDialog dialog = dialog(home);

        dialog.getView().findViewById(R.id.dialog_update_ok).performClick();
        final Button retry = (Button) dialog.getView().findViewById(R.id.btn_goto_install);
        // The install button is reused as a retry button, and its text changes once the failure is
        // handled.
        assertTrue(AppHost.settle(() -> "重新下载".equals(retry.getText().toString())));
        assertEquals(View.VISIBLE, retry.getVisibility());
        // No installer was started for the failed download.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The retry now gets a file signed by a key other than the installed release certificate.
        AppHost.backend().setUpdateSigner("foreign");
        retry.performClick();
        assertTrue(AppHost.settle(() -> retry.getVisibility() == View.VISIBLE));
        assertNull(shadowOf(home).getNextStartedActivity());
        // A rejected archive is not left at the download location under external storage.
        assertFalse(new java.io.File(new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".grb_base"), "cylerel.apk").exists());

        AppHost.backend().setUpdateSigner("release");
        retry.performClick();
        assertInstallerStarted(home);
    }

    /**
     * This peeks at the next started intent twice without consuming it, so the wait does not
     * swallow it. Then getNextStartedActivity consumes it, so a later check sees only newer
     * intents.
     */
    private static void assertInstallerStarted(final Activity home) {
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.settle(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction())));
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The intent carries the package-archive MIME type, and its path must point to an existing
        // file named by the download location.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("/.grb_base/cylerel.apk"));
        assertTrue(new java.io.File(installer.getData().getPath()).isFile());
    }

    /**
     * This returns the first VersionUpdateDialog that is added and has a view, or null. Requiring
     * a view skips a dialog whose layout is not created yet. It is package-private so other tests
     * in this package can use it.
     */
    static VersionUpdateDialog dialog(Activity home) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof VersionUpdateDialog && f.isAdded() && f.getView() != null) {
                return (VersionUpdateDialog) f;
            }
        }
        return null;
    }
}
