// Stand-in for the BeeCloud payment SDK's BCPayResult (not served by any registry).
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_CANCEL = "CANCEL";

    private final String result;

    public BCPayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
