/*
 * Event carrying one boolean flag, set only by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.mine;

import com.lormetec.base.common.event.ProEvent;

public class BankDeleteEvent extends ProEvent {


	public BankDeleteEvent(boolean msg) {
		mMsg = msg;

	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}
}
