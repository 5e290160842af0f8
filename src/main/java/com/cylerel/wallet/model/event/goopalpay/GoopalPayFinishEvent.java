/*
 * Event carrying one boolean flag, set only by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.goopalpay;

import com.lormetec.base.common.event.ProEvent;

public class GoopalPayFinishEvent extends ProEvent {


	public GoopalPayFinishEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
}
