/*
 * Forwards every received broadcast intent unchanged to the registered MessageListener;
 * setListener must run first, since onReceive calls the listener without a null check.
 */
package com.cylerel.wallet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 *   接收消息
 */
public class MsgReceiver extends BroadcastReceiver {

    MessageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.doReceiverMsg(intent);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {
        void doReceiverMsg(Intent intent);
    }
}
