package com.lormetec.base.module.config;

/**
 * The URL environment. The app talks to one of three built-in servers (online, test = offline,
 * dev), chosen in debug builds from the About screen and stored under APP_LINE_KEY, or to a
 * custom base URL stored under APP_CUSTOM by the debug URL dialog. A stored custom URL wins over
 * the environment (see UrlUtils).
 */
public class UrlConfig {

    /** SharedPreferences key of the chosen environment (one of the values below). */
    public static final String APP_LINE_KEY = "app_url_line";

    /** SharedPreferences key of the custom base URL ("" or absent when none). */
    public static final String APP_CUSTOM = "app_url_custom";

    /** Environments. */
    public static final String APP_ONLINE = "app_online";
    public static final String APP_OFFLINE = "app_offline";
    public static final String APP_DEV = "app_dev";
}
