package com.cylerel.wallet.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;

/**
 * No screen of the program hosts the red-packet page (the BonusMsgEvent that the push routing posts has no
 * subscriber), so it is hosted here as its code expects: a ViewpagerFragment in an activity.
 */
@RunWith(AppTestRunner.class)
public class BonusFragmentTest {

    @Test
    public void aRedPacketClaimedRaisesTheBalance() {
        final FragmentActivity host = bonusPage("13800000001", 100);
        // the first visit tells how many red packets wait to be claimed: today's one
        assertTrue(AppHost.settle(() -> dialog(host, BonusTwoSelectDialog.class) != null));
        assertEquals("1个", ((TextView) dialog(host, BonusTwoSelectDialog.class).getView().findViewById(R.id.tv_bonus_dialog2)).getText().toString());
        final Button claim = (Button) host.findViewById(R.id.bonus_btn);
        claim.performClick();

        assertTrue(AppHost.settle(() -> host.getString(R.string.bonus_todayhasget).equals(claim.getText().toString())));
        assertFalse(claim.isClickable());
        String got = ((TextView) dialog(host, BonusGetBonusDialog.class).getView().findViewById(R.id.bonus_get_content)).getText().toString();
        String num = got.substring(0, got.indexOf(host.getString(R.string.bonus_dialog_gabout)));
        assertTrue(Double.parseDouble(num) > 0);
        assertEquals(100 + Double.parseDouble(num), AppHost.backend().balance("13800000001"), 0.0005);
        AppHost.quiet();
    }

    @Test
    public void aClaimRefusedShowsWhyAndLeavesTheBalance() {
        String phone = "13800000002";
        final FragmentActivity host = bonusPage(phone, 100);
        // the day's red packet is taken elsewhere after the page loaded
        AppHost.backend().call(AppHost.signIn(phone), "bonus/check/user");
        double balance = AppHost.backend().balance(phone);

        host.findViewById(R.id.bonus_btn).performClick();
        assertTrue(AppHost.settle(() -> dialog(host, BonusGetFailureDialog.class) != null));
        TextView why = (TextView) dialog(host, BonusGetFailureDialog.class).getView().findViewById(R.id.dialog_content);
        assertEquals(host.getString(R.string.bonus_todayfinish), why.getText().toString());
        assertEquals(balance, AppHost.backend().balance(phone), 0);
        AppHost.quiet();
    }

    /** The red-packet page of a signed-in user holding the given GOP, loaded and ready to claim. */
    private static FragmentActivity bonusPage(String phone, double gop) {
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, gop);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BonusFragment()).commitNow();
        final Button claim = (Button) host.findViewById(R.id.bonus_btn);
        assertTrue(AppHost.settle(() -> claim.isClickable()));
        return host;
    }

    private static DialogFragment dialog(FragmentActivity host, Class<? extends DialogFragment> type) {
        for (android.app.Fragment f : host.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
