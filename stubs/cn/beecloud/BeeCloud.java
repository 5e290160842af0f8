// Stand-in for the BeeCloud payment SDK's BeeCloud (not served by any registry): keeps the app credentials; no payment server is reached.
package cn.beecloud;

public class BeeCloud {
    static String appId;
    static String appSecret;

    public static void setAppIdAndSecret(String appId, String appSecret) {
        BeeCloud.appId = appId;
        BeeCloud.appSecret = appSecret;
    }
}
