// Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): keeps the platform keys; nothing is shared with them here.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinAppSecret;
    static String qqZoneAppId;
    static String qqZoneAppKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
        qqZoneAppKey = appKey;
    }
}
