package com.cylerel.wallet.wxapi;

/**
 * WeChat open-platform app id used for login, binding and WeChat pay. A placeholder, like the
 * other platform keys of CylerelApplication.
 */
public class WeChatConfig {
	public static final String appId = "YOUR_WECHAT_APP_ID";

	public static String getWeChatAppId() {
		return appId;
	}
}
