package com.cylerel.wallet.model.constants;

/**
 * Older name of model.constant.IntentKeys, plus the keys of the transfer-in screen.
 */
public class IntentKeys extends com.cylerel.wallet.model.constant.IntentKeys {
	public static final String TRANSFER_IN_ID = "transferInId";
	/** Result code of the remark screen; same value as CODE_REMARK_NAME. */
	public static final int REMARK_RESULT_CODE = CODE_REMARK_NAME;
}
