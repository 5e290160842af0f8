/*
 * Starts the Q-coin screen directly, checks that the QQ number's length enables or disables the
 * product grid, then pays the first product through the pay screen and the password dialog. It
 * then checks the request the backend received, the bill it recorded and the new balance. A second
 * test points the app's base URL where no server answers, so the product list fails, and checks
 * that typing a number still toggles the grid.
 */
package com.cylerel.wallet.firstmodule.chongzhi.qcoincharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.AppTestRunner;
import com.cylerel.wallet.R;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.utils.MD5Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Q-coin recharge, started by its intent (no screen routes to it), paid in GOP. */
@RunWith(AppTestRunner.class)
public class QcoinChargeActivityTest {

    /**
     * Returns the first DialogFragment whose Dialog has been created, or null until one has.
     */
    private static DialogFragment shownDialog(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void qCoinsForAQqNumberArePaidInGopAndTheOrderIsMade() throws Exception {
        String phone = "13500000251";
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, 100);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        AppHost.backend().setPayPassword(phone, MD5Encoder.encode("123456"));
        // Built directly through Robolectric, since no screen navigates here.
        final QcoinChargeActivity qcoin = Robolectric.buildActivity(QcoinChargeActivity.class).setup().get();
        final GridView grid = (GridView) qcoin.findViewById(R.id.gv_qCoin_price);
        // Waits for both the adapter and a laid-out child, because performItemClick below needs
        // getChildAt(0).
        assertTrue(AppHost.settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        EditText number = (EditText) qcoin.findViewById(R.id.input_qqNumber);

        // four digits are no QQ number: the products stay greyed and nothing can be paid
        number.setText("1234");
        // This is asserted without waiting, so the text listener must disable the grid during
        // setText itself.
        assertFalse(grid.isEnabled());
        assertFalse(qcoin.findViewById(R.id.btn_qCoin_chongzhi).isEnabled());

        number.setText("123456789");
        assertTrue(grid.isEnabled());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Item 0 is the coin count as a String. It is used to match the "<coins>Q币" text in the
        // bill.
        String coins = (String) grid.getAdapter().getItem(0);
        qcoin.findViewById(R.id.btn_qCoin_chongzhi).performClick();
        final Activity[] next = new Activity[1];
        assertTrue(AppHost.settle(() -> (next[0] = AppHost.next(qcoin)) != null));
        final PhonePayActivity pay = (PhonePayActivity) next[0];
        final TextView gop = (TextView) pay.findViewById(R.id.pay_gop_count);
        assertTrue(AppHost.settle(() -> gop.getText().length() > 0));

        pay.findViewById(R.id.btn_phone_pay).performClick();
        assertTrue(AppHost.settle(() -> shownDialog(pay) != null));
        AppHost.pressKeys((KeyboardView) shownDialog(pay).getDialog().findViewById(R.id.keyboard_view), "123456");
        assertTrue(AppHost.settle(() -> (next[0] = AppHost.next(pay)) != null));
        assertTrue(next[0] instanceof AccountDetailActivity);

        // The last qBiRecharge request must carry the typed QQ number as userAccount.
        JSONObject order = AppHost.backend().lastRequest("consume/product/qBiRecharge");
        assertEquals("123456789", order.getString("userAccount"));
        JSONObject bill = AppHost.backend().bills(phone).get(0);
        assertEquals("SUCCESS", bill.getString("status"));
        assertTrue(bill.toJSONString().contains(coins + "Q币"));
        // The balance must drop by exactly the GOP amount the pay screen showed.
        assertEquals(100 - Double.parseDouble(gop.getText().toString()), AppHost.backend().balance(phone), 1e-9);
    }

    @Test
    public void aNumberTypedAfterTheProductListFailedIsTaken() {
        // The URL is saved before the activity is built, so the product request goes to it.
        SPUtils.put(AppHost.prepare(), UrlConfig.APP_CUSTOM, "http://127.0.0.1:9/"); // no server answers there
        final QcoinChargeActivity qcoin = Robolectric.buildActivity(QcoinChargeActivity.class).setup().get();
        assertTrue(AppHost.quiet());
        GridView grid = (GridView) qcoin.findViewById(R.id.gv_qCoin_price);
        // A null adapter shows that the product list never loaded.
        assertNull(grid.getAdapter());
        EditText number = (EditText) qcoin.findViewById(R.id.input_qqNumber);

        // The grid is enabled by the number alone, even though it has no products.
        number.setText("123456789");
        assertTrue(grid.isEnabled());
        number.setText("1234");
        assertFalse(grid.isEnabled());
    }
}
