/*
 * Drives real-name certification through NameAuthenActivity. The name and ID number are typed and
 * submitted, and the confirmation dialog tagged NameAuthenActivity is accepted. The outcome is
 * read from toasts, the screen that called it and the backend user state. The tests cover success
 * from the security centre followed by the certified record, a wrong-length and a
 * wrong-check-character number, and entry from the empty bank-card list that goes on to adding a
 * card.
 */
package com.cylerel.wallet.minemodule.securitycenter.nameauthen;

import static com.cylerel.wallet.minemodule.securitycenter.SecurityScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class NameAuthenActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /**
     * Fills both fields and taps submit; a wrong-length number is refused on this tap itself,
     * before any dialog.
     */
    private static void enter(Activity authen, String name, String idCard) {
        ((EditText) authen.findViewById(R.id.authen_et_name)).setText(name);
        ((EditText) authen.findViewById(R.id.authen_et_id)).setText(idCard);
        authen.findViewById(R.id.authen_btn_sure).performClick();
    }

    /**
     * Waits until the dialog tagged NameAuthenActivity is showing, then presses its button2 OK.
     */
    private static void confirm(Activity authen) {
        DialogFragment dialog = SecurityScreens.dialog(authen, "NameAuthenActivity");
        dialog.getDialog().findViewById(R.id.dialog_button2_ok).performClick();
    }

    @Test
    public void certifiesTheUserAndReturnsToTheSecurityCentre() {
        String phone = "13700001061";
        SecurityActivity security = SecurityScreens.open(phone);
        assertEquals("未认证", state(security, R.id.siv_name_check));
        Activity authen = SecurityScreens.tap(security, R.id.siv_name_check);
        assertTrue(authen instanceof NameAuthenActivity);
        String idCard = SecurityScreens.idCard("44030119920215006");
        enter(authen, "陈小明", idCard);
        confirm(authen);
        // Success shows the toast, finishes the certification screen and leaves the security
        // centre running; its row then changes to 已认证 and the backend stores the number.
        assertTrue(AppHost.settle(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(authen.isFinishing());
        assertFalse(security.isFinishing());
        assertTrue(AppHost.settle(() -> "已认证".equals(state(security, R.id.siv_name_check))));
        assertEquals(idCard, AppHost.backend().userState(phone).getString("idCard"));

        // The centre ignores a second tap on the same row within a second (its double-click guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the user is certified, the same row opens NameAuthedActivity, whose ID field fills
        // in after it opens, hence the wait below.
        Activity record = SecurityScreens.tap(security, R.id.siv_name_check);
        assertTrue(record instanceof NameAuthedActivity);
        TextView shownId = (TextView) record.findViewById(R.id.authed_idcard);
        assertTrue(AppHost.settle(() -> shownId.getText().length() > 0));
        assertEquals("陈小明", ((TextView) record.findViewById(R.id.authed_name)).getText().toString());
        // The masked ID keeps the first 3 and the last 4 of the 18 characters around 11 stars,
        // since substring(14) of an 18-character number is its last four.
        assertEquals(idCard.substring(0, 3) + "***********" + idCard.substring(14), shownId.getText().toString());
    }

    @Test
    public void invalidIdNumbersAreRefused() {
        String phone = "13700001062";
        SecurityActivity security = SecurityScreens.open(phone);
        Activity authen = SecurityScreens.tap(security, R.id.siv_name_check);
        // This number has 16 digits, so it is refused with a toast straight from the submit tap,
        // with no dialog.
        enter(authen, "陈小明", "4403011992021500");
        assertEquals("姓名或身份证号输入不正确", ShadowToast.getTextOfLatestToast());
        String badCheck = SecurityScreens.idCard("44030119920215007");
        // Takes a correct number and swaps its check character for 1, or for 2 if it already is 1,
        // so the 18th character is sure to be wrong while length and digits stay valid.
        enter(authen, "陈小明", badCheck.substring(0, 17) + (badCheck.charAt(17) == '1' ? '2' : '1'));
        confirm(authen);
        // This error appears only after the dialog is confirmed; the screen stays open and the
        // backend user remains uncertified.
        assertTrue(AppHost.settle(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(authen.isFinishing());
        assertFalse(AppHost.backend().userState(phone).getBooleanValue("certified"));
    }

    @Test
    public void fromTheBankCardsItGoesOnToAddingACard() {
        String phone = "13700001063";
        AppHost.signIn(phone);
        // Mine row 1 is the bank cards; tapping the empty state shows the dialog tagged
        // MyBankCardActivity, whose OK starts NameAuthenActivity.
        Activity cards = AppHost.openMineRow(1);
        cards.findViewById(R.id.bank_empty).performClick();
        SecurityScreens.dialog(cards, "MyBankCardActivity").getDialog().findViewById(R.id.dialog_button2_ok).performClick();
        Activity authen = AppHost.next(cards);
        assertTrue(authen instanceof NameAuthenActivity);
        enter(authen, "林一", SecurityScreens.idCard("35010219900909008"));
        confirm(authen);
        // Certifying from this path finishes the screen and starts AddBankCardActivity with
        // addbank_psd_tag 1; a second next returns null, so nothing else was started.
        assertTrue(AppHost.settle(authen::isFinishing));
        Activity addCard = AppHost.next(authen);
        assertTrue(addCard instanceof AddBankCardActivity);
        assertEquals(1, addCard.getIntent().getIntExtra("addbank_psd_tag", 0));
        assertNull(AppHost.next(authen));
    }
}
