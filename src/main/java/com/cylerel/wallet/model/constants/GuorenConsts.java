package com.cylerel.wallet.model.constants;

import com.cylerel.wallet.model.constant.BusinessConstant;

/**
 * Older name of the bill-list filter values.
 */
public class GuorenConsts {
	public static final String[] ACCOUNT_FILTER_CHOOSER_R = BusinessConstant.account_chooser_arguments;
}
