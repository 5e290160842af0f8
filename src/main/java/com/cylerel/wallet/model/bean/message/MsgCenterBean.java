/*
 * Flat message record whose public fields are all strings, including counts, statuses and dates,
 * so callers parse them as needed.
 */
package com.cylerel.wallet.model.bean.message;

import com.lormetec.base.module.http.bean.ProBean;

public class MsgCenterBean extends ProBean {

    public String id;
    public String title;
    public String image;
    public String msg_type;
    public String date;
    public String currency_type;
    public String gop_num;
    public String transfer_source;
    public String order_status;
    public String transfer_status;
    public String transfer_in_type;

    /**
     * This is the only field with a default: it starts as the text "true", while the others start
     * null.
     */
    public String redPoint = "true";
}
