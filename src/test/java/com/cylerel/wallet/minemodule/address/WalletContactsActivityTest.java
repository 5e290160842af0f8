/*
 * Robolectric tests for the wallet contacts list reached from the address hub's menu, and for the
 * same list as the transfer screen's contact picker. Contacts are seeded straight into the
 * backend, and the list is read back through rows, which renders each visible row as text so one
 * string comparison checks grouping, order, names and masking. One test goes from the list to a
 * contact's detail, sets a remark there and transfers from it; the other hosts the picker fragment
 * inside the transfer activity.
 */
package com.cylerel.wallet.minemodule.address;

import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.send;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.text;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.userWith;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.waitForLimit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransferGopActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.firstmodule.goptransfer.fragment.WalletContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WalletContactsActivityTest {

    /** Section letter (on the row that opens a section), name and phone or address of each contact row. */
    public static String rows(ListView list) {
        // Only rows currently laid out as children are read, so the list must have been laid out
        // for the expected rows to appear.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView catalog = (TextView) row.findViewById(R.id.txt_catalog);
            // Children without a section view, such as headers or footers, are skipped.
            if (catalog == null) {
                continue;
            }
            // The letter is printed only where the section view is visible, that is on the first
            // row of a section, so later rows of the same section carry no bracket.
            out.append(catalog.getVisibility() == View.VISIBLE ? "[" + catalog.getText() + "] " : "")
                    .append(((TextView) row.findViewById(R.id.contact_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.contact_phone)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void blockchainContactsAreGroupedByLetterTakeARemarkAndATransfer() {
        String me = "13400000241";
        userWith(me, 100);
        // Two contacts with no name: both are shown as "未命名地址" and fall in the "#" section.
        AppHost.backend().addContact(me, "GOPAAAA567890ABCDEF1234567890ABCDEF");
        AppHost.backend().addContact(me, "GOPBBBB567890ABCDEF1234567890ABCDEF");
        Activity more = AppHost.openMineRow(4);
        more.findViewById(R.id.addmore_title_right).performClick();
        more.findViewById(R.id.address_more_contacts).performClick();
        final Activity contacts = AppHost.next(more);
        final ListView list = (ListView) contacts.findViewById(R.id.wallet_contacts_lv);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 2));
        // The addresses are masked to their first eight and last four characters.
        assertEquals("[#] 未命名地址 GOPAAAA5******CDEF\n未命名地址 GOPBBBB5******CDEF\n", rows(list));

        // The second row is the contact starting "GOPBBBB".
        list.getChildAt(1).findViewById(R.id.setting_item).performClick();
        final Activity detail = AppHost.next(contacts);
        detail.findViewById(R.id.user_setNick).performClick();
        final Activity remark = AppHost.next(detail);
        ((EditText) remark.findViewById(R.id.remark_set)).setText(" 王五 ");
        remark.findViewById(R.id.remark_finish).performClick();
        assertTrue(AppHost.settle(remark::isFinishing));
        // The remark screen's result is delivered to the detail screen, which then shows the new
        // name.
        AppHost.returnResult(remark, detail);
        assertEquals("王五", text(detail, R.id.user_name));
        // Once named, the contact moves into its own letter section, which sorts before "#".
        assertTrue(AppHost.settle(() -> rows(list).equals("[W] 王五 GOPBBBB5******CDEF\n[#] 未命名地址 GOPAAAA5******CDEF\n")));

        detail.findViewById(R.id.user_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(detail).peekNextStartedActivity() != null));
        TransfersActivity transfer = waitForLimit((TransfersActivity) AppHost.next(detail));
        // The transfer screen opened from the detail shows the contact's masked address.
        assertEquals("GOPBBBB5******CDEF", text(transfer, R.id.trans_top_address));
        send(transfer, "10");
        // 100 less the 10 sent less the 0.01 charge leaves 89.99.
        assertEquals(89.99, AppHost.backend().balance(me), 0.0001);
    }

    /** The transfer screen's contact picker (nothing routes to it: started as its host would commit it). */
    @Test
    public void thePickerFragmentListsTheWalletContacts() {
        String me = "13400000242";
        userWith(me, 100);
        AppHost.backend().addContact(me, "GOPAAAA567890ABCDEF1234567890ABCDEF");
        // The host is built with the picker's argument extra and given the fragment by hand
        // through commitFragment, with the tag its host commits it under.
        TransferGopActivity host = Robolectric.buildActivity(TransferGopActivity.class,
                new Intent().putExtra(WalletContactsFragment.ARGUMENT, 1)).setup().get();
        host.commitFragment(WalletContactsFragment.getInstance(1), "WalletContactsFragment");
        final ListView list = (ListView) host.findViewById(R.id.wallet_contacts_lv);

        assertTrue(AppHost.settle(() -> list.getChildCount() == 1));
        // The host's title shows the picker's title once the fragment is in place.
        assertEquals("选择钱包联系人", host.tvUserTitle.getText().toString());
        assertEquals("[#] 未命名地址 GOPAAAA5******CDEF\n", rows(list));
    }
}
