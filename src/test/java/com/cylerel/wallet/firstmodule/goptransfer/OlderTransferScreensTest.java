/*
 * Robolectric tests that start each older transfer screen directly by its intent and check what it
 * shows about a transfer already made on the backend. transfer makes that transfer through a
 * backend call, not through the screens, so each test depends only on the stored record, and
 * returns the id the screen is started with. start builds the intent from alternating key and int
 * value pairs, and assertShows waits for the asynchronously loaded text before asserting. On most
 * screens a phone is shown masked to its first three and last four digits with the friend's nick,
 * and an outside address to its first eight and last four characters.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.AppTestRunner;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.tranaddress.TransAddSucessActivity;
import com.cylerel.wallet.firstmodule.goptransfer.transresult.TransAddFailActivity;
import com.cylerel.wallet.firstmodule.goptransfer.transresult.TransPhoneSuccessActivity;
import com.cylerel.wallet.firstmodule.goptransfer.transresult.TransferSuccessActivity;
import com.cylerel.wallet.model.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.State;

/** The older transfer screens, each started by its intent, show the transfer the backend holds. */
@RunWith(AppTestRunner.class)
public class OlderTransferScreensTest {

    private static final String ME = "13426020002";
    private static final String FRIEND = "13426020001";
    private static final String OUTSIDE_ADDRESS = "GOP0123456789ABCDEF0123456789ABCDEF";

    /** The user me, signed in with 100 GOP, sends 12.5 GOP to the friend "小果" (by phone) or an address; returns the transfer's id. */
    private static int transfer(String me, String to) {
        // The friend is created only when the backend does not know it yet, so calling transfer
        // twice within one test is fine.
        if (AppHost.backend().userState(FRIEND) == null) {
            AppHost.backend().addUser(FRIEND, null);
            // The nick is set through the friend's own session; it is the name the screens show.
            AppHost.backend().call(AppHost.backend().login(FRIEND), "user/updateNick", "nick", "小果");
        }
        String token = AppHost.signIn(me);
        // State.md5 gives the digest the backend compares the pay password against.
        AppHost.backend().setPayPassword(me, State.md5("123456"));
        AppHost.backend().setBalance(me, 100);
        // Each call sends from a balance reset to 100, so the screens always see a 12.5 debit.
        return AppHost.backend().call(token, "transfer/send", "transferNum", "12.5", "payPassword", State.md5("123456"),
                "address", to).getJSONObject("data").getIntValue("transferOutId");
    }

    /** Starts the activity by its intent with the given int extras (key, value, ...). */
    private static <T extends Activity> T start(Class<T> type, Object... intExtras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in pairs: an odd count throws at i + 1, and each value must be an Integer.
        for (int i = 0; i < intExtras.length; i += 2) {
            intent.putExtra((String) intExtras[i], (Integer) intExtras[i + 1]);
        }
        // setup takes the activity through create, start and resume so its views exist when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertShows(Activity activity, int id, String expected) {
        // settle's result is ignored here, so a timeout fails in assertEquals with the actual text
        // in the message.
        AppHost.settle(() -> expected.equals(text(activity, id)));
        assertEquals(expected, text(activity, id));
    }

