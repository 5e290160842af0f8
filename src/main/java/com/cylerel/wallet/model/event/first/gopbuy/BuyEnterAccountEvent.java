/*
 * Event carrying one boolean flag, set only by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.first.gopbuy;

import com.lormetec.base.common.event.ProEvent;

public class BuyEnterAccountEvent extends ProEvent {


	public BuyEnterAccountEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
}
