package com.cylerel.wallet.project;

/**
 * Old URL helper of the project package; it forwards to com.lormetec.base.module.http.url.UrlUtils.
 */
public class UrlUtils {

    public static String getCurrentUrl() {
        return com.lormetec.base.module.http.url.UrlUtils.getCurrentUrl();
    }
}
