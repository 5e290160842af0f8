/*
 * Reads and updates the user's push-message settings by sending the gop token with each request
 * through requestServerData to one of two order-message URLs fixed at construction.
 */
package com.cylerel.wallet.model.http.message;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 消息推送设置
 *
 */
public class MessageHttp extends BaseHttp {
    private String set_is_receive_url = UrlUtils.getCurrentUrl() +
            "message/order/update";
    private String get_message_list_url = UrlUtils.getCurrentUrl() +
            "message/order/list";

    public MessageHttp(String baseurl) {
        super(baseurl);
    }

    public void setReceiveMessage(String pushType, boolean isReceive, RequestResultCallBack callBack) {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("pushType", pushType);
        // status is put in as a boolean, not a string.
        params.put("status", isReceive);
        requestServerData(set_is_receive_url, params, callBack);
    }

    public void getReceiveMessage(RequestResultCallBack callBack, String... ids) {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        // ids must hold at least one value. The loop appends each id with a trailing comma, so
        // "1","2" gives "1,2,", and the substring cuts at the last comma to "1,2". With no ids,
        // lastIndexOf returns -1 and substring throws.
        int length = ids.length;
        String idstr = "";
        for (int i = 0; i < length; i++) {
            idstr = idstr + ids[i] + ",";
        }
        idstr = idstr.substring(0, idstr.lastIndexOf(","));
        params.put("pushTypes", idstr);
        requestServerData(get_message_list_url, params, callBack);
    }

}
