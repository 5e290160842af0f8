/*
 * Tests of selling GOP for cash through RealizeActivity. seller sets up a certified user with a
 * pay password, a bound savings card and a balance, and openRealize taps the home entry and waits
 * until the card is shown. The main test checks the GOP figure, confirms, types the pay password
 * and checks the lowered balance. It then follows the link on the market authorisation page,
 * fetched from the backend, into the bill detail. Other tests check the minimum and daily maximum
 * refusals, and the tip shown instead of the screen for a forbidden seller.
 */
package com.cylerel.wallet.firstmodule.realize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.utils.MD5Encoder;
import com.cylerel.wallet.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AppTestRunner.class)
public class RealizeActivityTest {

    /** A verified seller with pay password 123456, a savings card on the seller's phone and the given GOP. */
    public static void seller(String phone, String cardNo, double gop) throws Exception {
        AppHost.signIn(phone);
        AppHost.backend().setCertified(phone, "张三", "110101199001011234");
        // The backend stores the MD5 form of the password, and tests type the plain digits.
        AppHost.backend().setPayPassword(phone, MD5Encoder.encode("123456"));
        // The card is bound to the seller's own phone number.
        AppHost.backend().addBankCard(phone, cardNo, phone);
        AppHost.backend().setBalance(phone, gop);
    }

    /** Taps the home tab's sell entry and returns the sale screen once it shows the card. */
    public static RealizeActivity openRealize(Activity home) {
        home.findViewById(R.id.rl_out_layout).performClick();
        // The tap starts the screen only after an asynchronous check, so the wait runs until an
        // intent exists.
        assertTrue(AppHost.settle(() -> shadowOf(home).peekNextStartedActivity() != null));
        final RealizeActivity realize = (RealizeActivity) AppHost.next(home);
        // The card label loads asynchronously and ends with the card's last four digits in
        // parentheses, so the closing ")" shows it has loaded.
        assertTrue(AppHost.settle(() -> realize.realize_bankCard.getText().toString().endsWith(")")));
        return realize;
    }

