/*
 * Tests the profile screen reached from the mine tab: the values its rows show for a fresh user,
 * and the WeChat binding flow. rowValue and rowPoint read the value and point texts inside a
 * SettingItemView row, and other tests in this package tree use them too.
 */
package com.cylerel.wallet.minemodule.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.MineFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UserInfoActivityTest {

    /** The value text of a SettingItemView row of the profile. */
    public static String rowValue(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tv_is_setting)).getText().toString();
    }

    /**
     * Reads the point text of a row, which for the WeChat row holds its binding state.
     */
    public static String rowPoint(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tv_point_setting_item)).getText().toString();
    }

    @Test
    public void theProfileShowsTheUserOfTheMineTab() {
        AppHost.signIn("13600000030");
        Activity profile = MineFragmentTest.openProfile(MineFragmentTest.openMineTab());

        assertEquals(UserInfoActivity.class, profile.getClass());
        assertEquals("个人中心", MineFragmentTest.text(profile, R.id.tv_user_title));
        assertEquals("未设置", rowValue(profile, R.id.siv_nick));
        // The account is masked to its first three and last four digits: 13600000030 becomes
        // 136****0030.
        assertEquals("136****0030", rowValue(profile, R.id.siv_account));
        assertEquals("去绑定", rowPoint(profile, R.id.siv_wx));
    }

    @Test
    public void bindingWeChatClearsItsRedPointsAndTheAnswerMarksTheRowBound() {
        AppHost.signIn("13600000031");
        // The code is mapped to a union id beforehand, so the backend can accept the code the
        // WeChat answer delivers later.
        AppHost.backend().mapWxCode("wx-code-13600000031", "union-13600000031");
        final Activity home = MineFragmentTest.openMineTab();
        final Activity profile = MineFragmentTest.openProfile(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_point).getVisibility());

        // Tapping the row clears the red point on the row and on the home screen at once, before
        // any answer arrives; mine_point only has to stop being visible.
        profile.findViewById(R.id.siv_wx).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.siv_wx).findViewById(R.id.point_setting_item).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.point_setting_userinfo).getVisibility());
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.mine_point).getVisibility());

        AppHost.weChatAnswers("wechat_sdk_cylerel_state", "wx-code-13600000031");
        assertTrue(AppHost.settle(() -> "已绑定".equals(rowPoint(profile, R.id.siv_wx))));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.backend().userState("13600000031").getBooleanValue("bindWxOpen"));
    }
}
