/*
 * Robolectric tests for the bank-card screens reached from Mine row 1: the card list, the add flow
 * over card number and reserved phone, refusals during that flow, and deleting a card with the pay
 * password. Each test sets its user up in the backend (certified, with cards or a pay password)
 * before opening the list, and reads the list through the activity's result field rather than its
 * views. The add steps are chained: addCardScreen opens the card-number screen, enterCard goes on
 * to the phone screen, and each returns the next started activity. After each test AppHost.quiet
 * lets requests still running finish.
 */
package com.cylerel.wallet.minemodule.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.credit.CreditRepayActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.minemodule.userinfo.phonechange.PhoneDetailsActivity;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;

@RunWith(AppTestRunner.class)
public class MyBankCardActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        // Runs after every test so answers still pending do not reach the next test.
        AppHost.quiet();
    }

    /** A certified user signed in; the app started and on the bank-card screen (Mine row 1). */
    private static MyBankCardActivity openCards(String phone) {
        // The user is marked certified with a real name and ID number, so adding a card passes the
        // real-name check.
        AppHost.signIn(phone);
        AppHost.backend().setCertified(phone, "张三", "110101199003078515");
        return (MyBankCardActivity) AppHost.openMineRow(1);
    }

    private static List<SearchBankBean.DataEntity.ListEntity> shown(MyBankCardActivity cards) {
        // Null until the screen's first load answers; afterwards the list of cards from that
        // answer.
        return cards.result == null ? null : cards.result.getData().getList();
    }

    /** Opens the add-card screen from the list footer (after the real-name check). */
    private static Activity addCardScreen(MyBankCardActivity cards) {
        cards.findViewById(R.id.bank_empty).performClick();
        // The one-element array lets the lambda store the activity it found, because a lambda
        // can't assign a local variable.
        Activity[] next = new Activity[1];
        assertTrue(AppHost.settle(() -> (next[0] = AppHost.next(cards)) != null));
        return next[0];
    }

    private static Activity enterCard(Activity addCard, String cardNo) {
        ((EditText) addCard.findViewById(R.id.addbank_et_card)).setText(cardNo);
        addCard.findViewById(R.id.addbank_btn_next).performClick();
        Activity[] next = new Activity[1];
        // The wait's outcome is ignored and a 3000 ms limit is given, so this returns null when no
        // screen starts; the unknown-card test counts on that.
        AppHost.settle(() -> (next[0] = AppHost.next(addCard)) != null, 3000);
        return next[0];
    }

    @Test
    public void addedCardIsListed() {
        String phone = "13700000101";
        MyBankCardActivity cards = openCards(phone);
        assertTrue(AppHost.settle(() -> shown(cards) != null));
        // A new user starts with an empty list rather than none.
        assertEquals(0, shown(cards).size());

        Activity addCard = addCardScreen(cards);
        assertTrue(addCard instanceof AddBankCardActivity);
        // The add screen shows the certified holder's name once loaded.
        assertTrue(AppHost.settle(() -> AppHost.screen(addCard).contains("张三")));
        Activity addPhone = enterCard(addCard, "6222020200101010101");
        assertTrue(addPhone instanceof AddBankPhoneActivity);

        ((EditText) addPhone.findViewById(R.id.et_bank_phone)).setText(phone);
        addPhone.findViewById(R.id.bankphone_btn_next).performClick();
        assertTrue(AppHost.settle(() -> "银行卡添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // Both add screens finish after a success, and the list reloads with the new card.
        assertTrue(addPhone.isFinishing());
        assertTrue(addCard.isFinishing());
        assertTrue(AppHost.settle(() -> shown(cards).size() == 1));
        assertEquals("中国工商银行", shown(cards).get(0).getBankName());
        assertTrue(AppHost.settle(() -> AppHost.screen(cards).contains("中国工商银行")));
    }

    @Test
    public void listPutsTheWithdrawCardFirstAndCreditCardOpensRepayment() {
        String phone = "13700000102";
        AppHost.signIn(phone);
        // Cards are added in order first, withdraw, credit; the second is then made the withdraw
        // card.
        int first = AppHost.backend().addBankCard(phone, "6222020200102020201", phone);
        int withdraw = AppHost.backend().addBankCard(phone, "6217000200102020202", phone);
        int credit = AppHost.backend().addBankCard(phone, "6259390200102020203", phone);
        State state = AppHost.backend().state();
        // The backend state is changed while holding its own lock, the object the test
        // synchronizes on.
        synchronized (state) {
            state.cards.get(withdraw).withdrawCard = true;
        }
        MyBankCardActivity cards = openCards(phone);
        assertTrue(AppHost.settle(() -> shown(cards) != null && shown(cards).size() == 3));
        // The withdraw card comes first; the others keep the order they were added in.
        assertEquals(withdraw, shown(cards).get(0).getId());
        assertEquals(first, shown(cards).get(1).getId());
        assertEquals(credit, shown(cards).get(2).getId());

        ListView list = (ListView) cards.findViewById(R.id.mybank_lv);
        // Position 2 holds the card numbered 6259…, which opens repayment instead of the card
        // detail.
        list.performItemClick(null, 2, 2);
        Intent repay = shadowOf(cards).getNextStartedActivity();
        assertEquals(CreditRepayActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals("MyBankCardActivity", repay.getStringExtra("intent_tag"));
        // Position 1 opens the plain card detail.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(cards).getNextStartedActivity();
        assertEquals(BankDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void cardNumberMustHaveFifteenDigitsAndAKnownBin() {
        MyBankCardActivity cards = openCards("13700000103");
        Activity addCard = addCardScreen(cards);
        EditText cardNo = (EditText) addCard.findViewById(R.id.addbank_et_card);
        // Fourteen digits leave the next button disabled.
        cardNo.setText("62220202001010");
        assertFalse(addCard.findViewById(R.id.addbank_btn_next).isEnabled());
        // A number the bank lookup doesn't know starts no next screen and shows a refusal toast.
        Activity next = enterCard(addCard, "9999020200103030303");
        assertNull(next);
        assertTrue(AppHost.settle(() -> "暂不支持该银行卡，请更换银行卡".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void reservedPhoneOtherThanTheRegisteredOneIsRefused() {
        String phone = "13700000104";
        MyBankCardActivity cards = openCards(phone);
        Activity addPhone = enterCard(addCardScreen(cards), "6222020200104040404");
        ((EditText) addPhone.findViewById(R.id.et_bank_phone)).setText("13700000199");
        // A reserved phone other than the signed-in one brings up a dialog whose OK button opens
        // the phone-change screen; no card is saved.
        addPhone.findViewById(R.id.bankphone_btn_next).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppHost.settle(() -> (dialog[0] = (DialogFragment) addPhone.getFragmentManager()
                .findFragmentByTag("AddBankPhoneActivity")) != null && dialog[0].getDialog() != null));
        dialog[0].getDialog().findViewById(R.id.dialog_button2_ok).performClick();
        Intent change = shadowOf(addPhone).getNextStartedActivity();
        assertEquals(PhoneDetailsActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(0, AppHost.backend().userState(phone).getJSONArray("cards").size());
    }

    @Test
    public void cardKnownToTheBankWithAnotherPhoneIsRefused() {
        String other = "13700000196";
        // Another user already holds this card under their own phone.
        AppHost.backend().addUser(other, null);
        AppHost.backend().addBankCard(other, "6222020200106060606", other);
        String phone = "13700000106";
        MyBankCardActivity cards = openCards(phone);
        Activity addPhone = enterCard(addCardScreen(cards), "6222020200106060606");
        ((EditText) addPhone.findViewById(R.id.et_bank_phone)).setText(phone);
        addPhone.findViewById(R.id.bankphone_btn_next).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppHost.settle(() -> (dialog[0] = (DialogFragment) addPhone.getFragmentManager()
                .findFragmentByTag("AddBankPhoneActivity")) != null && dialog[0].getDialog() != null));
        // The dialog shows the bankcard_matcher text, the screen stays open and no card is saved.
        assertEquals(addPhone.getString(R.string.bankcard_matcher),
                ((TextView) dialog[0].getDialog().findViewById(R.id.dialog_button1_content)).getText().toString());
        assertFalse(addPhone.isFinishing());
        assertEquals(0, AppHost.backend().userState(phone).getJSONArray("cards").size());
    }

    @Test
    public void cardIsDeletedWithThePayPassword() {
        String phone = "13700000105";
        AppHost.signIn(phone);
        // The backend stores the pay password as the MD5 of its digits, matching what
        // SecurityScreens.md5 produces.
        AppHost.backend().setPayPassword(phone, SecurityScreens.md5("135790"));
        AppHost.backend().addBankCard(phone, "6222020200105050505", phone);
        MyBankCardActivity cards = openCards(phone);
        assertTrue(AppHost.settle(() -> shown(cards) != null && shown(cards).size() == 1));
        ((ListView) cards.findViewById(R.id.mybank_lv)).performItemClick(null, 0, 0);
        Activity detail = AppHost.next(cards);
        detail.findViewById(R.id.btn_delete_card).performClick();
        DialogFragment[] confirm = new DialogFragment[1];
        assertTrue(AppHost.settle(() -> (confirm[0] = (DialogFragment) detail.getFragmentManager()
                .findFragmentByTag("BankDetailActivity")) != null && confirm[0].getDialog() != null));
        // Confirming the delete opens the pay-password window tagged "PayWindow".
        confirm[0].getDialog().findViewById(R.id.bank_delete_confirm).performClick();
        DialogFragment[] pay = new DialogFragment[1];
        assertTrue(AppHost.settle(() -> (pay[0] = (DialogFragment) detail.getFragmentManager()
                .findFragmentByTag("PayWindow")) != null && pay[0].getDialog() != null));
        KeyboardView keys = (KeyboardView) pay[0].getDialog().findViewById(R.id.keyboard_view);
        // A wrong password shows an error toast and leaves the card in place.
        AppHost.pressKeys(keys, "111111");
        assertTrue(AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("支付密码错误")));
        assertEquals(1, AppHost.backend().userState(phone).getJSONArray("cards").size());
        // Six backspaces clear the wrong entry before the right password is pressed.
        AppHost.pressKeys(keys, "\b\b\b\b\b\b135790");
        assertTrue(AppHost.settle(() -> "银行卡已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        assertEquals(0, AppHost.backend().userState(phone).getJSONArray("cards").size());
        // The list behind reloads and shows no cards.
        assertTrue(AppHost.settle(() -> shown(cards).isEmpty()));
    }
}
