/*
 * Event carrying one boolean flag; the constructor sets it and getMsg returns it unchanged.
 */
package com.cylerel.wallet.model.event.first;

import com.lormetec.base.common.event.ProEvent;

public class AccountListEvent extends ProEvent {


	public AccountListEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	public boolean getMsg() {
		return mMsg;
	}

}
