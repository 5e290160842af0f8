package com.cylerel.wallet.web;

/**
 * Web pages opened by the test screens; the values are those of WebConstants.
 */
public class WebUrls {
	public static final String HOME_URL = WebConstants.URL_HOME;
}
