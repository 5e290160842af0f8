/*
 * Checks the GOP-user contact list under Mine row 2. Contacts added on the backend are listed with
 * a section letter, a nickname or default name, and a phone number. A remark set from the detail
 * screen replaces the shown name and moves the contact into the remark's section.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.text;
import static com.cylerel.wallet.minemodule.address.WalletContactsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ContactsActivityTest {

    /** Mine row 2, the GOP-user contacts, once the given number of contacts is listed below the list header. */
    static Activity openContacts(final int rows) {
        Activity contacts = AppHost.openMineRow(2);
        final ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
        // Child 0 is the header, so openContacts(2) waits for three children in all.
        assertTrue(AppHost.settle(() -> list.getChildCount() == rows + 1));
        return contacts;
    }

    @Test
    public void gopContactsAreSectionedAndTakeARemarkFromTheDetail() {
        String me = "13400000251";
        AppHost.backend().addUser("13400000252", null);
        // Sets the nickname directly on the backend's user record while holding the state object's
        // lock.
        synchronized (AppHost.backend().state()) {
            AppHost.backend().state().userByPhone("13400000252").nickname = "Tom";
        }
        AppHost.backend().addUser("13400000253", null);
        AppHost.signIn(me);
        AppHost.backend().addContact(me, "13400000252");
        AppHost.backend().addContact(me, "13400000253");

        Activity contacts = openContacts(2);
        ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
        // Tom is filed under T; the user without a nickname shows the default name under #.
        assertEquals("[T] Tom 13400000252\n[#] 未命名用户 13400000253\n", rows(list));

        // Child 0 is the header, so child 1 is the first contact, Tom.
        list.getChildAt(1).findViewById(R.id.setting_item).performClick();
        final Activity detail = AppHost.next(contacts);
        assertEquals("Tom", text(detail, R.id.user_name));
        assertEquals("13400000252", text(detail, R.id.user_phone));
        // No remark is set yet, so the remark line is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.user_remark).getVisibility());
        detail.findViewById(R.id.user_setNick).performClick();
        final Activity remark = AppHost.next(detail);
        ((EditText) remark.findViewById(R.id.remark_set)).setText("老王");
        remark.findViewById(R.id.remark_finish).performClick();
        assertTrue(AppHost.settle(remark::isFinishing));
        // Hands the finished remark screen's result back to the detail screen, which then shows
        // the remark.
        AppHost.returnResult(remark, detail);

        assertEquals("备注名：老王", text(detail, R.id.user_remark));
        // Reopening the list shows the remark in place of the nickname and files the contact under
        // L.
        ListView again = (ListView) openContacts(2).findViewById(R.id.contacts_list);
        assertEquals("[L] 老王 13400000252\n[#] 未命名用户 13400000253\n", rows(again));
    }
}
