/*
 * Opens the repay screen of one bound credit card through Find entry 4, which is tapped twice: the
 * first tap opens a WebView promo and the second the card list. The card's row then leads to
 * CreditRepayActivity. Repaying enters the password in a dialog found by tag, and the GOP charged
 * is expected to be the yuan amount divided by the backend's ask price, rounded up to three
 * decimals. The tests check the detail screen, the balance and the card's repay records. They also
 * check that an amount the balance cannot cover is refused before the password dialog, and that
 * turning the server switch off stops the repayment after the password.
 */
package com.cylerel.wallet.firstmodule.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.utils.MD5Encoder;
import com.cylerel.wallet.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Credit-card repayment paid in GOP, from the Find tab. */
@RunWith(AppTestRunner.class)
public class CreditRepayTest {

    /**
     * A certified user with a pay password, the given balance and one bound credit card, on the repay screen of that
     * card: Find tab entry 4 (the first time the promo page 92, then the card list), then the card's row.
     */
    private static CreditRepayActivity openRepay(String phone, double gop) throws Exception {
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, gop);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        AppHost.backend().setPayPassword(phone, MD5Encoder.encode("123456"));
        // The bound card number is a fixed prefix followed by the phone number without its first
        // digit, and the phone number is also passed as the third argument.
        AppHost.backend().addBankCard(phone, "625939" + phone.substring(1), phone);
        Activity home = AppHost.launchSignedIn();
        // The first tap on entry 4 opens a WebViewActivity whose WEBVIEW_KEY extra is 92. Only the
        // second tap reaches the card list.
        Activity promo = AppHost.tapFindEntry(home, 4);
        assertTrue(promo instanceof WebViewActivity);
        assertEquals(92, promo.getIntent().getExtras().getInt("WEBVIEW_KEY"));
        final Activity cards = AppHost.tapFindEntry(home, 4);
        final ListView list = (ListView) cards.findViewById(R.id.mybank_lv);
        // The wait requires more than one row even though only one card is bound, and the test
        // then clicks row 0.
        assertTrue(AppHost.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        final CreditRepayActivity repay = (CreditRepayActivity) AppHost.next(cards);
        final EditText amount = (EditText) repay.findViewById(R.id.et_repay_money);
        // A non-empty hint on the amount field is taken as the sign that the card's data has
        // loaded.
        assertTrue(AppHost.settle(() -> amount.getHint() != null && amount.getHint().length() > 0));
        return repay;
    }

    /** Types the amount, confirms, and enters the pay password in the dialog that opens. */
    private static void repay(CreditRepayActivity repay, String money) {
        ((EditText) repay.findViewById(R.id.et_repay_money)).setText(money);
        repay.findViewById(R.id.btn_confirm_repay).performClick();
        assertTrue(AppHost.settle(() -> dialog(repay) != null && dialog(repay).getDialog() != null));
        AppHost.pressKeys((KeyboardView) dialog(repay).getDialog().findViewById(R.id.keyboard_view), "123456");
    }

    private static CustomizePsdDiaog dialog(Activity activity) {
        // The dialog is looked up by the tag CreditRepayActivity's simple class name. The result
        // is null until it is added.
        return (CustomizePsdDiaog) activity.getFragmentManager().findFragmentByTag(CreditRepayActivity.class.getSimpleName());
    }

    private static double gopFor(double money) {
        // Divides first and then rounds the printed value up to three decimals. For example, 50 /
        // 3.5 = 14.285714… becomes 14.286.
        return new BigDecimal(String.valueOf(money / AppHost.backend().state().ask())).setScale(3, RoundingMode.UP).doubleValue();
    }

