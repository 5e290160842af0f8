/*
 * Checks that a connectivity change reloads the user info shown on the Mine tab when the network
 * comes back, and not when it goes away. mineTabLoaded signs in, opens Home on the Mine tab and
 * stores the token in a field used by the request counts. Each test then edits the nickname on the
 * backend only, so the label changes only if the app fetches the user info again. network() sets
 * mobile and Wi-Fi states on the shadow ConnectivityManager and delivers the broadcast
 * synchronously.
 */
package com.cylerel.wallet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(AppTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void networkBackReloadsTheUserInfoOnTheMineTab() {
        String phone = "13200000111";
        TextView name = mineTabLoaded(phone);
        // The edit is made on the backend alone; the label can only show it after a new user/info
        // request.
        AppHost.backend().state().userByPhone(phone).nickname = "回到网络";

        // Wi-Fi connected and mobile off is a connected state, which triggers the reload.
        network(false, true);
        assertTrue(AppHost.settle(() -> "回到网络".equals(name.getText().toString())));
    }

    @Test
    public void losingTheNetworkReloadsNothing() {
        String phone = "13200000112";
        TextView name = mineTabLoaded(phone);
        // The baseline count is 3 here, since mineTabLoaded waited for exactly that many requests.
        int before = AppHost.backend().requestCount("user/info", token);
        AppHost.backend().state().userByPhone(phone).nickname = "离线";

        // Both networks down: no request should follow this change.
        network(false, false);
        // the next change (back online) is the one that reloads: once its answer shows, one request was made
        network(true, false);
        assertTrue(AppHost.settle(() -> "离线".equals(name.getText().toString())));
        // Exactly one request past the baseline (3 before, 4 now), so the disconnect itself sent
        // none.
        assertEquals(before + 1, AppHost.backend().requestCount("user/info", token));
    }

    /**
     * Set by mineTabLoaded and read by the tests' request counts, so mineTabLoaded must run before
     * any count is taken.
     */
    private String token;

    /** Home opened on the Mine tab, once sign-in, Home and Mine have each loaded the user info. */
    private TextView mineTabLoaded(String phone) {
        token = AppHost.signIn(phone);
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.func_mine).performClick();
        // The request count is kept per token, so only this user's requests are counted toward the
        // three.
        assertTrue(AppHost.settle(() -> AppHost.backend().requestCount("user/info", token) == 3));
        return (TextView) home.findViewById(R.id.mine_user_name);
    }

    /** Sets the mobile and Wi-Fi state and sends the system's connectivity broadcast, delivered at once. */
    private static void network(boolean mobile, boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the receiver before network() returns, so callers can assert
        // right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed and coarse states agree, with subtype 0 and
        // availability true.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
