/*
 * Carries a public isUpdate flag that stays false unless the sender sets it.
 */
package com.cylerel.wallet.model.event.mine;

import com.lormetec.base.common.event.ProEvent;

/** 
 * 好友列表页刷新事件
 */
public class WalletContactsUpdateEvent extends ProEvent {
	
	public boolean isUpdate = false;
	
}
