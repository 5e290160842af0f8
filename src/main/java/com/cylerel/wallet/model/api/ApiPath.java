/*
 * Each URL is the base URL current when the class first loads plus a path, so a later change of
 * base URL does not reach these constants.
 */
package com.cylerel.wallet.model.api;

import com.lormetec.base.module.http.url.UrlUtils;

/**
 * Absolute endpoint URLs of the older screens, built once from the base URL current at class load
 * (the same paths the model/http classes call).
 */
public class ApiPath {
	public static final String BILL_LIST = UrlUtils.getCurrentUrl() + "bill/list";
	public static final String PERSON_INFO = UrlUtils.getCurrentUrl() + "contact/info";
	public static final String TRANSFER_IN_DETAIL = UrlUtils.getCurrentUrl() + "transfer/in/query";
	public static final String BUY_ORDER_DETAIL = UrlUtils.getCurrentUrl() + "gop/buy/queryBuyinOrder";
	/**
	 * Same URL as BUY_ORDER_DETAIL; likewise CONSUME_ORDER_DETAIL equals ORDER_DETAIL, so either
	 * name reaches one endpoint.
	 */
	public static final String GOP_BUY_DETAIL = BUY_ORDER_DETAIL;
	public static final String CLOSE_BUY_ORDER = UrlUtils.getCurrentUrl() + "gop/closeBuyinOrder";
	public static final String ORDER_DETAIL = UrlUtils.getCurrentUrl() + "consume/order/query";
	public static final String CONSUME_ORDER_DETAIL = ORDER_DETAIL;
	public static final String CLOSE_ORDER = UrlUtils.getCurrentUrl() + "consume/order/close";
	public static final String BASIC_INFO = UrlUtils.getCurrentUrl() + "user/info";
	public static final String WALLET_ADDRESS = UrlUtils.getCurrentUrl() + "wallet/list";

	/**
	 * Unlike the constants above, these two are plain statics and can be reassigned at run time.
	 */
	public static String consumeOrderDetail = ORDER_DETAIL;
	public static String payStatus = UrlUtils.getCurrentUrl() + "security/checkPayPasswordStatus";
}
