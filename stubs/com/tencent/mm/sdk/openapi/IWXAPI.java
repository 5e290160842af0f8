// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served by any registry): the served opensdk 6.8.0 IWXAPI under the old name, plus the old isWXAppSupportAPI().
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends com.tencent.mm.opensdk.openapi.IWXAPI {
    /** Whether the installed WeChat supports this SDK's API level. */
    boolean isWXAppSupportAPI();
}
