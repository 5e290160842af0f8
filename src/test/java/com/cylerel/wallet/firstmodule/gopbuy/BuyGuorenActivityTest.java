/*
 * Robolectric tests of the buy flow, driven through the real screens against the backend that
 * AppHost exposes. The helpers form a chain, each taking the activity the one before returned:
 * buyer seeds an account, openBuy goes from the home tab to the buy screen, orderAndPay orders an
 * amount and reaches the pay screen, and bankCardWithSmsCode picks card pay and enters the SMS
 * code. GopBuyPayActivityTest reuses the same chain. Screen changes arrive asynchronously, so
 * every step waits with AppHost.settle rather than asserting at once. The tests check that a paid
 * card buy credits the backend balance and the home tab, that an amount under five is refused
 * without an order, and that the amount filter keeps two decimals.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.utils.MD5Encoder;
import com.cylerel.wallet.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

@RunWith(AppTestRunner.class)
public class BuyGuorenActivityTest {

    /** A verified user with pay password 123456 and, when cardNo is given, that bank card on the user's own phone. */
    static void buyer(String phone, String cardNo) throws Exception {
        AppHost.signIn(phone);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        // Stored as its MD5 digest, so typing 123456 in the password dialog later matches it.
        AppHost.backend().setPayPassword(phone, MD5Encoder.encode("123456"));
        if (cardNo != null) {
            // The card's phone is the user's own, so the code sent for card pay is the one
            // lastSmsCode(phone) reads back.
            AppHost.backend().addBankCard(phone, cardNo, phone);
        }
    }

    /** Taps the home tab's buy entry: on the first day the bonus page (H5 104) opens instead; the next tap opens the buy screen. */
    static BuyGuorenActivity openBuy(Activity home) {
        home.findViewById(R.id.rl_in_layout).performClick();
        // The bonus page's intent is only checked, never launched, and getNextStartedActivity
        // consumes it, so home stays the current screen for the second tap.
        Intent interstitial = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), interstitial.getComponent().getClassName());
        assertEquals(104, interstitial.getIntExtra("WEBVIEW_KEY", 0));
        home.findViewById(R.id.rl_in_layout).performClick();
        final BuyGuorenActivity buy = (BuyGuorenActivity) AppHost.next(home);
        // The price loads asynchronously; waiting for tv_price to have text means the returned
        // screen is ready for an amount.
        assertTrue(AppHost.settle(() -> ((TextView) buy.findViewById(R.id.tv_price)).getText().length() > 0));
        return buy;
    }

    /** From the buy screen with the amount typed, buys and returns the pay screen once it shows its content. */
    static GopBuyPayActivity orderAndPay(final BuyGuorenActivity buy, String money) {
        ((EditText) buy.findViewById(R.id.et_buy_money)).setText(money);
        buy.findViewById(R.id.btn_buy).performClick();
        // The order goes through the backend first, so the pay screen's intent only appears after
        // settle has let the call finish.
        assertTrue(AppHost.settle(() -> shadowOf(buy).peekNextStartedActivity() != null));
        final GopBuyPayActivity pay = (GopBuyPayActivity) AppHost.next(buy);
        // the content shows once both the price and the pay channels have arrived
        assertTrue(AppHost.settle(() -> pay.findViewById(R.id.pay_bank_item).isShown()));
        return pay;
    }

    /** Chooses bank-card pay, has the code sent and types it on the screen's pad; returns the code the backend issued. */
    static String bankCardWithSmsCode(final GopBuyPayActivity pay, String phone, boolean rightCode) {
        pay.findViewById(R.id.pay_bank_item).performClick();
        // Waits until the channel list is hidden before asking for a code.
        assertTrue(AppHost.settle(() -> pay.findViewById(R.id.gop_buy_type).getVisibility() == View.GONE));
        // Kept so the check below proves this tap issued a new code rather than finding an older
        // one.
        final String before = AppHost.backend().lastSmsCode(phone);
        pay.findViewById(R.id.btn_forget_code).performClick();
        final TextView codeButton = (TextView) pay.findViewById(R.id.btn_forget_code);
        // The countdown text on the button shows the send request succeeded.
        assertTrue(AppHost.settle(() -> codeButton.getText().toString().endsWith("秒后重发")));
        assertTrue(!AppHost.backend().lastSmsCode(phone).equals(before));
        String code = AppHost.backend().lastSmsCode(phone);
        // A wrong code keeps the first five digits and raises the sixth by one modulo 10, so
        // 123459 becomes 123450; this needs a code of at least six digits.
        String typed = rightCode ? code : code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        AppHost.pressKeys((KeyboardView) pay.findViewById(R.id.keyboard_view), typed);
        assertTrue(pay.findViewById(R.id.btn_gop_buy_pay).isEnabled());
        return code;
    }

    @Test
    public void cardBuyRaisesTheHoldingsTheHomeTabShows() throws Exception {
        String phone = "13300000001";
        buyer(phone, "6222020000000000011");
        Activity home = AppHost.launchSignedIn();
        final TextView holdings = (TextView) home.findViewById(R.id.tv_myGop_num);
        assertTrue(AppHost.settle(() -> holdings.getText().toString().startsWith("0.000")));

        BuyGuorenActivity buy = openBuy(home);
        // Expected GOP is the amount over the price, cut (not rounded) to three decimals: at a
        // price of 7, 150 gives 21.428571 and so 21.428.
        String gop = new BigDecimal("150").divide(BigDecimal.valueOf(AppHost.backend().price()), 3, RoundingMode.DOWN).toPlainString();
        final GopBuyPayActivity pay = orderAndPay(buy, "150");
        assertEquals(gop, ((TextView) pay.findViewById(R.id.getGop_count)).getText().toString());
        bankCardWithSmsCode(pay, phone, true);
        // The card label ends with the last four digits of the card number.
        assertTrue(((TextView) pay.findViewById(R.id.card_name)).getText().toString().endsWith("(0011)"));
        pay.findViewById(R.id.btn_gop_buy_pay).performClick();
        // typePayPassword returns false until the password dialog is showing, so settle retries it
        // until it can type.
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(pay, "123456")));
        assertTrue(AppHost.settle(() -> shadowOf(pay).peekNextStartedActivity() != null));

        final AccountDetailActivity detail = (AccountDetailActivity) AppHost.next(pay);
        assertTrue(AppHost.settle(() -> detail.findViewById(R.id.gopNum) != null));
        assertEquals("+" + gop, ((TextView) detail.findViewById(R.id.gopNum)).getText().toString());
        // The paid amount is shown with two decimals.
        assertEquals("150.00", ((TextView) detail.findViewById(R.id.payMoney)).getText().toString());
        // credited as the pay screen showed it, the fourth decimal cut off
        assertEquals(Double.parseDouble(gop), AppHost.backend().balance(phone), 0);

        detail.findViewById(R.id.btn_buy_sucess_finish).performClick();
        // Finishing the result screen closes the whole buy stack back to home.
        assertTrue(detail.isFinishing() && pay.isFinishing() && buy.isFinishing());
        AppHost.bringBack(home);
        // Only the prefix without the last digit is compared: 21.428 must show as something
        // starting 21.42, whatever home does with the third decimal.
        assertTrue(AppHost.settle(() -> holdings.getText().toString().startsWith(gop.substring(0, gop.length() - 1))));
    }

    @Test
    public void amountUnderFiveIsRefusedWithoutAnOrder() throws Exception {
        String phone = "13300000002";
        buyer(phone, null);
        BuyGuorenActivity buy = openBuy(AppHost.launchSignedIn());
        ((EditText) buy.findViewById(R.id.et_buy_money)).setText("4");
        buy.findViewById(R.id.btn_buy).performClick();
        // The condition is never true, so this only lets the main loop run up to the given bound,
        // giving a late toast or activity start time to show.
        AppHost.settle(() -> false, 500);

        assertEquals("请输入5~20000内的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).peekNextStartedActivity());
        // No order or bill was created on the backend.
        assertTrue(AppHost.backend().bills(phone).isEmpty());
    }

    @Test
    public void theAmountFilterTakesTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new AmountInputFilter(RuntimeEnvironment.getApplication())});
        amount.setText("12");
        amount.append(".");
        amount.append("5");
        amount.append("0");
        // A third decimal is dropped by the filter, while the trailing zero of 12.50 is kept.
        amount.append("1");
        assertEquals("12.50", amount.getText().toString());
    }
}
