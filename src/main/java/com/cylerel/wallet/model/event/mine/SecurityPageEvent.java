package com.cylerel.wallet.model.event.mine;

import com.lormetec.base.common.event.ProEvent;

/**
 * Tells the security centre which of its rows changed; the text is one entry of
 * R.array.security_item, fixed at construction.
 */
public class SecurityPageEvent extends ProEvent {

	public SecurityPageEvent(String updateItem) {
		this.updateItem = updateItem;
	}

	private String updateItem;

	public String getUpdateItem() {
		return updateItem;
	}
}
