// Stand-in for the BeeCloud payment SDK's BCReqParams (not served by any registry): the channel the code pays through.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        BC_ALI_APP
    }
}
