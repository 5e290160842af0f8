/*
 * Event whose three public fields start as true and two empty strings unless a sender changes
 * them.
 */
package com.cylerel.wallet.model.event.mine;

import com.lormetec.base.common.event.ProEvent;

public class AddressMoreUpdate extends ProEvent {
	
	
	public boolean isWalletAddress = true;
	
	public String hadMarketAdd = "";
	public String hadWalletAdd = "";

}
