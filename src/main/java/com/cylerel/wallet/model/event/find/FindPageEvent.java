/*
 * Event carrying one boolean flag, set only by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.find;

import com.lormetec.base.common.event.ProEvent;

public class FindPageEvent extends ProEvent {


	public FindPageEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
}
