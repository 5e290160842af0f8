/*
 * Event carrying a single int, fixed by the constructor and read back through getMsg.
 */
package com.cylerel.wallet.model.event;

import com.lormetec.base.common.event.ProEvent;

public class LoginLocked extends ProEvent {


	public LoginLocked(int msg) {
		mMsg = msg;
	}

	private int mMsg;

	public int getMsg() {
		return mMsg;
	}

}
