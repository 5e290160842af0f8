package com.cylerel.wallet.model.constant;

/**
 * Intent extra keys, their values and request/result codes of the contact and address screens.
 */
public class IntentKeys {
	public static final String KEY_TRANSFER_TYPE = "transfer_type";
	public static final String KEY_TRANSFER_ADDRESS = "transfer_address";
	public static final String KEY_ADDRESS_MODE = "address_mode";

	public static final int TRANSFER_TYPE_MARKET = 2;

	public static final int ADDRESS_MODE_SUBMIT = 1;

	public static final int CODE_REMARK_NAME = 201;

	/** Set when a pay result asks the phone recharge screen to reload. */
	public static boolean phonePayRefresh = false;
}
