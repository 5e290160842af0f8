/*
 * Event with no constructor arguments; setBankUpdate fills the update flag and card id together.
 */
package com.cylerel.wallet.model.event.first.gopbuy;

import com.lormetec.base.common.event.ProEvent;

public class GopBuyAddBankEvent extends ProEvent {



	public boolean isBankUpdate() {
		return bankUpdate;
	}

	public long getCardId() {
		return bankcardId;
	}

	/**
	 * Both fields keep their defaults, false and 0, until setBankUpdate is called.
	 */
	private boolean bankUpdate;
	private long bankcardId;
 
	public void setBankUpdate(boolean bankUpdate,long bankid) {
		this.bankUpdate = bankUpdate;
		this.bankcardId = bankid;
	}

}
