/*
 * Event carrying one boolean flag, fixed by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.globe;

import com.lormetec.base.common.event.ProEvent;

public class OnlyArgumnetEvent extends ProEvent {


	public OnlyArgumnetEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
}