    @Test
    public void newTargetAsksTheBackendAndOpensTheTransferToTheUserOfThePhone() {
        transfer(ME, FRIEND);
        NewTargetActivity screen = start(NewTargetActivity.class);
        ((EditText) screen.findViewById(R.id.transfer_target_address_et)).setText(FRIEND);
        // Submitting the phone makes the screen look up that user on the backend.
        screen.findViewById(R.id.transfer_target_submit_btn).performClick();

        assertTrue(AppHost.settle(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent transfer = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransfersActivity.class.getName(), transfer.getComponent().getClassName());
        // The page key marks the transfer-to-phone variant of the transfer screen.
        assertEquals(Constants.trans_target_phone_value, transfer.getIntExtra(Constants.transfer_page_key, 0));
        assertEquals(FRIEND, transfer.getStringExtra("guoren_phone"));
        assertEquals("小果", transfer.getStringExtra("target_nick"));
    }

    // a tall screen, so that the list has room below the five (tall) items
    @Config(qualifiers = "h2000dp")
    @Test
    public void transferHomeListsTheRecentTargets() {
        // A separate sender, so this list is built from this test's transfer to the friend.
        transfer("13426020003", FRIEND);
        TransferGuorenActivity screen = start(TransferGuorenActivity.class);
        final ListView records = (ListView) screen.findViewById(R.id.transfer_guoren_orderrecord_listview);

        assertTrue(AppHost.settle(() -> records.getChildCount() > 0));
        // The first row shows the nick and the masked phone.
        assertEquals("小果", ((TextView) records.getChildAt(0).findViewById(R.id.trans_lvitem_title)).getText().toString());
        assertEquals("134****0001", ((TextView) records.getChildAt(0).findViewById(R.id.trans_lvitem_address)).getText().toString());
    }

    @Test
    public void transGoingShowsTheTransferInProgress() {
        TransGoingActivity screen = start(TransGoingActivity.class, Constants.transferOutId, transfer(ME, OUTSIDE_ADDRESS),
                Constants.transfer_page_key, Constants.trans_count_value);

        // Three decimals with a minus sign; the outside address costs the 0.01 fee.
        assertShows(screen, R.id.trade_amount_tv, "-12.500");
        assertEquals("手续费 0.01", text(screen, R.id.trade_fee_tv));
        assertEquals("GOP01234******CDEF", text(screen, R.id.trade_address_tv));
    }

    @Test
    public void transAddSucessShowsTheTransferAndTheContactsName() {
        TransAddSucessActivity screen = start(TransAddSucessActivity.class, Constants.transferOutId, transfer(ME, FRIEND));

        assertShows(screen, R.id.transaddress_sucess_name, "小果");
        assertEquals("-12.500", text(screen, R.id.transaddress_sucess_amount));
        assertEquals("134****0001", text(screen, R.id.transaddress_sucess_address));
    }

    @Test
    public void transAddFailShowsTheFailedTransfer() {
        int id = transfer(ME, OUTSIDE_ADDRESS);
        // Marks the transfer failed on the backend before the screen loads it.
        AppHost.backend().settle(id, false);
        TransAddFailActivity screen = start(TransAddFailActivity.class, Constants.KEY_TRANSFER_OUT_ID, id,
                Constants.KEY_PAGE_FROM, Constants.PAGE_TRANSFER + 1); // opened from the bill list

        assertShows(screen, R.id.status_trans_fail, "交易失败，GOP已退回");
        assertEquals("-12.500", text(screen, R.id.amount_text_trans_fail));
        // Opened from the bill list, the screen uses the bill-detail title.
        assertEquals("账单详情", screen.tvUserTitle.getText().toString());
    }

    @Test
    public void transPhoneSuccessShowsThePhoneTransferAndTheContactsName() {
        TransPhoneSuccessActivity screen = start(TransPhoneSuccessActivity.class, Constants.KEY_TRANSFER_OUT_ID,
                transfer(ME, FRIEND), Constants.KEY_PAGE_FROM, Constants.PAGE_TRANSFER);

        assertShows(screen, R.id.type_text_trans_phone_success, "小果");
        // Unlike the others, this screen shows two decimals and the full phone.
        assertEquals("-12.50", text(screen, R.id.amount_text_trans_phone_success));
        assertEquals(FRIEND, text(screen, R.id.address_text_trans_phone_success));
    }

    @Test
    public void transferSuccessShowsTheFeeFreeTransferToTheContact() {
        TransferSuccessActivity screen = start(TransferSuccessActivity.class, Constants.KEY_TRANSFER_OUT_ID, transfer(ME, FRIEND));

        assertShows(screen, R.id.type_text_transfer_success, "小果");
        // A transfer to a user's phone carries no fee.
        assertEquals("免手续费", text(screen, R.id.fee_text_transfer_success));
        assertEquals("134****0001", text(screen, R.id.address_text_transfer_success));
    }
}
