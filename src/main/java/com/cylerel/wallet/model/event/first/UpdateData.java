/*
 * Event carrying a boolean fixed at construction plus an int header state that senders may set
 * afterwards.
 */
package com.cylerel.wallet.model.event.first;

import com.lormetec.base.common.event.ProEvent;

public class UpdateData extends ProEvent {


	public UpdateData(boolean msg) {
		mMsg = msg;
	}

	/**
	 * The false initializer runs before the constructor body, so the constructor's argument always
	 * replaces it.
	 */
	private boolean mMsg = false;

	/**
	 * Stays -1 when setTopHeaderState is never called, so receivers can tell "not given" from a
	 * set value.
	 */
	private int topHeaderState = -1;

	public int getTopHeaderState() {
		return topHeaderState;
	}

	public void setTopHeaderState(int topHeaderState) {
		this.topHeaderState = topHeaderState;
	}

	public boolean getMsg() {
		return mMsg;
	}
}