    @Test
    public void repaymentLowersTheBalanceAndIsListedInTheCardsRecords() throws Exception {
        String phone = "13500005101";
        final CreditRepayActivity repay = openRepay(phone, 100);
        double gop = gopFor(50);
        repay(repay, "50");

        final Activity[] detail = new Activity[1];
        assertTrue(AppHost.settle(() -> (detail[0] = AppHost.next(repay)) != null));
        assertTrue(detail[0] instanceof AccountDetailActivity);
        // The detail screen must show the GOP charged with three decimals, and the yuan amount
        // with two.
        assertTrue(AppHost.settle(() -> AppHost.screen(detail[0]).contains(String.format("%.3f", gop))));
        assertTrue(AppHost.screen(detail[0]).contains("50.00"));
        assertEquals(100 - gop, AppHost.backend().balance(phone), 1e-9);

        repay.findViewById(R.id.rl_credit_card_bg).performClick();
        Activity manage = AppHost.next(repay);
        manage.findViewById(R.id.rl_repay_record).performClick();
        final Activity records = AppHost.next(manage);
        assertTrue(AppHost.settle(() -> records.findViewById(R.id.layout_account) != null));
        String listed = AppHost.screen(records);
        // The repay record lists the yuan amount, the GOP charged and the in-process status label;
        // listed is used as the failure message.
        assertTrue(listed, listed.contains("50.00") && listed.contains(String.format("%.3f", gop)) && listed.contains("处理中"));

        records.findViewById(R.id.layout_account).performClick();
        Activity order = AppHost.next(records);
        assertTrue(order instanceof AccountDetailActivity);
        // Tapping a record opens the detail screen with type CREDIT_PAYMENT and page_tag
        // account_list_enter.
        assertEquals("CREDIT_PAYMENT", order.getIntent().getStringExtra("type"));
        assertEquals("account_list_enter", order.getIntent().getStringExtra("page_tag"));
    }

    @Test
    public void anAmountOverWhatTheBalanceCoversIsRefusedBeforeThePassword() throws Exception {
        String phone = "13500005102";
        CreditRepayActivity repay = openRepay(phone, 10);
        // 10 GOP cover about 28 yuan at the current price
        ShadowToast.reset();
        ((EditText) repay.findViewById(R.id.et_repay_money)).setText("50");
        repay.findViewById(R.id.btn_confirm_repay).performClick();

        // The toast is checked right after the click, so the refusal happens on the click itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_repay_tips_1), ShadowToast.getTextOfLatestToast());
        // A bounded wait that is expected to end without a dialog, giving a late dialog the chance
        // to appear before assertNull.
        AppHost.settle(() -> dialog(repay) != null, 500);
        assertNull(dialog(repay));
        assertEquals(10, AppHost.backend().balance(phone), 1e-9);
    }

    @Test
    public void repaymentSwitchedOffStopsAfterThePasswordWithoutAnOrder() throws Exception {
        String phone = "13500005103";
        final CreditRepayActivity repay = openRepay(phone, 100);
        // The switch is turned off after the screen has loaded and restored in finally, so it is
        // on again even when an assertion fails.
        AppHost.backend().setConfig("creditOpen", false);
        try {
            ShadowToast.reset();
            repay(repay, "50");
            String off = RuntimeEnvironment.getApplication().getString(R.string.confirm_repay_tips_0);
            assertTrue(AppHost.settle(() -> off.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppHost.backend().setConfig("creditOpen", true);
        }
        // No screen was started after the password.
        assertNull(shadowOf(repay).getNextStartedActivity());
        // the app stops at the switch: no repayment is sent
        JSONObject confirm = AppHost.backend().lastRequest("gop/paycredit/confirm");
        // This passes when no confirm request was sent, or when the gopToken it carried is not
        // among the user's tokens.
        assertTrue(confirm == null || !AppHost.backend().userState(phone).getJSONArray("tokens").contains(confirm.getString("gopToken")));
        assertEquals(100, AppHost.backend().balance(phone), 1e-9);
        // The balance is unchanged and there is no CREDIT_PAYMENT bill, so no repayment was
        // recorded.
        assertFalse(AppHost.backend().bills(phone).stream().anyMatch(b -> "CREDIT_PAYMENT".equals(b.getString("type"))));
    }
}
