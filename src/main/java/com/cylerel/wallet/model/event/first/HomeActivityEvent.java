/*
 * Event carrying one boolean, stored in newMsg by the constructor and returned by getMsg.
 */
package com.cylerel.wallet.model.event.first;

import com.lormetec.base.common.event.ProEvent;

public class HomeActivityEvent extends ProEvent {


	public HomeActivityEvent(boolean msg) {
		newMsg = msg;

	}

	private boolean newMsg;

	public boolean getMsg() {
		return newMsg;
	}
}
