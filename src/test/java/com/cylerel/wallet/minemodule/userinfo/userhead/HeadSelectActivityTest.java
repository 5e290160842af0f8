/*
 * Drives the avatar picker from the profile screen: a user signs in, opens the picker from the
 * icon row, waits for its grid to hold twelve images, taps the fourth and confirms. One choice
 * then has to show up in four places: the photo the backend stores for the user, the activity
 * result (code 10 with the URL in the selectedUrl extra), and the user record cached in SPUtils
 * under the phone number, whose data.photo must match.
 */
package com.cylerel.wallet.minemodule.userinfo.userhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HeadSelectActivityTest {

    @Test
    public void aPickedImageOfTheTwelveBecomesTheUsersPhoto() {
        AppHost.signIn("13600000050");
        Activity profile = MineFragmentTest.openProfile(MineFragmentTest.openMineTab());
        profile.findViewById(R.id.rl_user_icon).performClick();
        final Activity head = AppHost.next(profile);
        final GridView grid = (GridView) head.findViewById(R.id.head_img_gridView);
        // settle polls until the grid has an adapter, because reading the count before then would
        // fail on a null adapter.
        assertTrue(AppHost.settle(() -> grid.getAdapter() != null));
        assertEquals(12, grid.getAdapter().getCount());

        // Position 3 is the fourth image, which is why the URL read back from the adapter at
        // position 3 must end in 4.png.
        grid.performItemClick(null, 3, 3);
        head.findViewById(R.id.head_update_finish).performClick();

        assertTrue(AppHost.settle(head::isFinishing));
        String picked = (String) grid.getAdapter().getItem(3);
        assertTrue(picked.endsWith("static/head/4.png"));
        assertEquals(picked, AppHost.backend().userState("13600000050").getString("photo"));
        assertEquals(10, shadowOf(head).getResultCode());
        assertEquals(picked, shadowOf(head).getResultIntent().getStringExtra("selectedUrl"));
        String cached = (String) SPUtils.get(head, "13600000050", "");
        assertEquals(picked, JSON.parseObject(cached).getJSONObject("data").getString("photo"));
    }
}
