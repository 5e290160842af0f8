/*
 * Tests each of the older bill and buy-result screens by preparing a record on the in-process
 * backend and then starting the screen directly with an intent that carries that record's id.
 * buyOrder and rechargeOrder create orders through the backend's own endpoints. rec finds the
 * record the backend stored for a given user and kind. start builds the intent from alternating
 * name/value extras and runs the activity through its lifecycle. shows waits for the screen's
 * asynchronous load to fill a view before asserting its text. Each test signs in its own phone
 * number, and rec filters by that user's id.
 */
package com.cylerel.wallet.firstmodule.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.AppTestRunner;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.gopbuy.GopBuyOrderOngoingActivity;
import com.cylerel.wallet.firstmodule.account.refund.RefundGopActivity;
import com.cylerel.wallet.firstmodule.account.refund.RefundRmbActivity;
import com.cylerel.wallet.firstmodule.gopbuy.result.PayCloseActivity;
import com.cylerel.wallet.firstmodule.gopbuy.result.PayErrorActivity;
import com.cylerel.wallet.firstmodule.gopbuy.result.PayProgressActivity;
import com.cylerel.wallet.firstmodule.gopbuy.result.PaySuccessActivity;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.cylerel.wallet.model.constants.IntentKeys;
import com.cylerel.wallet.utils.GuorenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.State;

/** The older versions' bill and buy-result screens, each started by its intent for an order of the backend. */
@RunWith(AppTestRunner.class)
public class OlderAccountScreensTest {

