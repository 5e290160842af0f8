package com.cylerel.wallet.model.net;

import com.lormetec.base.module.http.url.UrlUtils;

/**
 * Absolute endpoint URLs of the older result screens, built once at class load.
 */
public class ApiUrls {
	public static final String PERSON_DETAIL = UrlUtils.getCurrentUrl() + "contact/info";
	public static final String TRANSFER_OUT_DETAIL = UrlUtils.getCurrentUrl() + "transfer/query";
	public static final String REFUND_DETAIL = UrlUtils.getCurrentUrl() + "refund/query";
}
