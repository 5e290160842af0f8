// Stand-in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk, not served by any registry): a thin name over the served opensdk 6.8.0 SendAuth.
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends com.tencent.mm.opensdk.modelmsg.SendAuth.Req {
    }
}
