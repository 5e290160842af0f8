/*
 * Checks that a launch without a token shows Splash's no-login layout and the bonus figures the
 * server's config supplies. The two config values are changed before launch and restored in
 * finally, so later tests see the usual values even if an assertion fails.
 */
package com.cylerel.wallet.login.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutTokenShowsNoLoginLayoutAndTheServersBonus() {
        AppHost.prepare();
        AppHost.backend().setConfig("v3NewUserBonusRate", 0.5);
        AppHost.backend().setConfig("v3RegisterExpGops", "[{\"money\":8},{\"money\":100}]");
        try {
            final SplashActivity splash = (SplashActivity) AppHost.launch();
            final TextView expBag = (TextView) splash.findViewById(R.id.tv_expBag);

            // tv_expBag shows the sum of the money entries, 8 + 100 = 108, once the config has
            // been fetched.
            assertTrue(AppHost.settle(() -> "108".equals(expBag.getText().toString())));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.noLogin_layout).getVisibility());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_login).getVisibility());
            TextView bonusYear = (TextView) splash.findViewById(R.id.tv_bonus_year);
            // A rate of 0.5 is shown as 50.0 percent.
            assertEquals("年化50.0%分红", bonusYear.getText().toString());
        } finally {
            AppHost.backend().setConfig("v3NewUserBonusRate", 0.12);
            AppHost.backend().setConfig("v3RegisterExpGops", "[{\"money\":88},{\"money\":100}]");
        }
    }
}
