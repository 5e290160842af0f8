/*
 * Robolectric tests of the pay screen, reached through BuyGuorenActivityTest's helpers, covering a
 * buy's failure and side paths: a wrong SMS code, wrong pay passwords that end in a lock, a credit
 * card added while paying, and an Alipay request the provider never confirms. psdDialog finds the
 * password dialog among the activity's fragments, and order reads the order's record from the
 * backend state by the order code the pay screen was started with. In three of the four tests the
 * order stays PROCESSING and the balance stays zero, so none of those paths credits GOP.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdateMethodActivity;
import com.cylerel.wallet.model.event.first.gopbuy.GopBuyAddBankEvent;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.lormetec.base.ProHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCReqParams;

@RunWith(AppTestRunner.class)
public class GopBuyPayActivityTest {

    /**
     * Fresh buyer, fresh launch, amount ordered: returns the pay screen with its channels shown.
     */
    private static GopBuyPayActivity payScreen(String phone, String cardNo, String money) throws Exception {
        BuyGuorenActivityTest.buyer(phone, cardNo);
        return BuyGuorenActivityTest.orderAndPay(BuyGuorenActivityTest.openBuy(AppHost.launchSignedIn()), money);
    }

    private static CustomizePsdDiaog psdDialog(GopBuyPayActivity pay) {
        for (Fragment f : pay.getFragmentManager().getFragments()) {
            // Only an added fragment counts, so a dialog that was closed but is still held by the
            // manager reads as absent, null.
            if (f instanceof CustomizePsdDiaog && f.isAdded()) {
                return (CustomizePsdDiaog) f;
            }
        }
        return null;
    }

    private static JSONObject order(GopBuyPayActivity pay) {
        String code = pay.getIntent().getStringExtra("orderCode");
        // Reads while holding the state's monitor, so the record is not read in the middle of a
        // backend change that holds the same lock.
        synchronized (AppHost.backend().state()) {
            return AppHost.backend().state().recByCode(null, code).d;
        }
    }

    @Test
    public void wrongSmsCodeFailsThePaymentAndLeavesTheOrderOpen() throws Exception {
        String phone = "13300000003";
        final GopBuyPayActivity pay = payScreen(phone, "6222020000000000031", "100");
        // Passing false types a code one digit off from the one the backend issued.
        BuyGuorenActivityTest.bankCardWithSmsCode(pay, phone, false);
        pay.findViewById(R.id.btn_gop_buy_pay).performClick();
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(pay, "123456")));

        // The code is only checked after the password is typed; the rejection comes back as a
        // toast and no result screen starts.
        assertTrue(AppHost.settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertEquals("PROCESSING", order(pay).getString("status"));
        assertEquals(0, AppHost.backend().balance(phone), 0);
    }

    @Test
    public void fiveWrongPayPasswordsLockThePayPassword() throws Exception {
        String phone = "13300000004";
        final GopBuyPayActivity pay = payScreen(phone, "6222020000000000041", "100");
        BuyGuorenActivityTest.bankCardWithSmsCode(pay, phone, true);

        // Four wrong passwords, each answered with the tries left, counting 4 down to 1; the
        // fifth, after the loop, locks.
        for (int left = 4; left >= 1; left--) {
            tapPay(pay);
            assertTrue(AppHost.settle(() -> AppHost.typePayPassword(pay, "111111")));
            // The count comes back inside the password dialog, not as a toast.
            final TextView result = (TextView) psdDialog(pay).getView().findViewById(R.id.paypsd_result);
            assertTrue(AppHost.settle(() -> result.getText().length() > 0));
            assertEquals("支付密码错误，还可以输入" + left + "次", result.getText().toString());
            // Checked on the first round only, because getNextStartedActivity consumes the intent.
            if (left == 4) {
                // "forgot" leads to the ways of resetting the pay password, for the buy (12)
                psdDialog(pay).getView().findViewById(R.id.btn_forget_psw).performClick();
                Intent forgot = shadowOf(pay).getNextStartedActivity();
                assertEquals(UpdateMethodActivity.class.getName(), forgot.getComponent().getClassName());
                assertEquals(12, forgot.getIntExtra("forget_paypsd_key", 0));
            }
            psdDialog(pay).getView().findViewById(R.id.close_pop).performClick();
            // The dialog must be gone and pay enabled again before the next round, or the next tap
            // would not open a fresh dialog.
            assertTrue(AppHost.settle(() -> psdDialog(pay) == null && pay.findViewById(R.id.btn_gop_buy_pay).isEnabled()));
        }
        // Remembered so the wait below notices a newly shown alert, not one left from earlier.
        final AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        tapPay(pay);
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(pay, "111111")));
        assertTrue(AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier));
        final AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lock.isShowing());
        // Once locked, no password dialog remains.
        assertNull(psdDialog(pay));
        // The lock message is the first child of the alert's dialog container.
        assertEquals(pay.getString(R.string.lbl_lock_pay5),
                ((TextView) ((ViewGroup) lock.findViewById(R.id.dialog)).getChildAt(0)).getText().toString());
        lock.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // still locked: paying again shows the lock instead of the password dialog
        tapPay(pay);
        // Each tap shows a new alert, which is why the wait compares against lock.
        assertTrue(AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != lock));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(psdDialog(pay));
        assertEquals("PROCESSING", order(pay).getString("status"));
        assertEquals(0, AppHost.backend().balance(phone), 0);
    }

    @Test
    public void aCreditCardAddedFromThePayScreenLeavesItAskingForAnotherCard() throws Exception {
        String phone = "13300000006";
        final GopBuyPayActivity pay = payScreen(phone, null, "100");
        final Button noCard = (Button) pay.findViewById(R.id.buy_no_bankCard_layout);
        // Without a card the pay screen offers adding one.
        assertTrue(AppHost.settle(() -> noCard.getVisibility() == View.VISIBLE));

        // the add-card screens end with this event; a credit card cannot pay for a buy
        GopBuyAddBankEvent added = new GopBuyAddBankEvent();
        added.setBankUpdate(true, AppHost.backend().addBankCard(phone, "6259390000000000061", phone));
        ProHelper.eventPost(added);
        // The button now asks to choose a card but stays visible, since the only card is a credit
        // card.
        assertTrue(AppHost.settle(() -> "选择银行卡".equals(noCard.getText().toString())));
        assertEquals(View.VISIBLE, noCard.getVisibility());
    }

    /** The pay screen ignores a second tap on pay within a second of the last one (its double-click guard). */
    private static void tapPay(GopBuyPayActivity pay) {
        // Moves the main looper's clock on a second so every call counts as a fresh tap, even in a
        // loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay.findViewById(R.id.btn_gop_buy_pay).performClick();
    }

    @Test
    public void alipayBuyTheProviderLeavesUnpaidStaysUnpaid() throws Exception {
        String phone = "13300000005";
        final GopBuyPayActivity pay = payScreen(phone, null, "50");
        pay.findViewById(R.id.pay_BC_ali_item).performClick();

        // Choosing Alipay hands off to the provider and finishes the pay screen.
        assertTrue(AppHost.settle(pay::isFinishing));
        // The request the screen sent to the payment library, recorded for the test.
        BCPay.PayParams asked = BCPay.getLastPayParamsForTest();
        assertEquals(BCReqParams.BCChannelTypes.BC_ALI_APP, asked.channelType);
        assertEquals(pay.getIntent().getStringExtra("orderCode"), asked.billNum);
        // The fee is in hundredths: 50 becomes 5000.
        assertEquals(5000, (int) asked.billTotalFee);
        assertNull(shadowOf(pay).peekNextStartedActivity());
        // The channel is recorded, but with no confirmation the order stays open and nothing is
        // credited.
        assertEquals("ALIPAY", order(pay).getString("payChannel"));
        assertEquals("PROCESSING", order(pay).getString("status"));
        assertEquals(0, AppHost.backend().balance(phone), 0);
    }
}
