/*
 * Picks the market server address from the app's debug mode and URL environment, and builds fixed
 * trade endpoint URLs from it. The four endpoint constants are computed once at class
 * initialization, while provideBaseUrl recomputes the host on every call, so a later environment
 * change shows up only in provideBaseUrl.
 */
package com.cylerel.wallet.model.http;

import com.lormetec.base.ProHelper;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.module.http.url.ProHttp;

public class GuoMarketHttp  extends ProHttp {

	// 行情服务器
	private static final String URL_MARKETT_OFFLINE_QA = "http://market-qa.example/";
	private static final String URL_MARKETT_OFFLINE = "http://market-test.example/";
	private static final String URL_MARKET__ONLINE = "https://www.market.example/";

	/**
	 * A debug build with environment APP_OFFLINE or APP_DEV gets the test host; any other
	 * environment, and every non-debug build, gets the HTTPS online host.
	 */
	public static String getMarketCurrentUrl() {
		if (ProHelper.getInstance().isDebugMode()) {
			if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_OFFLINE)) {
				return URL_MARKETT_OFFLINE;
			} else if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_DEV)) {
				return URL_MARKETT_OFFLINE;
			} else {
				return URL_MARKET__ONLINE;
			}
		} else {
			return URL_MARKET__ONLINE;
		}
	}

	private static final String URL_MARKET_WEB_ONLINE="http://www.market.example/";

	/**
	 * Same decision as getMarketCurrentUrl but with the QA host for offline and dev, and the plain
	 * HTTP online web host otherwise.
	 */
	public static String getCurrentWebMarketUrl() {
		if (ProHelper.getInstance().isDebugMode()) {
			if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_OFFLINE)) {
				return URL_MARKETT_OFFLINE_QA;
			} else if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_DEV)) {
				return URL_MARKETT_OFFLINE_QA;
			} else {
				return URL_MARKET_WEB_ONLINE;
			}
		} else {
			return URL_MARKET_WEB_ONLINE;
		}
	}



    /**
     * Evaluated when the class is first loaded, so ProHelper must already be usable by then; the
     * value does not follow later environment switches.
     */
    public static final String GUOREN_PRICE_HTTP = getMarketCurrentUrl() + "trade/price";

	public static final String GUOREN_TRADE_PRICE_HTTP = getMarketCurrentUrl() + "trade/optimumPrice";
	public static final String GUOREN_TRADE_PRICE_BUY = getMarketCurrentUrl() + "trade/bid";
	public static final String GUOREN_TRADE_PRICE_SELL = getMarketCurrentUrl() + "trade/ask";



	/**
	 * Returns the environment-chosen host on each call, independent of the baseUrl given to the
	 * constructor.
	 */
	@Override
	public String provideBaseUrl(){
		return getMarketCurrentUrl();}
    public GuoMarketHttp(String baseUrl) {
        super(baseUrl);

    }
}
