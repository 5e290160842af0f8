package com.cylerel.wallet.wealthmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cylerel.wallet.project.L;

/**
 * 消息到达广播接收器
 * 
 */
public class WealthFragment$MsgReceiver extends BroadcastReceiver {

	final WealthFragment owner;

	public WealthFragment$MsgReceiver(WealthFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This only shows the dot. It does not set CylerelApplication.hasNewMessage.
		owner.new_msg_dot.setVisibility(View.VISIBLE);
		L.i("---财富页接收到消息--");
	}

}
