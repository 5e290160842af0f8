/*
 * Checks the Mine tab of Home: its header shows the profile that user/info returns, and its red
 * points and rows lead to their screens. Its helpers are public static, so they can be called from
 * other classes: openMineTab launches signed in and selects the tab; openProfile waits for
 * user/info and opens the profile from the header; text reads a view's text and returns null while
 * the view is absent. mineFragment finds the fragment among the activity's support fragments so
 * its loaded userInfo can be polled.
 */
package com.cylerel.wallet.minemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountListActivity;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.minemodule.address.AddressMoreActivity;
import com.cylerel.wallet.minemodule.bankcard.MyBankCardActivity;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.minemodule.userinfo.UserInfoActivity;
import com.cylerel.wallet.web.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    /** Launches the app for the signed-in user and opens the Mine tab of the Home screen. */
    public static Activity openMineTab() {
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.func_mine).performClick();
        return home;
    }

    /** From the Mine tab, taps the header once user/info has answered and opens the profile it starts. */
    public static Activity openProfile(final Activity home) {
        final MineFragment mine = mineFragment(home);
        // The usertag is filled only once user/info has answered, so tapping the header before
        // that could start the profile without data.
        assertTrue(AppHost.settle(() -> !TextUtils.isEmpty(mine.userInfo.getUsertag())));
        home.findViewById(R.id.mine_ll_top).performClick();
        return AppHost.next(home);
    }

    static MineFragment mineFragment(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        // No MineFragment among the support fragments fails the calling test at this point.
        throw new AssertionError("no Mine tab");
    }

    /** The text of the activity's view with this id; null while there is no such view (a fragment not shown yet). */
    public static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void showsTheProfileFromUserInfoWithItsRedPointsAndRowsOpenTheirScreens() {
        AppHost.signIn("13600000010");
        // The nickname is set in the backend before the tab opens, so the header must show what
        // user/info returned.
        AppHost.backend().state().userByPhone("13600000010").nickname = "果仁小明";
        final Activity home = openMineTab();

        assertTrue(AppHost.settle(() -> "果仁小明".equals(text(home, R.id.mine_user_name))));
        // The phone is shown masked, with the first three and last four digits kept and the middle
        // four replaced by stars, inside parentheses.
        assertEquals("(136****0010)", text(home, R.id.mine_user_phone));
        // a new user has not bound WeChat yet: its dot and the Mine tab's dot show
        assertEquals(View.VISIBLE, home.findViewById(R.id.point_setting_userinfo).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_point).getVisibility());

        ListView rows = (ListView) home.findViewById(R.id.lv_mine);
        // Bank card is at position 1, and each screens[i] below is opened by the row at position i
        // + 1.
        assertEquals("银行卡", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_setting_title)).getText().toString());
        Class<?>[] screens = {MyBankCardActivity.class, ContactsActivity.class, SecurityActivity.class,
                AddressMoreActivity.class, WebViewActivity2.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The click passes no view and uses the position as id; getNextStartedActivity takes
            // each start off the queue, so the next check sees only the next row's screen.
            rows.performItemClick(null, i + 1, i + 1);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.mine_ll_top).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_account).performClick();
        assertEquals(AccountListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_meesage).performClick();
        Intent messages = shadowOf(home).getNextStartedActivity();
        assertEquals(XTListActivity.class.getName(), messages.getComponent().getClassName());
        // The message screen is started with a "fromHome" extra whose value is also "fromHome".
        assertEquals("fromHome", messages.getStringExtra("fromHome"));
    }
}
