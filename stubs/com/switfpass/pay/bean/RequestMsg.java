// Stand-in for the SwiftPass payment plugin's RequestMsg (not served by any registry): the payment request the code fills in; the stand-in plugin reads none of it.
package com.switfpass.pay.bean;

public class RequestMsg {

    public void setTokenId(String tokenId) {
    }

    public void setTradeType(String tradeType) {
    }

    public void setAppId(String appId) {
    }
}
