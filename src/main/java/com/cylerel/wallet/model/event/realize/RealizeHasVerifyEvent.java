/*
 * Event carrying one boolean flag, set only by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.realize;

import com.lormetec.base.common.event.ProEvent;

public class RealizeHasVerifyEvent extends ProEvent {


	public RealizeHasVerifyEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
	
}