    /** Starts the screen by its intent with the given extras (name, then an Integer or String value). */
    private static <T extends Activity> T start(Class<T> type, Object... extras) {
        // Extras come in pairs: an even index holds the key and the following odd index holds its
        // value, so the array must have an even length.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            // Integer values go in as int extras and every other value is cast to String, so only
            // these two types work. For example, start(X, "refundId", 7, "state", "SUCCESS") puts
            // the int 7 and the String "SUCCESS".
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup() drives create, start and resume, so the screen has already sent its requests
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shows(Activity screen, int id, String text) {
        // Polls until the view holds the expected text. If the wait ends without a match, the
        // assertEquals that follows reports the text that was actually shown.
        AppHost.settle(() -> text.equals(MineFragmentTest.text(screen, id)));
        assertEquals(text, MineFragmentTest.text(screen, id));
    }

    /** A buy-in order of 100 yuan, unpaid. */
    private static JSONObject buyOrder(String token) {
        // Amount and source are sent as strings. Callers read id, orderCode and gopNum from the
        // returned data.buyinOrder object.
        return AppHost.backend().call(token, "gop/buy/createBuyinOrder", "orderMoney", "100", "orderSource",
                "ORDER_ANDROID").getJSONObject("data").getJSONObject("buyinOrder");
    }

    /** An unpaid phone recharge of the phone's first product; its consume order id. */
    private static int rechargeOrder(String token, String phone) {
        // Takes the productId of element 0 of rechargeGoodsList, so the backend must list at least
        // one product for the phone.
        int product = AppHost.backend().call(token, "consume/product/getValidList", "phone", phone).getJSONObject("data")
                .getJSONArray("rechargeGoodsList").getJSONObject(0).getIntValue("productId");
        // Only creates the recharge order; it stays unpaid until consume/order/pay is called.
        return AppHost.backend().call(token, "consume/product/phoneRecharge", "productId", product, "phone", phone)
                .getJSONObject("data").getIntValue("consumeOrderId");
    }

    private static State.Rec rec(String phone, String kind) {
        State state = AppHost.backend().state();
        // Iterates the records under the state's monitor, the same lock the refund test takes when
        // it adds a record directly.
        synchronized (state) {
            for (State.Rec r : state.recs.values()) {
                // Returns the first match in the map's iteration order, so it is meant for users
                // with one record of that kind.
                if (r.kind.equals(kind) && r.userId == state.userByPhone(phone).id) {
                    return r;
                }
            }
        }
        throw new AssertionError("no " + kind + " of " + phone);
    }

    @Test
    public void accountActivityListsTheBills() {
        String token = AppHost.signIn("15826000001");
        // Settling with true completes the buy-in order, which gives the bill list its deposit
        // row.
        AppHost.backend().settle(buyOrder(token).getIntValue("id"), true);
        final AccountActivity bills = start(AccountActivity.class);
        AppHost.settle(() -> bills.listAdapter.getCount() > 0);
        // Builds row 0 straight from the adapter, with the refreshable list as parent, instead of
        // waiting for the list to lay it out.
        View row = bills.listAdapter.getView(0, null, bills.pullRefreshList.getRefreshableView());
        assertEquals("存入GOP", ((TextView) row.findViewById(R.id.account_desc)).getText().toString());
    }

    @Test
    public void transInActivityShowsTheTransferAndItsSender() {
        String token = AppHost.signIn("15826000002");
        // The recipient must exist on the backend before the transfer can be addressed to that
        // phone number.
        AppHost.backend().addUser("15826000003", null);
        // A balance of 20 covers the 10 GOP sent. The pay password is the one the transfer request
        // then supplies.
        AppHost.backend().setBalance("15826000002", 20);
        AppHost.backend().setPayPassword("15826000002", AccountListActivityTest.PAY_PSD);
        AppHost.backend().call(token, "transfer/send", "transferNum", "10", "payPassword", AccountListActivityTest.PAY_PSD,
                "address", "15826000003", "transferType", "GOP_CONTACT");
        // Switches the session to the recipient, so the TRANSFER_IN record is loaded as its
        // receiver.
        AppHost.signIn("15826000003");
        TransInActivity in = start(TransInActivity.class, IntentKeys.TRANSFER_IN_ID, rec("15826000003", "TRANSFER_IN").id);
        // The amount is shown with a plus sign and three decimals. The sender's number is shown
        // with its middle four digits masked.
        shows(in, R.id.amount, "+10.000");
        shows(in, R.id.monitor_name_text, "158****0002");
    }

    @Test
    public void gopBuyOrderOngoingActivityShowsTheConsumeOrderAndNoCertificationPromptForACertifiedUser() {
        String token = AppHost.signIn("15826000004");
        // Certifying the user first is what should leave the certification prompt hidden.
        AppHost.backend().setCertified("15826000004", "张三", "110101199001011234");
        int id = rechargeOrder(token, "15826000004");
        final GopBuyOrderOngoingActivity ongoing = start(GopBuyOrderOngoingActivity.class, "consumeOrderId", id,
                "page_tag", "conut_progress_pay");
        // The order number shown must equal the code of the PAY record that the recharge order
        // created.
        shows(ongoing, R.id.row_gopbuy_order_no, rec("15826000004", "PAY").code());
        AppHost.settle(() -> ongoing.findViewById(R.id.popup_layout_call).getVisibility() == View.GONE);
        assertEquals(View.GONE, ongoing.findViewById(R.id.popup_layout_call).getVisibility());
    }

    @Test
    public void refundGopActivityShowsTheRefundOfAFailedRecharge() {
        String token = AppHost.signIn("15826000005");
        AppHost.backend().setBalance("15826000005", 100);
        AppHost.backend().setPayPassword("15826000005", AccountListActivityTest.PAY_PSD);
        // The order is paid in GOP and then settled as failed; the backend then holds a REFUND
        // record for this user, which rec picks up.
        int id = rechargeOrder(token, "15826000005");
        AppHost.backend().call(token, "consume/order/pay", "consumeOrderId", id, "payPassword", AccountListActivityTest.PAY_PSD);
        AppHost.backend().settle(id, false);
        State.Rec refund = rec("15826000005", "REFUND");
        RefundGopActivity screen = start(RefundGopActivity.class, "refundId", refund.id, "state", "SUCCESS");
        shows(screen, R.id.tv_refund_no, refund.code());
        // The expected amount is built with the app's own formatter, so the test does not depend
        // on the rounding that helper applies.
        assertEquals("+" + GuorenUtils.getNumStr3Up(refund.gopNumber), MineFragmentTest.text(screen, R.id.refund_gop_amount_text));
    }

    @Test
    public void refundRmbActivityShowsARefundUnderWayToItsCard() {
        AppHost.signIn("15826000006");
        State state = AppHost.backend().state();
        int id;
        synchronized (state) {
            // The refund is written straight into the backend state, with no endpoint involved, so
            // it can stay in PROCESSING.
            State.Rec refund = state.newRec("REFUND", state.userByPhone("15826000006"), "PROCESSING");
            refund.money = 30;
            refund.d.put("payMoney", 30.0);
            // The nested extra supplies the product description and the bank card. The screen
            // builds its account text from the bank name, the card type and the last four digits
            // of the card number.
            refund.d.put("extra", BackendServer.obj("product", BackendServer.obj("productDesc", "30元"), "bankcard",
                    BackendServer.obj("bankName", "招商银行", "cardNo", "6225880000001234", "cardType", "SAVINGS_DEPOSIT_CARD")));
            id = refund.id;
        }
        RefundRmbActivity screen = start(RefundRmbActivity.class, "refundId", id, "state", "PROCESSING");
        shows(screen, R.id.order_head_text, "退款进行中");
        assertEquals("+30.00", MineFragmentTest.text(screen, R.id.refund_rmb_amount_text));
        // The expected text is the bank name, then the label for the savings card type, then the
        // card's last four digits in parentheses.
        assertEquals("招商银行 储蓄卡 (1234)", MineFragmentTest.text(screen, R.id.refund_rmb_account_text));
    }

    @Test
    public void payCloseActivityShowsTheClosedOrder() {
        String token = AppHost.signIn("15826000007");
        JSONObject order = buyOrder(token);
        // The order is closed before the screen opens. The screen receives the order id under the
        // key transferOutId.
        AppHost.backend().call(token, "gop/closeBuyinOrder", "buyinOrderId", order.getIntValue("id"));
        PayCloseActivity closed = start(PayCloseActivity.class, "transferOutId", order.getIntValue("id"));
        shows(closed, R.id.pay_close_order_no, order.getString("orderCode"));
        assertEquals("100.00", MineFragmentTest.text(closed, R.id.pay_close_amount));
    }

    @Test
    public void payErrorActivityShowsTheFailedOrder() {
        String token = AppHost.signIn("15826000008");
        JSONObject order = buyOrder(token);
        // Settling with false marks the buy-in order as failed, which is the state this error
        // screen displays.
        AppHost.backend().settle(order.getIntValue("id"), false);
        PayErrorActivity failed = start(PayErrorActivity.class, "orderId", order.getIntValue("id"), "page_tag", "conut_progress_buy");
        shows(failed, R.id.pay_error_order_no, order.getString("orderCode"));
        assertEquals("100.00", MineFragmentTest.text(failed, R.id.amountText));
    }

    @Test
    public void payProgressActivityShowsTheUnpaidOrderAtTheCurrentPrice() {
        String token = AppHost.signIn("15826000009");
        JSONObject order = buyOrder(token);
        PayProgressActivity unpaid = start(PayProgressActivity.class, "orderId", order.getIntValue("id"));
        // The unpaid amount of 100 is shown with two decimals. The price is checked against the
        // backend's current price passed through the same formatter the app uses.
        shows(unpaid, R.id.pay_amount_text, "100.00");
        shows(unpaid, R.id.now_price_text, GuorenUtils.getNumStr3Down(AppHost.backend().price()));
    }

    @Test
    public void paySuccessActivityShowsThePaidOrder() {
        String token = AppHost.signIn("15826000010");
        JSONObject order = buyOrder(token);
        AppHost.backend().settle(order.getIntValue("id"), true);
        PaySuccessActivity paid = start(PaySuccessActivity.class, "orderId", order.getIntValue("id"), "page_tag", "conut_progress_buy");
        shows(paid, R.id.order_number, order.getString("orderCode"));
        // The remark shows the GOP credited by the order, with a plus sign.
        assertEquals("+" + GuorenUtils.getNumStr3Down(order.getDoubleValue("gopNum")), MineFragmentTest.text(paid, R.id.tv_remark));
    }
}
