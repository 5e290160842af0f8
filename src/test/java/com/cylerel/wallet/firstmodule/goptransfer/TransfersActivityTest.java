/*
 * Robolectric tests of sending GOP through TransfersActivity, reached either from a contact's
 * detail or from the new-address screen on the Mine tab. The public helpers form a chain other
 * tests reuse: userWith seeds and signs in an account, openNewAddressScreen and enterAddress lead
 * to the transfer form, waitForLimit waits until the form shows its limit in the amount hint, and
 * send types the amount and the password and returns the result screen. The tests check the
 * balances the backend holds after a phone or an address transfer, the refusals of an over-limit
 * amount, a bad address format and a wrong password, and that a missing pay password is set first.
 * In these tests the limit is the smaller of the day limit and the balance less the 0.01 fee an
 * outside address costs.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.minemodule.address.TransferAddressActivity;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

@RunWith(AppTestRunner.class)
public class TransfersActivityTest {

    private static final String OUTSIDE_ADDRESS = "GOP0123456789ABCDEF0123456789ABCDEF";

    /** A certified user with pay password 123456 and the given GOP, signed in. */
    public static void userWith(String phone, double gop) {
        // As BuyGuorenActivityTest.buyer, but hashed with State.md5 and given a GOP balance
        // instead of a bank card.
        AppHost.signIn(phone);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        AppHost.backend().setPayPassword(phone, State.md5("123456"));
        AppHost.backend().setBalance(phone, gop);
    }

    /** Mine row 4, the menu's "transfer": the new-address screen. */
    public static TransferAddressActivity openNewAddressScreen() {
        // Mine row 4 opens a screen whose title-right button shows a menu holding the transfer
        // entry.
        final Activity more = AppHost.openMineRow(4);
        more.findViewById(R.id.addmore_title_right).performClick();
        more.findViewById(R.id.address_more_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(more).peekNextStartedActivity() != null));
        return (TransferAddressActivity) AppHost.next(more);
    }

    /** Types an address on the new-address screen and taps transfer: the transfer screen, once its limit is shown. */
    public static TransfersActivity enterAddress(final TransferAddressActivity screen, String address) {
        ((EditText) screen.findViewById(R.id.et_transfer_address)).setText(address);
        screen.findViewById(R.id.btn_address_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // Returns only once the limit is shown, so callers can type an amount straight away.
        return waitForLimit((TransfersActivity) AppHost.next(screen));
    }

    /** Waits until the transfer screen has its limit (the form is ready). */
    public static TransfersActivity waitForLimit(TransfersActivity transfer) {
        final EditText amount = (EditText) transfer.findViewById(R.id.trans_guoren_num);
        // The hint is filled in only after the limit has loaded, so a hint with this prefix means
        // the form is ready.
        assertTrue(AppHost.settle(() -> amount.getHint() != null && amount.getHint().toString().startsWith("当前可转出GOP")));
        return transfer;
    }

    /** Types the amount, taps transfer and the pay password: the result screen. */
    public static AccountDetailActivity send(final TransfersActivity transfer, String amount) {
        ((EditText) transfer.findViewById(R.id.trans_guoren_num)).setText(amount);
        transfer.findViewById(R.id.trans_btn).performClick();
        // typePayPassword returns false until the password dialog exists, so settle retries it.
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(transfer, "123456")));
        assertTrue(AppHost.settle(() -> shadowOf(transfer).peekNextStartedActivity() != null));
        final AccountDetailActivity detail = (AccountDetailActivity) AppHost.next(transfer);
        // The result screen counts as ready once it shows the amount with a minus sign: sending 10
        // waits for -10.
        assertTrue(AppHost.settle(() -> AppHost.screen(detail).contains("-" + amount)));
        return detail;
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void transferToPhoneNumberOfRegisteredUserMovesBothBalances() {
        String me = "13400000101";
        String friend = "13400000102";
        AppHost.backend().addUser(friend, null);
        // The friend starts with 5, so receiving 12.5 should leave 17.5.
        AppHost.backend().setBalance(friend, 5);
        userWith(me, 100);
        AppHost.backend().addContact(me, friend);

        final Activity contacts = AppHost.openMineRow(2);
        final ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
        // Waits for more than one row, since the test taps the second, index 1.
        assertTrue(AppHost.settle(() -> list.getChildCount() > 1));
        list.getChildAt(1).findViewById(R.id.setting_item).performClick();
        final Activity detail = AppHost.next(contacts);
        assertEquals(friend, text(detail, R.id.user_phone));
        detail.findViewById(R.id.user_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(detail).peekNextStartedActivity() != null));
        TransfersActivity transfer = waitForLimit((TransfersActivity) AppHost.next(detail));
        // The phone is masked to its first three and last four digits.
        assertEquals("134****0102", text(transfer, R.id.trans_top_address));
        // A transfer to a registered user's phone is marked as free of charge.
        assertEquals(transfer.getString(R.string.transfer_nocharge), text(transfer, R.id.charge_desc_top));

        send(transfer, "12.5");

        // 100 - 12.5 = 87.5 on the sender with no fee, and 5 + 12.5 = 17.5 on the friend.
        assertEquals(87.5, AppHost.backend().balance(me), 0.0001);
        assertEquals(17.5, AppHost.backend().balance(friend), 0.0001);
        // The friend's newest bill, first in the list, is the incoming transfer.
        assertEquals("TRANSFER_IN", AppHost.backend().bills(friend).get(0).getString("type"));
    }

    @Test
    public void transferToNewAddressCostsTheFeeAndIsInProgress() {
        String me = "13400000111";
        userWith(me, 100);

        TransfersActivity transfer = enterAddress(openNewAddressScreen(), OUTSIDE_ADDRESS);
        assertEquals("GOP01234******CDEF", text(transfer, R.id.trans_top_address));
        // The balance of 100 less the 0.01 fee.
        assertEquals("当前可转出GOP 99.99", ((EditText) transfer.findViewById(R.id.trans_guoren_num)).getHint().toString());

        AccountDetailActivity detail = send(transfer, "10");

        assertTrue(AppHost.screen(detail).contains("手续费 0.01"));
        // 100 - 10 - 0.01 = 89.99: the fee is taken on top of the amount.
        assertEquals(89.99, AppHost.backend().balance(me), 0.0001);
        // The address transfer is left in progress, not completed.
        assertEquals("PROCESSING", AppHost.backend().bills(me).get(0).getString("status"));
    }

    @Test
    public void amountOverTheLimitIsRefusedBeforeThePassword() {
        userWith("13400000121", 20);
        TransferAddressActivity screen = openNewAddressScreen();
        BackendServer backend = AppHost.backend();
        TransfersActivity transfer;
        // The limit is read when the transfer screen loads, so the config only needs to hold until
        // enterAddress returns; finally restores it for the second screen and later tests.
        backend.setConfig("transferDayUpperLimit", 15);
        try {
            // day limit 15, nothing sent today: below the balance less the fee
            transfer = enterAddress(screen, OUTSIDE_ADDRESS);
        } finally {
            backend.setConfig("transferDayUpperLimit", 10000);
        }
        // 16 is over the day limit of 15.
        assertRefused(transfer, "16", "当前可转出GOP 15.00");

        // balance 20 less the fee 0.01
        assertRefused(enterAddress(screen, OUTSIDE_ADDRESS), "20", "当前可转出GOP 19.99");
        // Neither refused amount moved any GOP.
        assertEquals(20, backend.balance("13400000121"), 0.0001);
    }

    private static void assertRefused(TransfersActivity transfer, String amount, final String message) {
        // The hint must show the limit before anything is typed.
        assertEquals(message, ((EditText) transfer.findViewById(R.id.trans_guoren_num)).getHint().toString());
        ((EditText) transfer.findViewById(R.id.trans_guoren_num)).setText(amount);
        transfer.findViewById(R.id.trans_btn).performClick();
        // The refusal toast repeats the hint's own text.
        assertTrue(AppHost.settle(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        // Refused before the password: no password dialog ever opened to type into.
        assertFalse(AppHost.typePayPassword(transfer, "123456"));
    }

    @Test
    public void unknownAddressFormatIsRefused() {
        userWith("13400000131", 100);
        final TransferAddressActivity screen = openNewAddressScreen();
        EditText address = (EditText) screen.findViewById(R.id.et_transfer_address);

        address.setText("1234567890");
        // A ten-character address keeps the button disabled; 35 characters enable it, yet the
        // format check on tap still refuses them.
        assertFalse(screen.findViewById(R.id.btn_address_transfer).isEnabled());
        address.setText("12345678901234567890123456789012345");
        assertTrue(screen.findViewById(R.id.btn_address_transfer).isEnabled());
        screen.findViewById(R.id.btn_address_transfer).performClick();

        assertTrue(AppHost.settle(() -> "地址格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        // No transfer screen was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPayPasswordKeepsTheDialogAndTheBalance() {
        userWith("13400000141", 100);
        final TransfersActivity transfer = enterAddress(openNewAddressScreen(), OUTSIDE_ADDRESS);
        ((EditText) transfer.findViewById(R.id.trans_guoren_num)).setText("5");
        transfer.findViewById(R.id.trans_btn).performClick();
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(transfer, "654321")));

        // The tries left appear in the password dialog's result line, which findText searches.
        assertTrue(AppHost.settle(() -> findText(transfer, "支付密码错误，还可以输入4次")));
        // A single wrong password shows no lock alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(transfer).getNextStartedActivity());
        assertEquals(100, AppHost.backend().balance("13400000141"), 0.0001);
    }

    @Test
    public void withoutPayPasswordItIsSetFirstThenAsked() {
        String me = "13400000151";
        AppHost.signIn(me);
        AppHost.backend().setCertified(me, "张三", "110101199001011234");
        AppHost.backend().setBalance(me, 100);
        final TransfersActivity transfer = enterAddress(openNewAddressScreen(), OUTSIDE_ADDRESS);
        ((EditText) transfer.findViewById(R.id.trans_guoren_num)).setText("5");
        transfer.findViewById(R.id.trans_btn).performClick();

        assertTrue(AppHost.settle(() -> shadowOf(transfer).peekNextStartedActivity() != null));
        Intent setPassword = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SetPayPsdActivity.class.getName(), setPassword.getComponent().getClassName());
        // The set-password screen is opened with tag 4 for this case.
        assertEquals(4, setPassword.getIntExtra("set_psd_tag", 0));
        // No password dialog opens before a pay password exists.
        assertFalse(AppHost.typePayPassword(transfer, "123456"));

        // Result code 2 from the set-password screen makes the transfer screen open the password
        // dialog; typing an empty password only proves the dialog is there.
        shadowOf(transfer).receiveResult(setPassword, 2, null);
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(transfer, "")));
    }

    private static boolean findText(TransfersActivity transfer, String text) {
        // Searches every fragment's view for paypsd_result, without depending on the dialog's
        // class; fragments without a view are skipped.
        for (android.app.Fragment f : transfer.getFragmentManager().getFragments()) {
            if (f.getView() != null) {
                TextView result = (TextView) f.getView().findViewById(R.id.paypsd_result);
                // contentEquals compares against the CharSequence as it is, without a toString.
                if (result != null && text.contentEquals(result.getText())) {
                    return true;
                }
            }
        }
        return false;
    }
}
