/*
 * Drives a phone recharge through the real UI: signed-in home, then Find entry 0, the phone tab,
 * the product grid, the pay screen, the password keyboard and finally the account detail screen.
 * The expected GOP cost is computed independently: the sell price minus any voucher, divided by
 * the backend's ask price and rounded up to three decimals. That number is then checked on screen,
 * in the balance and in the newest bill. The tests also check how the number's length and prefix
 * enable or disable the products, and that a short balance opens the buy screen for the shortfall
 * without creating any order.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.MobileRechargeActivity;
import com.cylerel.wallet.firstmodule.chongzhi.phonecharge.PhoneChargeFragment;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.utils.MD5Encoder;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/** Phone credit recharge from the Find tab, paid in GOP. */
@RunWith(AppTestRunner.class)
public class PhoneRechargeTest {

    /** A certified user with a pay password and the given balance, on the recharge screen opened from Find. */
    private static MobileRechargeActivity openRecharge(String phone, double gop) throws Exception {
        // Sign-in comes first, and the later settings are made on the user it created. The pay
        // password is stored as the MD5 of the same six digits that pressKeys types later.
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, gop);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        AppHost.backend().setPayPassword(phone, MD5Encoder.encode("123456"));
        Activity home = AppHost.launchSignedIn();
        return (MobileRechargeActivity) AppHost.tapFindEntry(home, 0);
    }

    private static PhoneChargeFragment phoneTab(MobileRechargeActivity recharge) {
        // Searches the support fragment manager, because the tabs are support fragments. It throws
        // if no phone tab is attached.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) recharge).getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneChargeFragment) return (PhoneChargeFragment) f;
        }
        throw new AssertionError("no phone tab");
    }

    /** Picks the first product of the phone tab and taps pay; returns the order screen it opens. */
    private static PhonePayActivity payFirstProduct(MobileRechargeActivity recharge) {
        final PhoneChargeFragment tab = phoneTab(recharge);
        // Waits for the products to load before clicking item 0; clicking an empty grid would
        // select nothing.
        assertTrue(AppHost.settle(() -> tab.grid_price.getCount() > 0));
        tab.grid_price.performItemClick(tab.grid_price.getChildAt(0), 0, 0);
        tab.btn_chongzhi.performClick();
        // A one-element array lets the lambda record the activity it found, so the value can be
        // read after settle.
        final Activity[] pay = new Activity[1];
        assertTrue(AppHost.settle(() -> (pay[0] = AppHost.next(recharge)) != null));
        final PhonePayActivity order = (PhonePayActivity) pay[0];
        final TextView gop = (TextView) order.findViewById(R.id.pay_gop_count);
        // The pay screen fills in the GOP amount only after its request returns, so this wait
        // makes sure the order has been priced.
        assertTrue(AppHost.settle(() -> gop.getText().length() > 0));
        return order;
    }

    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Looks in the framework fragment manager, where the password and warning dialogs are
        // added. Returns null until one is present.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The amount of the user's first voucher (the app picks the first available one), 0 without one. */
    private static int voucher(String phone) {
        com.alibaba.fastjson.JSONArray vouchers = AppHost.backend().userState(phone).getJSONArray("vouchers");
        // Returns 0 when the user has no vouchers or the list is absent. Otherwise it returns the
        // amount of the first voucher, matching the one the app picks.
        return vouchers == null || vouchers.isEmpty() ? 0 : vouchers.getJSONObject(0).getIntValue("voucherAmount");
    }

    private static double up3(double v) {
        // Going through String.valueOf rounds the decimal digits as printed rather than the binary
        // value. For example, 0.1234 becomes 0.124, because any nonzero digit after the third
        // raises the third.
        return new BigDecimal(String.valueOf(v)).setScale(3, RoundingMode.UP).doubleValue();
    }

    @Test
    public void phoneRechargePaidInGopLowersTheBalanceAndShowsTheOrder() throws Exception {
        String phone = "13500000101";
        MobileRechargeActivity recharge = openRecharge(phone, 100);
        PhoneChargeFragment tab = phoneTab(recharge);
        // The tab is prefilled with the signed-in number, grouped 3-4-4, and the operator label is
        // filled in once the number is recognised.
        assertTrue(AppHost.settle(() -> "中国移动".contentEquals(tab.phone_type.getText())));
        assertEquals("135 0000 0101", tab.input_phone.getText().toString());

        PhonePayActivity order = payFirstProduct(recharge);
        // the user's voucher (new users get one) is taken off the 9.95 sell price before it is turned into GOP
        double gop = up3((9.95 - voucher(phone)) / AppHost.backend().state().ask());
        assertEquals(String.format("%.3f", gop), ((TextView) order.findViewById(R.id.pay_gop_count)).getText().toString());

        order.findViewById(R.id.btn_phone_pay).performClick();
        // Both parts are awaited: the fragment is added first, and its Dialog exists only after
        // the fragment has been created.
        assertTrue(AppHost.settle(() -> shown(order, DialogFragment.class) != null
                && shown(order, DialogFragment.class).getDialog() != null));
        DialogFragment window = shown(order, DialogFragment.class);
        AppHost.pressKeys((KeyboardView) window.getDialog().findViewById(R.id.keyboard_view), "123456");

        final Activity[] detail = new Activity[1];
        assertTrue(AppHost.settle(() -> (detail[0] = AppHost.next(order)) != null));
        assertTrue(detail[0] instanceof AccountDetailActivity);
        // The detail screen lists the payment as a minus sign, a space and the GOP amount with
        // three decimals.
        assertTrue(AppHost.settle(() -> AppHost.screen(detail[0]).contains("- " + String.format("%.3f", gop))));
        assertEquals(100 - gop, AppHost.backend().balance(phone), 1e-9);
        List<JSONObject> bills = AppHost.backend().bills(phone);
        // Index 0 is taken as the newest bill, the one this payment just created.
        assertEquals("PAY", bills.get(0).getString("type"));
        assertEquals("SUCCESS", bills.get(0).getString("status"));
        assertEquals(gop, bills.get(0).getDoubleValue("gopNumber"), 1e-9);
    }

    @Test
    public void aNumberOfTheWrongLengthOrFormatCannotBePaid() throws Exception {
        MobileRechargeActivity recharge = openRecharge("13500000102", 100);
        PhoneChargeFragment tab = phoneTab(recharge);
        // The grid becomes enabled once the prefilled number has been accepted.
        assertTrue(AppHost.settle(() -> tab.grid_price.isEnabled()));

        // Twelve digits disable the grid and the pay button, and hide the operator label, all
        // without any wait.
        tab.input_phone.setText("135000001021");
        assertFalse(tab.grid_price.isEnabled());
        assertFalse(tab.btn_chongzhi.isEnabled());
        assertEquals(View.GONE, tab.phone_type.getVisibility());

        tab.input_phone.setText("13500000102");
        assertTrue(AppHost.settle(() -> tab.grid_price.isEnabled()));
        // Ten digits are still grouped by the formatter but are refused like the twelve-digit
        // number.
        tab.input_phone.setText("1350000010");
        assertEquals("135 0000 010", tab.input_phone.getText().toString());
        assertFalse(tab.grid_price.isEnabled());
        assertFalse(tab.btn_chongzhi.isEnabled());
        assertEquals(View.GONE, tab.phone_type.getVisibility());

        // eleven digits, but no mobile prefix: refused before any product lookup
        ShadowToast.reset();
        // The toast is reset first, so the assertion can only see a toast raised by this input.
        tab.input_phone.setText("12300000102");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_input_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(tab.btn_chongzhi.isEnabled());
        // The last product lookup still carries the earlier valid number, which shows that no
        // lookup was sent for the refused one.
        assertEquals("13500000102", AppHost.backend().lastRequest("consume/product/getValidList").getString("phone"));
    }

    @Test
    public void notEnoughGopOffersToBuyTheShortfallAndCreatesNoOrder() throws Exception {
        String phone = "13500000103";
        // the three daily buy pages were already shown, so the native buy screen opens
        SPUtils.put(RuntimeEnvironment.getApplication(), "year_month_day_times", 0);
        // A balance of 1 GOP is below any product's cost, so paying must raise the warning instead
        // of the password dialog.
        MobileRechargeActivity recharge = openRecharge(phone, 1);
        PhonePayActivity order = payFirstProduct(recharge);
        double needed = up3((9.95 - voucher(phone)) / AppHost.backend().state().ask());

        order.findViewById(R.id.btn_phone_pay).performClick();
        assertTrue(AppHost.settle(() -> shown(order, GopWarnningDialog.class) != null
                && shown(order, GopWarnningDialog.class).getView() != null));
        GopWarnningDialog warning = shown(order, GopWarnningDialog.class);
        // Shortfall equals the needed GOP minus the balance of 1. BigDecimal keeps the subtraction
        // exact; for example, 28.429 gives 27.429.
        double shortfall = new BigDecimal(String.valueOf(needed)).subtract(BigDecimal.ONE).doubleValue();
        assertEquals(String.format("%.3f", shortfall), ((TextView) warning.getView().findViewById(R.id.tobuy_num)).getText().toString());

        warning.getView().findViewById(R.id.dialog_toBuy_yes).performClick();
        // Reads the intent the yes button started from the shadow's queue; the activity itself is
        // not launched.
        Intent buy = shadowOf(order).getNextStartedActivity();
        assertNotNull(buy);
        assertEquals(BuyGuorenActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(shortfall, buy.getDoubleExtra("buyNum", 0), 1e-9);
        assertEquals("order_to_buy", buy.getStringExtra("page_tag"));

        // The balance is still 1 and there is no PAY bill, so no order was created.
        assertEquals(1, AppHost.backend().balance(phone), 1e-9);
        assertTrue(AppHost.backend().bills(phone).stream().noneMatch(b -> "PAY".equals(b.getString("type"))));
    }
}
