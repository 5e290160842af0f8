/*
 * Robolectric tests for the address hub at Mine row 4 and the screens it opens: the user's own
 * address, the wallet and market address lists, and transfers made from them. Addresses are added
 * by tapping the add area and handing the scanner a result, and the screen's list and transfer
 * button then follow the backend. Transfer helpers come from TransfersActivityTest: userWith sets
 * up a user with a balance, waitForLimit waits for the transfer screen to be ready, send transfers
 * an amount. Sending 10 out of 100 leaves 89.99, so each transfer takes a further 0.01.
 */
package com.cylerel.wallet.minemodule.address;

import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.send;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.text;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.userWith;
import static com.cylerel.wallet.firstmodule.goptransfer.TransfersActivityTest.waitForLimit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test signs in its own phone number, so the addresses stored per user never carry over.
 */
@RunWith(AppTestRunner.class)
public class AddressMoreActivityTest {

    /**
     * A 35-character address: the wallet screen accepts it, the market screen refuses it.
     */
    private static final String WALLET = "GOP89ABCDEF0123456789ABCDEF01234567";
    /**
     * A 67-character address, the long form the market screen needs.
     */
    private static final String MARKET = "GOP0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";

    @Before
    public void cameraAllowed() {
        // The camera permission is granted before each test so the add tap can go to the scanner
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Taps the add area of a wallet or market screen and scans the given text. */
    private static void scan(Activity screen, String text) {
        // The tap starts the scanner; the result is set afterwards and handed back to the screen
        // as the scanner's activity result.
        screen.findViewById(R.id.address_add).performClick();
        CaptureActivity.setNextResultForTest(text);
        AppHost.returnResult(AppHost.next(screen), screen);
    }

    /** Opens a row of the address hub and waits for the screen's list of addresses. */
    private static Activity openRow(Activity more, int row, final int list) {
        // The screen's list gets its adapter only after the addresses are loaded, so the wait
        // makes sure the screen shows backend data.
        more.findViewById(row).performClick();
        final Activity screen = AppHost.next(more);
        assertTrue(AppHost.settle(() -> ((ListView) screen.findViewById(list)).getAdapter() != null));
        return screen;
    }

    /** Taps the screen's transfer button: the transfer screen, once its limit is shown. */
    private static TransfersActivity transferFrom(final Activity screen) {
        // The transfer screen starts after an asynchronous step, hence the wait on
        // peekNextStartedActivity before AppHost.next takes it.
        screen.findViewById(R.id.address_btn_transfer).performClick();
        assertTrue(AppHost.settle(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return waitForLimit((TransfersActivity) AppHost.next(screen));
    }

    @Test
    public void hubShowsTheAddressesAndCopiesTheOwnGopAddress() {
        AppHost.signIn("13400000201");
        String own = AppHost.backend().userState("13400000201").getString("internalAddress");
        Activity more = AppHost.openMineRow(4);
        // A new user has no wallet address, so its row reads "未设置".
        assertTrue(AppHost.screen(more).contains("钱包地址\n  TextView: 未设置"));

        more.findViewById(R.id.siv_gop_address).performClick();
        Activity address = AppHost.next(more);
        // The own-address screen shows the internal address the backend holds for the user.
        assertEquals(own, text(address, R.id.guoren_address));
        // Tapping the address copies it to the clipboard and shows a toast.
        address.findViewById(R.id.guoren_address).performClick();

        ClipboardManager clipboard = (ClipboardManager) address.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(own, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferWithoutRealNameAsksForItFirst() {
        AppHost.signIn("13400000205");
        final Activity more = AppHost.openMineRow(4);
        // The title's right button opens the menu holding the transfer entry.
        more.findViewById(R.id.addmore_title_right).performClick();
        more.findViewById(R.id.address_more_transfer).performClick();
        // Without a real name, a dialog tagged with the activity's name asks for one first.
        assertTrue(AppHost.settle(() -> more.getFragmentManager().findFragmentByTag("AddressMoreActivity") != null));

        more.getFragmentManager().findFragmentByTag("AddressMoreActivity").getView()
                .findViewById(R.id.dialog_button2_ok).performClick();

        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(NameAuthenActivity.class.getName(), next.getComponent().getClassName());
        // The real-name screen receives 13 as its "authen_psd_tag" extra.
        assertEquals(13, next.getIntExtra("authen_psd_tag", 0));
    }

    @Test
    public void walletAddressAddedByScanTakesATransferAndIsDeletedBySwipe() {
        String me = "13400000211";
        userWith(me, 100);
        Activity more = AppHost.openMineRow(4);
        final Activity wallet = openRow(more, R.id.siv_wallet_address, R.id.address_wallet_lv);

        scan(wallet, WALLET);
        // The transfer button is enabled only once a saved address is listed.
        assertTrue(AppHost.settle(() -> wallet.findViewById(R.id.address_btn_transfer).isEnabled()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The listed address is masked, keeping its first eight and last four characters.
        assertTrue(AppHost.screen(wallet).contains("GOP89ABC******4567"));

        TransfersActivity transfer = transferFrom(wallet);
        assertEquals(transfer.getString(R.string.my_wallet), text(transfer, R.id.trans_top_title));
        send(transfer, "10");
        // 100 less the 10 sent less the 0.01 charge leaves 89.99.
        assertEquals(89.99, AppHost.backend().balance(me), 0.0001);

        ((SwipeMenuListView) wallet.findViewById(R.id.address_wallet_lv)).performMenuItemClick(0, 0);
        // Deleting the only row through its swipe menu disables the transfer button again, and the
        // backend drops the wallet entry.
        assertTrue(AppHost.settle(() -> !wallet.findViewById(R.id.address_btn_transfer).isEnabled()));
        assertNull(AppHost.backend().userState(me).get("wallet"));
    }

    @Test
    public void scannedTextThatIsNoAddressIsRefused() {
        AppHost.signIn("13400000221");
        final Activity wallet = openRow(AppHost.openMineRow(4), R.id.siv_wallet_address, R.id.address_wallet_lv);

        // Text that is not an address is refused with a toast, and nothing is stored.
        scan(wallet, "https://www.wallet.example/GOP");

        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.backend().userState("13400000221").get("wallet"));
        assertFalse(wallet.findViewById(R.id.address_btn_transfer).isEnabled());
    }

    @Test
    public void marketAddressMustBeTheLongFormThenTakesATransferAndIsDeleted() {
        String me = "13400000231";
        userWith(me, 100);
        final Activity more = AppHost.openMineRow(4);
        final Activity market = openRow(more, R.id.siv_market_address, R.id.address_market_smlv);

        // The shorter wallet form is refused here with its own toast; only the long form is saved.
        scan(market, WALLET);
        assertEquals("请输入正确的碧谷网地址", ShadowToast.getTextOfLatestToast());
        scan(market, MARKET);
        assertTrue(AppHost.settle(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(MARKET, AppHost.backend().userState(me).getString("marketAddress"));

        TransfersActivity transfer = transferFrom(market);
        assertEquals(transfer.getString(R.string.gop_market), text(transfer, R.id.trans_top_title));
        send(transfer, "10");
        assertEquals(89.99, AppHost.backend().balance(me), 0.0001);

        market.onBackPressed();
        // Back on the hub, the market row reads "查看" while an address is saved and "未设置" after it
        // is deleted.
        assertTrue(AppHost.screen(more).contains("我的市场地址\n  TextView: 查看"));
        final Activity again = openRow(more, R.id.siv_market_address, R.id.address_market_smlv);
        ((SwipeMenuListView) again.findViewById(R.id.address_market_smlv)).performMenuItemClick(0, 0);
        assertTrue(AppHost.settle(() -> !again.findViewById(R.id.address_btn_transfer).isEnabled()));
        // The backend keeps the market address key and sets it to an empty string when the address
        // is deleted.
        assertEquals("", AppHost.backend().userState(me).getString("marketAddress"));
        again.onBackPressed();
        assertTrue(AppHost.screen(more).contains("我的市场地址\n  TextView: 未设置"));
    }
}
