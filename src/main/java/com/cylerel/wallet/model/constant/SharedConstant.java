package com.cylerel.wallet.model.constant;

/**
 * Keys of the share platforms registered at start-up. Placeholders, like the other platform keys
 * of CylerelApplication.
 */
public class SharedConstant {
	public static String Appkey_Qq = "YOUR_QQ_APP_ID";
	public static String Appsecret_Qq = "YOUR_QQ_APP_KEY";
}