    /**
     * This returns the first added fragment of the given type, or null. Unlike the version-dialog
     * finder it does not require a view.
     */
    private static <T extends Fragment> T dialog(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** What the market site serves at the page's address (the backend replacement stands in for it). */
    private static String marketPage(String url) throws Exception {
        // The path without its leading slash and the raw query are appended to the backend's base
        // URL, so "/a/b.html?c=1" becomes baseUrl + "a/b.html?c=1". A URL with no query gives
        // "?null".
        URI uri = new URI(url);
        URL local = new URL(AppHost.backend().baseUrl() + uri.getRawPath().substring(1) + "?" + uri.getRawQuery());
        try (InputStream in = local.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, and never 0 with a non-empty buffer, so
            // the loop stops only at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void saleLowersTheBalanceAndShowsTheResultPage() throws Exception {
        String phone = "13300000101";
        seller(phone, "6222020000000000101", 1000);
        final RealizeActivity realize = openRealize(AppHost.launchSignedIn());
        assertEquals("中国工商银行 储蓄卡 (0101)", realize.realize_bankCard.getText().toString());
        // The charge text reports three free sales left this month.
        assertEquals("本月剩余免费次数3次", realize.realize_charge_desc.getText().toString());

        realize.et_realize_rmb.setText("200");
        // Only digits and dots are kept from the price label.
        double ask = Double.parseDouble(realize.realize_tv_gopPrice.getText().toString().replaceAll("[^0-9.]", ""));
        // The GOP needed is 200 divided by the price, rounded up to three decimals. At a price of
        // 7 that is 28.5714… and shows as 28.572.
        String gop = new BigDecimal("200").divide(BigDecimal.valueOf(ask), 3, RoundingMode.UP).toPlainString();
        assertEquals(gop, ((TextView) realize.findViewById(R.id.tv_realize_gop)).getText().toString());
        assertTrue(realize.realize_btn.isEnabled());
        realize.realize_btn.performClick();
        // The sell button first asks for confirmation in a two-choice dialog.
        assertTrue(AppHost.settle(() -> dialog(realize, TwoSelectDialog.class) != null));
        dialog(realize, TwoSelectDialog.class).getDialog().findViewById(R.id.dialog_button2_ok).performClick();
        // typePayPassword is retried until the password dialog is there to take the digits.
        assertTrue(AppHost.settle(() -> AppHost.typePayPassword(realize, "123456")));
        assertTrue(AppHost.settle(() -> shadowOf(realize).peekNextStartedActivity() != null));
        // The tolerance of 0.0005 is half a unit in the third decimal, which allows for how the
        // backend stores the balance.
        assertEquals(1000 - Double.parseDouble(gop), AppHost.backend().balance(phone), 0.0005);

        // the market site's authorisation page, whose link leads back into the app's bill detail
        WebViewActivity web = (WebViewActivity) AppHost.next(realize);
        android.webkit.WebView page = (android.webkit.WebView) web.webview.getView();
        // The result page is the last URL the WebView loaded, and it carries the sale's
        // withdrawCode.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.contains("auth/gp-authorization-new.html?withdrawCode="));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(marketPage(url));
        assertTrue(link.find());
        // The page's first link, resolved against the page URL, is given to the WebViewClient as
        // if it were tapped, and the client opens the bill detail.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new URI(url).resolve(link.group(1)).toString());

        final AccountDetailActivity detail = (AccountDetailActivity) AppHost.next(web);
        assertTrue(AppHost.settle(() -> detail.findViewById(R.id.realize_process_money) != null));
        // The cash amount shows with two decimals.
        assertEquals("200.00", ((TextView) detail.findViewById(R.id.realize_process_money)).getText().toString());
        assertEquals(gop, ((TextView) detail.findViewById(R.id.process_realize_gop_num)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.realize_process_bank)).getText().toString().startsWith("中国工商银行"));
    }

    @Test
    public void amountsUnderTheMinimumOrOverTheDailyMaximumAreRefused() throws Exception {
        String phone = "13300000102";
        seller(phone, "6222020000000000102", 100);
        final RealizeActivity realize = openRealize(AppHost.launchSignedIn());
        // The daily maximum is the hint with its fixed prefix removed.
        String max = realize.et_realize_rmb.getHint().toString().replace("今日最多可取出", "");

        // 99.99 is one cent under the 100.00 minimum.
        realize.et_realize_rmb.setText("99.99");
        realize.realize_btn.performClick();
        assertEquals("单笔至少取出100.00元", ShadowToast.getTextOfLatestToast());
        // One cent over the maximum.
        realize.et_realize_rmb.setText(new BigDecimal(max).add(new BigDecimal("0.01")).toPlainString());
        // a second tap on the same button within a second is swallowed by the screen, so the user takes a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        realize.realize_btn.performClick();
        assertEquals("今日最多可取出" + max + "元", ShadowToast.getTextOfLatestToast());

        // The condition is never true, so this only lets 300 units of settling pass for any late
        // dialog. The result is ignored on purpose.
        AppHost.settle(() -> false, 300);
        assertNull(dialog(realize, TwoSelectDialog.class));
        assertNull(dialog(realize, CustomizePsdDiaog.class));
        // Neither refused amount reached the backend, so the balance is unchanged.
        assertEquals(100, AppHost.backend().balance(phone), 0);
    }

    @Test
    public void forbiddenSellerGetsATipInsteadOfTheSaleScreen() throws Exception {
        String phone = "13300000103";
        seller(phone, "6222020000000000103", 100);
        // The backend marks the seller as forbidden, which the home entry checks before opening
        // the screen.
        AppHost.backend().setWithdrawForbidden(phone, true);
        final Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.rl_out_layout).performClick();

        assertTrue(AppHost.settle(() -> dialog(home, ProTipsDialog.class) != null));
        DialogFragment tip = dialog(home, ProTipsDialog.class);
        assertEquals(home.getString(R.string.realize_forbid_tips),
                ((TextView) tip.getDialog().findViewById(R.id.dialog_content)).getText().toString());
        // No sale screen was started.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
