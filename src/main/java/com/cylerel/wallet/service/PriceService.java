/*
 * Runs a polling loop on the shared HTTP thread pool that logs once every 5 seconds while the
 * service is alive and the network is allowed. isNetworkAllowed decides from mobileAllowed and the
 * current Wi‑Fi and mobile state. broadcastPrice sends a double under price_key with a fixed
 * action.
 */
package com.cylerel.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.threadpool.ThreadPoolManager;

public class PriceService extends Service {

    public double price = 0;

    /**
     * This field is volatile so that onDestroy's write is seen by the pool thread, which ends its
     * loop after the current sleep.
     */
    public volatile boolean running = true;

    /**
     * When false, only Wi‑Fi counts as allowed; when true, either Wi‑Fi or mobile does.
     */
    public boolean mobileAllowed = true; // 默认使用移动网络

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command submits another loop task, so repeated starts run loops side by side.
        startPriceLoop();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    /**
     * 根据当前网络状态判断是否允许访问网络
     */
    public boolean isNetworkAllowed() {
        if (mobileAllowed) {
            if (ProConstants.isWifiConnected() || ProConstants.isMobileConnected()) {
                L.i("当前有wifi和蜂窝网络");
                return true;
            }
        } else {
            if (ProConstants.isWifiConnected()) {
                L.i("当前有wifi");
                return true;
            }
        }
        return false;
    }

    public void startPriceLoop(){
        ThreadPoolManager.getInstance().getHttpExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends for good once the network is disallowed; it resumes only when
                // another start command submits a new task.
                while (running && isNetworkAllowed()){
                    L.i("PriceService--onStartCommand--price");
                    SystemClock.sleep(5000);
                }
            }
        });
    }

    protected void broadcastPrice(double price) {
        L.i("PriceService--price--"+price);
        Intent intent = new Intent();
        intent.setAction("com.cylerel.wallet.price.receiver");
        intent.putExtra("price_key",price);
        sendBroadcast(intent);
    }
}
