/*
 * Plain data holder, not a ProEvent, with public fields defaulting to 0 and empty strings.
 */
package com.cylerel.wallet.model.event.mine;

public class MineUpdateEvent {

	public int hadMarketAdd = 0;// 是否绑定市场地址
	public int hadWalletAdd = 0;
	public String headUrl = "";//修改后的头像的Url
	public String nickName = "";	//修改后的昵称
	
}
