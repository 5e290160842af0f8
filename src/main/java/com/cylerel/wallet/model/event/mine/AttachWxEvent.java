/*
 * Event carrying a boolean fixed at construction and an optional user info string.
 */
package com.cylerel.wallet.model.event.mine;

import com.lormetec.base.common.event.ProEvent;

public class AttachWxEvent extends ProEvent {


	public AttachWxEvent(boolean msg) {
		mMsg = msg;
	}

	private boolean mMsg;

	/**
	 * Stays null unless setUserInfo is called after construction.
	 */
	private String userInfo;

	public boolean getMsg() {
		return mMsg;
	}


	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
