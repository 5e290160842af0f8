/*
 * Classifies each received broadcast as connected or not from the mobile and Wi‑Fi network states,
 * and reports the result to a single NetworkStateListener. setListener must install that listener
 * before any broadcast arrives, because onReceive calls it without a null check.
 */
package com.cylerel.wallet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 *   监听网络状态
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    NetworkStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // There is no network only when mobile is absent or disconnected and Wi‑Fi is
        // disconnected; either one connected counts as having a network.
        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
            listener.noNetWorkMethod();
        } else {
            listener.hasNetWorkMethod();
        }
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public interface NetworkStateListener {
        void noNetWorkMethod();

        void hasNetWorkMethod();
    }

}
