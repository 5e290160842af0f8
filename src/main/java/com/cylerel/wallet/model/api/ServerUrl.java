package com.cylerel.wallet.model.api;

import com.lormetec.base.module.http.url.UrlUtils;

/**
 * Absolute GET URLs of the older screens, built once at class load.
 */
public class ServerUrl {
	/** Current buy price. */
	public static final String NOW_PRICE = UrlUtils.getCurrentUrl() + "market/price/buy";
}
