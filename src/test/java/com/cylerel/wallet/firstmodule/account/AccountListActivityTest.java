/*
 * Tests the bill list opened from the Mine tab. Each test signs a user in and creates bills
 * through the backend's own endpoints, or by writing State records under its lock. It then opens
 * the list and waits with AppHost.settle for rows found by their shown text. row looks only at the
 * list's laid-out children, which is why the class runs on a tall screen. Filters, event reloads,
 * detail pages and paging are checked both by what shows and by the parameters of the backend's
 * last recorded request of that path.
 */
package com.cylerel.wallet.firstmodule.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.State;

// a tall screen, so that the list shows all its (tall) rows at once
@Config(qualifiers = "h2000dp")
@RunWith(AppTestRunner.class)
public class AccountListActivityTest {

    /**
     * Set as the payer's pay password and sent unchanged with every transfer and payment below.
     */
    static final String PAY_PSD = "e10adc3949ba59abbe56e057f20f883e";

    /** A bought order of 100 yuan (paid) and a transfer of 10 GOP to another user, through the backend's paths. */
    static void buyAndTransfer(String token, String phone, String toPhone) {
        // The recipient must exist before transfer/send can address them by phone.
        AppHost.backend().addUser(toPhone, null);
        AppHost.backend().setPayPassword(phone, PAY_PSD);
        // The order id is read from data.buyinOrder.id of the create answer, and settle(…, true)
        // then marks that order paid.
        int buyId = AppHost.backend().call(token, "gop/buy/createBuyinOrder", "orderMoney", "100", "orderSource",
                "ORDER_ANDROID").getJSONObject("data").getJSONObject("buyinOrder").getIntValue("id");
        AppHost.backend().settle(buyId, true);
        // Status 200 is asserted so that a refused transfer fails here, not later as a missing
        // row.
        assertEquals(200, AppHost.backend().call(token, "transfer/send", "transferNum", "10", "payPassword", PAY_PSD,
                "address", toPhone, "transferType", "GOP_CONTACT").getIntValue("status"));
    }

    /** From the Mine tab, the bill list its my_account opens. */
    static AccountListActivity openBills() {
        Activity home = MineFragmentTest.openMineTab();
        home.findViewById(R.id.my_account).performClick();
        return (AccountListActivity) AppHost.next(home);
    }

    static ListView rows(Activity bills) {
        // The pull-to-refresh view wraps the real ListView, whose children are the shown rows.
        return ((PullToRefreshListView) bills.findViewById(R.id.account_lv)).getRefreshableView();
    }

    /** The shown row whose description is desc, or null. */
    static View row(ListView list, String desc) {
        return row(list, R.id.account_desc, desc);
    }

    /** The shown row whose text view of the given id shows text, or null. */
    static View row(ListView list, int id, String text) {
        // Only rows laid out on screen are children, so a row scrolled out of view is reported as
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            // contentEquals compares the CharSequence as it is, spans or not, without converting
            // it.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void choose(AccountListActivity bills, int filter) {
        // The right title button opens the filter chooser, which must be visible before a filter
        // is picked.
        bills.findViewById(R.id.title_btn_right).performClick();
        assertEquals(View.VISIBLE, bills.findViewById(R.id.account_chooser).getVisibility());
        GridView chooser = (GridView) bills.findViewById(R.id.gv_account);
        // The click passes no view; the filter's index is used as both position and id, mapped to
        // the names given at each call.
        chooser.performItemClick(null, filter, filter);
    }

    @Test
    public void theListShowsTheBuyAndTheTransferAndItsFiltersNarrowIt() {
        String token = AppHost.signIn("13600000100");
        buyAndTransfer(token, "13600000100", "13600000101");
        // a phone recharge of 10元 paid in GOP that the carrier fails is refunded
        int recharge = AppHost.backend().call(token, "consume/product/phoneRecharge", "phone", "13600000100",
                "productId", 1100).getJSONObject("data").getIntValue("consumeOrderId");
        AppHost.backend().call(token, "consume/order/pay", "consumeOrderId", recharge, "payPassword", PAY_PSD);
        // Settling the paid recharge as failed makes the backend book a refund, which shows as the
        // newest row.
        AppHost.backend().settle(recharge, false);
        final AccountListActivity bills = openBills();
        final ListView list = rows(bills);

        assertTrue(AppHost.settle(() -> row(list, "存入GOP") != null && row(list, "转账给13600000101") != null));
        // GOP amounts show three decimals and yuan amounts two.
        assertEquals("10.000", ((TextView) row(list, "转账给13600000101").findViewById(R.id.account_item_money)).getText().toString());
        assertEquals("100.00", ((TextView) row(list, "存入GOP").findViewById(R.id.account_item_money)).getText().toString());
        // the newest row, the refund, names the product refunded
        assertEquals("+", ((TextView) row(list, "10元").findViewById(R.id.fuhao)).getText().toString());

        choose(bills, 1); // 存入
        assertTrue(AppHost.settle(() -> row(list, "转账给13600000101") == null && row(list, "存入GOP") != null));
        // Each filter is sent as a request parameter, so the last bill/list request shows which
        // one was applied.
        assertEquals("BUY_IN", AppHost.backend().lastRequest("bill/list").getString("type"));
        choose(bills, 2); // 转GOP
        assertTrue(AppHost.settle(() -> row(list, "存入GOP") == null && row(list, "转账给13600000101") != null));
        choose(bills, 5); // 已关闭
        // No bill is closed, so the empty-list view must show.
        assertTrue(AppHost.settle(() -> bills.findViewById(R.id.no_accunt).getVisibility() == View.VISIBLE));
        assertEquals("CLOSE", AppHost.backend().lastRequest("bill/list").getString("status"));
        assertNull(row(list, "转账给13600000101"));
    }

