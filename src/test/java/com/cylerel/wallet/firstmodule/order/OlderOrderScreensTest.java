/*
 * Tests of order screens started straight from their intents. Orders are made and paid through the
 * backend replacement's HTTP paths. start() builds the intent from key/value pairs and runs the
 * activity through setup, and each test waits until the screen's text has loaded before comparing
 * it with the backend's answer. The last test sends a custom push message and checks that the
 * debug screen shows it next to a week-price graph drawn from the backend's data.
 */
package com.cylerel.wallet.firstmodule.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.AppTestRunner;
import com.cylerel.wallet.R;
import com.cylerel.wallet.TestActivity;
import com.cylerel.wallet.firstmodule.wealth.graph.PriceWeekGraph;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older screens, each started by its intent, as nothing in the app routes to them. */
@RunWith(AppTestRunner.class)
public class OlderOrderScreensTest {

    /**
     * The pay password is already in the hashed form the backend compares, and it is sent as is.
     */
    static final String PAY_PSD = "e10adc3949ba59abbe56e057f20f883e";

    /** A 10 yuan phone recharge order for the signed-in user (unpaid), made through the backend's path. */
    private static int order(String token, String phone) {
        // Product 1100 is the recharge product. The phone number is the one to recharge, and the
        // new order's id is returned.
        return AppHost.backend().call(token, "consume/product/phoneRecharge", "productId", 1100, "phone", phone)
                .getJSONObject("data").getIntValue("consumeOrderId");
    }

    /** The order paid in GOP with the user's pay password; returns the order as the backend answers it. */
    private static JSONObject paid(String phone) {
        String token = AppHost.signIn(phone);
        // A balance of 100 covers the order, so the payment below succeeds with status 200.
        AppHost.backend().setBalance(phone, 100);
        AppHost.backend().setPayPassword(phone, PAY_PSD);
        int id = order(token, phone);
        assertEquals(200, AppHost.backend().call(token, "consume/order/pay", "consumeOrderId", id, "payPassword", PAY_PSD)
                .getIntValue("status"));
        // The answer to the query has consumeOrder, recordList and trade, which the tests read.
        return AppHost.backend().call(token, "consume/order/query", "consumeOrderId", id).getJSONObject("data");
    }

    /**
     * extras alternate key and value. Integer values use the int overload, and any other value is
     * cast to String, so other types throw ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException. setup() runs create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderShowsItsAmountProductAndNumber() {
        String phone = "13926000301";
        int id = order(AppHost.signIn(phone), phone);
        final OrderProgressActivity screen = start(OrderProgressActivity.class, "consumeOrderId", id);
        // The order is loaded asynchronously, so the price text is empty until the answer arrives.
        assertTrue(AppHost.settle(() -> text(screen, R.id.real_price_select).length() > 0));
        assertEquals("9.95", text(screen, R.id.real_price_select));
        assertEquals("10元", text(screen, R.id.phone_pay_info_label));
        // The phone number is shown in groups of 3, 4 and 4 digits separated by spaces.
        assertEquals("139 2600 0301", text(screen, R.id.phone_pay_info_number));
        assertEquals("待支付", text(screen, R.id.order_head_text));
    }

    @Test
    public void aClosedOrderShowsItsNumberAndAmount() {
        String phone = "13926000302";
        String token = AppHost.signIn(phone);
        int id = order(token, phone);
        AppHost.backend().call(token, "consume/order/close", "consumeOrderId", id);
        String code = AppHost.backend().call(token, "consume/order/query", "consumeOrderId", id)
                .getJSONObject("data").getJSONObject("consumeOrder").getString("orderCode");
        // This screen reads the order id from the "transferOutId" extra, not from
        // "consumeOrderId".
        final OrderCloseActivity screen = start(OrderCloseActivity.class, "transferOutId", id);
        assertTrue(AppHost.settle(() -> text(screen, R.id.close_order_no).length() > 0));
        assertEquals(code, text(screen, R.id.close_order_no));
        assertEquals("9.95", text(screen, R.id.close_pay_money));
        assertEquals("已关闭", text(screen, R.id.order_head_text));
    }

    @Test
    public void aPaidRechargeShowsTheGopPaidAndNoLockTip() {
        JSONObject order = paid("13926000303");
        JSONObject record = order.getJSONArray("recordList").getJSONObject(0);
        final OrderPayProgressActivity screen = start(OrderPayProgressActivity.class,
                "consumeOrderId", order.getJSONObject("consumeOrder").getIntValue("id"), "page_tag", "chongzhi_progress");
        // Both conditions are awaited because the amount and the tip can update separately.
        assertTrue(AppHost.settle(() -> text(screen, R.id.pay_money).length() > 0
                && screen.findViewById(R.id.tipLayout).getVisibility() == View.GONE));
        // payGop is formatted to three decimals after "- ", so 9.5 shows as "- 9.500".
        assertEquals("- " + String.format("%.3f", record.getDoubleValue("payGop")), text(screen, R.id.pay_money));
        assertEquals(record.getString("tradeNo"), text(screen, R.id.trade_no));
        // The order info list has 4 rows for a paid recharge.
        assertEquals(4, ((android.widget.ListView) screen.findViewById(R.id.orderInfoListView)).getAdapter().getCount());
    }

    @Test
    public void theTradeResultScreenShowsTheTradeAndOrderNumbers() {
        JSONObject order = paid("13926000304");
        final OrderErrorActivity screen = start(OrderErrorActivity.class,
                "consumeOrderId", order.getJSONObject("consumeOrder").getIntValue("id"), "page_tag", "conut_progress_pay");
        assertTrue(AppHost.settle(() -> text(screen, R.id.order_no).length() > 0));
        assertEquals(order.getJSONObject("consumeOrder").getString("orderCode"), text(screen, R.id.order_no));
        assertEquals(order.getJSONObject("trade").getString("tradeNo"), text(screen, R.id.trade_no));
        assertEquals("充值成功", text(screen, R.id.trade_result));
        assertEquals("果仁", text(screen, R.id.error_pay_type));
    }

    @Test
    public void theDebugScreenShowsTheLastPushMessageAndDrawsTheBackendsWeekPricesInItsPager() {
        // prepare readies the app before the handler is used.
        AppHost.prepare();
        a_2 msg = new a_2();
        msg.u = "今日果仁价格已更新";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithCustomMessage(RuntimeEnvironment.getApplication(), msg);
        // The handler posts its work to the main looper, so it must run before the screen reads
        // the last message.
        ShadowLooper.idleMainLooper();
        TestActivity screen = start(TestActivity.class);
        assertEquals(msg.u, text(screen, R.id.id_umeng_msg));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.id_graph_pager);
        // The pager holds a single page.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(AppHost.settle(() -> {
            ViewGroup graph = (ViewGroup) screen.findViewById(R.id.fl_wealth_price);
            return graph != null && graph.getChildCount() > 0 && graph.getChildAt(0) instanceof PriceWeekGraph;
        }));
        // A request count above zero shows the graph came from the backend's price history.
        assertTrue(AppHost.backend().requestCount("myWealth/historyPrice") > 0);
    }
}
