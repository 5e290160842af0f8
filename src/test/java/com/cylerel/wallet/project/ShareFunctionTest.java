/*
 * Follows the path from app launch to the invite web page and its share popup: the splash leads to
 * home, and the find tab's grid opens a WebViewActivity whose title bar shows a share button.
 * Clicking the button must show a popup with four targets in a fixed order and set the page's
 * shareFunction.ifshow flag. The cancel button must hide the popup and clear the flag again, so
 * the flag follows the popup's visibility.
 */
package com.cylerel.wallet.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.web.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShareFunctionTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void theInvitePagesShareButtonOffersFourTargets() {
        AppHost.signIn("13000000070");
        final Activity splash = AppHost.launch();
        // settle polls until the splash has queued the intent for its next screen; AppHost.next
        // then builds that screen.
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = AppHost.next(splash);
        // The find tab is opened first; in its grid, position 2 is the third entry, and that entry
        // opens the invite page.
        home.findViewById(R.id.func_find).performClick();
        // The find tab's "邀请好友" entry.
        ((GridView) home.findViewById(R.id.gv_find_func)).performItemClick(null, 2, 2);
        WebViewActivity invite = (WebViewActivity) AppHost.next(home);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ib_title_share_right).getVisibility());

        invite.findViewById(R.id.ib_title_share_right).performClick();

        // The popup is read from the application's shadow, which records the most recent popup
        // window shown by any screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(invite.shareFunction.ifshow);
        GridView targets = (GridView) popup.getContentView().findViewById(R.id.gv_wealth_share);
        String[] expected = {"微信", "微信朋友圈", "QQ", "QQ空间"};
        assertEquals(expected.length, targets.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // getView with no recycled view inflates each cell fresh, so the labels come from the
            // adapter itself rather than from grid children that may not have been laid out.
            View item = targets.getAdapter().getView(i, null, targets);
            assertEquals(expected[i], ((TextView) item.findViewById(R.id.tv_popshare_gridview)).getText().toString());
        }
        popup.getContentView().findViewById(R.id.btn_share_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(invite.shareFunction.ifshow);
    }
}
