package com.cylerel.wallet.model.constant;

/**
 * Shared keys and flags (the successor of globe.Constants). The string values are the
 * SharedPreferences / request keys themselves.
 */
public class Constants {
	/** Request parameter and SharedPreferences key of the login token. */
	public static final String gopToken = "gopToken";
	/** SharedPreferences key of the logged-in phone number (also the key of that user's cached info). */
	public static String user_phone = "user_phone";
	/** SharedPreferences key of the session id, cleared on logout. */
	public static String sessionId = "sessionId";
	/** Set to 1 once a bank card was added on the pay path. */
	public static int isAddBank = 0;
	/** Set when a result screen sends the user on to buy GOP; read and reset by the next screen. */
	public static boolean isToBuyGop = false;

	/** Extras of the older transfer result screens: where they were opened from, and the transfer. */
	public static final String KEY_PAGE_FROM = "page_from";
	public static final String KEY_TRANSFER_OUT_ID = "transferOutId";
	/** Values of KEY_PAGE_FROM. */
	public static final int PAGE_TRANSFER = 0;
	public static final int PAGE_BILL_LIST = 1;
	public static final int PAGE_CONTACT_TRANSFER = 2;
	/** Result code of the remark screen (the same value as globe.Constants.remarkCode). */
	public static final int RESULT_REMARK = 201;
}
