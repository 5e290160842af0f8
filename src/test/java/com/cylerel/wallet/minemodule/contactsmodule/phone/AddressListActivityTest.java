/*
 * Checks the phone-book screen reached from the contacts header. With READ_CONTACTS granted and
 * PhoneBook registered as the contacts provider, the screen lists mobile numbers sorted by the
 * name's letter and marks the one registered on the backend. It also filters by typed number or
 * name and offers an SMS invitation to the unregistered contacts.
 */
package com.cylerel.wallet.minemodule.contactsmodule.phone;

import static com.cylerel.wallet.minemodule.address.WalletContactsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AddressListActivityTest {

    /** The device's phone book: one row per number, as the contacts provider answers a phone query. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same three rows, whatever the uri, selection or order. Columns
            // come from the caller's projection and values are placed by position, so the screen
            // must ask for key, number and name in that order. A projection of any other length
            // makes addRow throw.
            MatrixCursor rows = new MatrixCursor(projection);
            // The assertions expect these written forms reduced to 11 digits: +86 134-0000-0262
            // shows as 13400000262 and 134 0000 9998 as 13400009998.
            rows.addRow(new Object[]{"1", "+86 134-0000-0262", "李四"});
            rows.addRow(new Object[]{"2", "010-62345678", "办公室"});
            rows.addRow(new Object[]{"3", "134 0000 9998", "Bob"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deviceContactsOfWhichOneIsRegistered() {
        AppHost.backend().addUser("13400000262", null);
        AppHost.signIn("13400000261");
        // Registers PhoneBook under the contacts authority so the screen's queries reach it; this
        // and the permission grant must come before the screen opens.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity contacts = AppHost.openMineRow(2);
        final ListView header = (ListView) contacts.findViewById(R.id.contacts_list);
        // The contacts list's header is its child 0 and carries the button into the phone book.
        assertTrue(AppHost.settle(() -> header.getChildCount() > 0));
        header.getChildAt(0).findViewById(R.id.btn_address_list).performClick();
        final Activity phoneBook = AppHost.next(contacts);
        final ListView list = (ListView) phoneBook.findViewById(R.id.phone_list);
        // Two rows: the three phone-book entries less the landline.
        assertTrue(AppHost.settle(() -> list.getChildCount() == 2));

        // sorted by the letter of the name; the landline is left out
        assertEquals("[B] Bob 13400009998\n[L] 李四 13400000262\n", rows(list));
        // Bob's number is not on the backend, so his row offers the SMS invite and no registered
        // mark; 13400000262 was added to the backend, so its row shows the mark instead.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_sms_recommend).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.contact_registered_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_sms_recommend).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.contact_registered_icon).getVisibility());

        ((EditText) phoneBook.findViewById(R.id.search_phone)).setText("0262");
        // The filter 0262 matches only the registered number; bo matches Bob in lower case, so
        // names are matched regardless of case.
        assertTrue(AppHost.settle(() -> rows(list).equals("[L] 李四 13400000262\n")));
        ((EditText) phoneBook.findViewById(R.id.search_phone)).setText("bo");
        assertTrue(AppHost.settle(() -> rows(list).equals("[B] Bob 13400009998\n")));

        // After the bo filter child 0 is Bob, so the invite goes to 13400009998 as an
        // ACTION_SENDTO smsto: intent whose body ends with the share text.
        list.getChildAt(0).findViewById(R.id.btn_sms_recommend).performClick();
        Intent sms = shadowOf(phoneBook).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13400009998", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith(phoneBook.getString(R.string.sms_shared_text)));
    }
}
