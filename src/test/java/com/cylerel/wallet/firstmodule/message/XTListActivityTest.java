/*
 * Tests of the message list fed by push notifications. pushNotification builds a library message
 * and hands it to the message handler the application installed on the push agent, as the push
 * service would. The first test pushes a transfer-in message, checks the unread count and the
 * broadcast, and opens the list from the mine tab. It then opens the transfer detail and checks
 * through MsgFileCache that the red point was cleared on disk. The second test pushes a closed
 * buy-order message and checks that its entry opens a detail showing the closed state.
 */
package com.cylerel.wallet.firstmodule.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.account.transferin.TransInFragment;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class XTListActivityTest {

    /** The push service hands a notification (title, JSON text) to the handler the application installed. */
    public static void pushNotification(String title, JSONObject text) {
        Application app = RuntimeEnvironment.getApplication();
        // Field o carries the title and u the JSON text. This is public static so other test
        // classes can push messages the same way.
        a_2 msg = new a_2();
        msg.o = title;
        msg.u = text.toJSONString();
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
    }

    @Test
    public void aPushedTransferLandsInTheListWithItsRedPointWhichReadingClears() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.signIn("13600000110");
        String sender = "13600000111";
        // A second user with a balance makes a real contact transfer of 5 to the signed-in user,
        // so the backend has a bill the message can point to.
        AppHost.backend().addUser(sender, null);
        AppHost.backend().setBalance(sender, 20);
        AppHost.backend().setPayPassword(sender, "e14fcd72fc01736928c70c08a0328de5");
        AppHost.backend().call(AppHost.backend().login(sender), "transfer/send", "transferNum", "5",
                "payPassword", "e14fcd72fc01736928c70c08a0328de5", "address", "13600000110", "transferType", "GOP_CONTACT");
        // Index 0 is taken as the receiver's newest bill. Its businessId becomes the pushed
        // message's id, so the detail screen opens this order.
        int transferInId = (Integer) AppHost.backend().bills("13600000110").get(0).get("businessId");
        Activity home = MineFragmentTest.openMineTab();
        // unreadMsgCount is a static field that other tests also change, so the check below is
        // relative to this snapshot.
        int unread = CylerelApplication.unreadMsgCount;

        pushNotification("转账到账", JSONObject.parseObject("{\"id\":\"" + transferInId + "\",\"msg_type\":\"TRANSFER_IN\","
                + "\"transfer_status\":\"SUCCESS\",\"transfer_in_type\":\"GOP_CONTACT\",\"gop_num\":\"5\","
                + "\"transfer_source\":\"13600000111\",\"currency_type\":\"GOP\"}"));
        assertEquals(unread + 1, CylerelApplication.unreadMsgCount);
        // The last broadcast sent after handling the notification has the push library's receiver
        // action.
        assertEquals("com.umeng.message.MessageReceiver", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        home.findViewById(R.id.my_meesage).performClick();
        final XTListActivity messages = (XTListActivity) AppHost.next(home);
        final ListView list = (ListView) messages.findViewById(R.id.msg_listView);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 1));
        // The list row builds its title from transfer_source, while the pushed title is kept
        // separately in the message bean.
        assertEquals("收到转账-来自 13600000111", MineFragmentTest.text(messages, R.id.xt_title));
        assertEquals("转账到账", messages.messages.get(0).title);
        // redPoint is stored as a string, "true" or "false", not a boolean.
        assertEquals("true", messages.messages.get(0).redPoint);

        list.getChildAt(0).findViewById(R.id.to_see_layout).performClick();
        // Peeking leaves the intent in place for AppHost.next to start. Its orderId extra equals
        // the bill's businessId.
        Intent detail = shadowOf(messages).peekNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(transferInId, detail.getIntExtra("orderId", 0));
        final Activity shown = AppHost.next(messages);
        assertTrue(AppHost.settle(() -> ((FragmentActivity) shown).getSupportFragmentManager()
                .findFragmentByTag(TransInFragment.class.getSimpleName()) != null));
        // A fresh cache set up for the user's phone reads what was written to disk, not what the
        // list holds in memory.
        MsgFileCache cache = new MsgFileCache();
        cache.initCacheDir("13600000110");
        assertEquals("false", cache.readMessageBeans().get(0).redPoint);
    }

    @Test
    public void aClosedBuyOrderMessageOpensTheBuyDetail() {
        String token = AppHost.signIn("13600000112");
        // A 50 buy order is created and then closed, so the backend reports it as closed when the
        // detail screen loads it.
        int buyId = AppHost.backend().call(token, "gop/buy/createBuyinOrder", "orderMoney", "50", "orderSource",
                "ORDER_ANDROID").getJSONObject("data").getJSONObject("buyinOrder").getIntValue("id");
        AppHost.backend().call(token, "gop/closeBuyinOrder", "orderId", buyId);
        Activity home = MineFragmentTest.openMineTab();
        pushNotification("订单关闭", JSONObject.parseObject("{\"id\":\"" + buyId + "\",\"msg_type\":\"BUYIN_ORDER\","
                + "\"order_status\":\"CLOSE\",\"gop_num\":\"17.5\"}"));

        home.findViewById(R.id.my_meesage).performClick();
        final XTListActivity messages = (XTListActivity) AppHost.next(home);
        final ListView list = (ListView) messages.findViewById(R.id.msg_listView);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 1));
        assertEquals("订单关闭", MineFragmentTest.text(messages, R.id.xt_title));
        list.getChildAt(0).findViewById(R.id.to_see_layout).performClick();
        final Activity detail = AppHost.next(messages);
        // The detail loads asynchronously, so the wait runs until the head text shows the closed
        // state.
        assertTrue(AppHost.settle(() -> "已关闭".equals(MineFragmentTest.text(detail, R.id.order_head_text))));
    }
}
