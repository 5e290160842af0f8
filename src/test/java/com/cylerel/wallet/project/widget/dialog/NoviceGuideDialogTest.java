/*
 * Checks that the scan guide on the transfer screen appears only once. A certified user opens a
 * transfer from the address list and finds a NoviceGuideDialog under the tag
 * TransferAddressActivity. A touch on its layout removes the fragment and stores
 * shaomiao_novice_guide as true in SPUtils. Opening the transfer again from the same list then
 * finds no guide, which ties its absence to that stored flag.
 */
package com.cylerel.wallet.project.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.address.TransferAddressActivity;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class NoviceGuideDialogTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void theScanGuideShowsOnTheFirstTransferToANewAddressOnly() {
        AppHost.signIn("13000000060");
        // Certification is set on the backend before any screen opens, so the screens that follow
        // load a certified user.
        AppHost.backend().setCertified("13000000060", "张三", "11010519491231002X");
        // Row 4 of the mine list is the address screen here, as its transfer button and the
        // TransferAddressActivity it opens show.
        final Activity addresses = AppHost.openMineRow(4);
        addresses.findViewById(R.id.address_more_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(addresses).peekNextStartedActivity() != null));
        Activity transfer = AppHost.next(addresses);
        assertTrue(transfer instanceof TransferAddressActivity);

        NoviceGuideDialog guide = (NoviceGuideDialog) transfer.getFragmentManager().findFragmentByTag("TransferAddressActivity");
        assertTrue(guide.getDialog().isShowing());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to dismiss the guide; no ACTION_UP is sent.
        guide.getDialog().findViewById(R.id.ll_novice_guide_dialog)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The dismissal goes through a fragment transaction, so it is run before the fragment
        // lookup that expects null.
        transfer.getFragmentManager().executePendingTransactions();
        assertNull(transfer.getFragmentManager().findFragmentByTag("TransferAddressActivity"));
        assertEquals(true, SPUtils.get(transfer, "shaomiao_novice_guide", false));

        addresses.findViewById(R.id.address_more_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(addresses).peekNextStartedActivity() != null));
        Activity again = AppHost.next(addresses);
        assertNull(again.getFragmentManager().findFragmentByTag("TransferAddressActivity"));
    }
}
