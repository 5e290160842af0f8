/*
 * Event whose single boolean flag starts false and is changed through setBankUpdate.
 */
package com.cylerel.wallet.model.event.realize;

import com.lormetec.base.common.event.ProEvent;

public class RealizeUpdateEvent extends ProEvent {



	public boolean isBankUpdate() {
		return bankUpdate;
	}

	public void setBankUpdate(boolean bankUpdate) {
		this.bankUpdate = bankUpdate;
	}

	private boolean bankUpdate;

}