    @Test
    public void aTransferInWhoseKindIsMissingStillShowsItsRow() {
        String token = AppHost.signIn("13600000130");
        buyAndTransfer(token, "13600000130", "13600000131");
        State state = AppHost.backend().state();
        // The records are edited under the state's lock, as the state object is shared with the
        // backend.
        synchronized (state) {
            for (State.Rec r : state.recs.values()) {
                // Every record loses transferInType, so the recipient's incoming transfer arrives
                // without its kind.
                r.extra.remove("transferInType");
            }
        }
        // Switching to the recipient: their list must still show the incoming row with a "+".
        AppHost.signIn("13600000131");
        final ListView list = rows(openBills());

        assertTrue(AppHost.settle(() -> row(list, R.id.fuhao, "+") != null));
    }

    @Test
    public void aRowOpensItsDetailWithItsStatusAndAFinishedOneIsThenReadFromTheCache() {
        String token = AppHost.signIn("13600000102");
        buyAndTransfer(token, "13600000102", "13600000103");
        // an order of 50 yuan left unpaid with Alipay
        int unpaid = AppHost.backend().call(token, "gop/buy/createBuyinOrder", "orderMoney", "50", "orderSource",
                "ORDER_ANDROID").getJSONObject("data").getJSONObject("buyinOrder").getIntValue("id");
        // A payment is requested for the order but never completed, which leaves the order unpaid.
        AppHost.backend().call(token, "gop/buy/alipay/app", "orderId", unpaid);
        final AccountListActivity bills = openBills();
        final ListView list = rows(bills);
        assertTrue(AppHost.settle(() -> row(list, R.id.account_item_money, "100.00") != null));

        row(list, R.id.account_item_money, "100.00").findViewById(R.id.layout_account).performClick();
        final Activity detail = AppHost.next(bills);
        assertTrue(AppHost.settle(() -> "交易成功".equals(MineFragmentTest.text(detail, R.id.order_head_text))));
        // The first detail of a finished order queries the backend once.
        assertEquals(1, AppHost.backend().requestCount("gop/buy/queryBuyinOrder", token));

        row(list, R.id.account_item_money, "100.00").findViewById(R.id.layout_account).performClick();
        final Activity again = AppHost.next(bills);
        assertTrue(AppHost.settle(() -> "交易成功".equals(MineFragmentTest.text(again, R.id.order_head_text))));
        // Opening the same finished order again adds no query, so its detail comes from the cache.
        assertEquals(1, AppHost.backend().requestCount("gop/buy/queryBuyinOrder", token));

        row(list, R.id.account_item_money, "50.00").findViewById(R.id.layout_account).performClick();
        final Activity toPay = AppHost.next(bills);
        // An unpaid order is still shown by its status, and it can be paid from the detail.
        assertTrue(AppHost.settle(() -> "待支付".equals(MineFragmentTest.text(toPay, R.id.order_head_text))));
        // the unpaid order is paid from its detail
        toPay.findViewById(R.id.btn_buy_unpaid_goPay).performClick();
        Intent pay = shadowOf(toPay).getNextStartedActivity();
        assertEquals(GopBuyPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the unpaid order's id.
        assertEquals(unpaid, pay.getIntExtra("orderId", 0));
    }

    @Test
    public void anAccountListEventReloadsTheListFromItsFirstPage() {
        String token = AppHost.signIn("13600000104");
        buyAndTransfer(token, "13600000104", "13600000105");
        final AccountListActivity bills = openBills();
        final ListView list = rows(bills);
        assertTrue(AppHost.settle(() -> row(list, "转账给13600000105") != null));
        AppHost.backend().addUser("13600000106", null);
        AppHost.backend().call(token, "transfer/send", "transferNum", "1", "payPassword", PAY_PSD, "address",
                "13600000106", "transferType", "GOP_CONTACT");
        // The request count before the events shows whether an event causes a load.
        int loads = AppHost.backend().requestCount("bill/list", token);

        ProHelper.eventPost(new AccountListEvent(false));
        // An event carrying false must not reload; the count is checked straight away, with no
        // wait.
        assertEquals(loads, AppHost.backend().requestCount("bill/list", token));
        ProHelper.eventPost(new AccountListEvent(true));
        assertTrue(AppHost.settle(() -> row(list, "转账给13600000106") != null));
        // An event carrying true reloads from page 1, which picks up the transfer made after the
        // list opened.
        assertEquals(1, AppHost.backend().lastRequest("bill/list").getIntValue("billListPage"));
    }

    @Test
    public void aThirdPartyGopPayBillOpensItsDetailFromThePayQuery() {
        AppHost.signIn("13600000107");
        State state = AppHost.backend().state();
        String logo = AppHost.backend().baseUrl() + "static/app/shop.png";
        int id;
        synchronized (state) {
            // A third-party pay record is written straight into state; d holds the fields the
            // detail query answers with, and the row is found by appName.
            State.Rec pay = state.newRec("GOOPALPAY_PAY", state.userByPhone("13600000107"), "SUCCESS");
            pay.gopNumber = 2.5;
            pay.extra = BackendServer.obj("appName", "果仁商城", "appLogo", logo);
            pay.d.putAll(BackendServer.obj("appName", "果仁商城", "appLogo", logo, "gopAmount", "2.5", "orderAmount", "7.15",
                    "payAmount", "7.15", "currency", "CNY", "tradeTime", pay.d.getString("createTime"),
                    "gopOrderNo", pay.code(), "merOrderNo", "M20170101", "payOrderNo", "P20170101"));
            id = pay.id;
        }
        final AccountListActivity bills = openBills();
        final ListView list = rows(bills);
        assertTrue(AppHost.settle(() -> row(list, R.id.account_name, "果仁商城") != null));

        row(list, R.id.account_name, "果仁商城").findViewById(R.id.layout_account).performClick();
        final Activity detail = AppHost.next(bills);
        assertTrue(AppHost.settle(() -> "果仁商城".equals(MineFragmentTest.text(detail, R.id.goopalPay_head_text))));
        // The record's 2.5 GOP is shown as a three-decimal debit.
        assertEquals("-2.500", MineFragmentTest.text(detail, R.id.goopalPay_money));
        // The detail is fetched by payQuery with the record's id.
        assertEquals(id, AppHost.backend().lastRequest("goopalpay/payQuery").getIntValue("orderId"));
    }

    /** A finger drags across the view from one edge towards the other: upwards (pulling a list up) or downwards. */
    static void drag(View view, boolean up) {
        // The drag starts 20 px from the edge it moves away from and makes 12 moves of 60 px:
        // upward on a 1000 px view it runs from y 980 to 260.
        float x = view.getWidth() / 2f, y = up ? view.getHeight() - 20 : 20;
        int step = up ? -60 : 60;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The finger lifts where the last move ended, one 16 ms frame later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 13 * 16, MotionEvent.ACTION_UP, x, y + 12 * step, 0));
    }

    @Test
    public void pullingUpAFullPageAppendsTheNextOneAndPullingDownReloadsTheFirst() {
        String token = AppHost.signIn("13600000108");
        AppHost.backend().addUser("13600000109", null);
        AppHost.backend().setBalance("13600000108", 100);
        AppHost.backend().setPayPassword("13600000108", PAY_PSD);
        // Sixteen 1-GOP transfers: the first page holds 15 (asserted below), so one bill is left
        // for page 2.
        for (int i = 0; i < 16; i++) {
            AppHost.backend().call(token, "transfer/send", "transferNum", "1", "payPassword", PAY_PSD, "address",
                    "13600000109", "transferType", "GOP_CONTACT");
        }
        final AccountListActivity bills = openBills();
        final ListView list = rows(bills);
        assertTrue(AppHost.settle(() -> bills.accountItems.size() == 15 && list.getChildCount() > 0));

        // The list is scrolled to its last row before the upward drag, so the drag asks for the
        // next page, which appends the sixteenth bill.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppHost.settle(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        drag(bills.findViewById(R.id.account_lv), true);
        assertTrue(AppHost.settle(() -> bills.accountItems.size() == 16));
        assertEquals(2, AppHost.backend().lastRequest("bill/list").getIntValue("billListPage"));

        // Back at the top, the downward drag reloads page 1, which replaces the loaded items
        // instead of adding to them, so the count returns to 15.
        list.setSelection(0);
        // position 0 is the pull view's own (hidden) header
        assertTrue(AppHost.settle(() -> list.getFirstVisiblePosition() <= 1));
        drag(bills.findViewById(R.id.account_lv), false);
        assertTrue(AppHost.settle(() -> bills.accountItems.size() == 15));
        assertEquals(1, AppHost.backend().lastRequest("bill/list").getIntValue("billListPage"));
        // A pull-down refresh also saves its time under acountRefreshTime.
        assertTrue(SPUtils.get(bills, "acountRefreshTime", "").toString().length() > 0);
    }
}
