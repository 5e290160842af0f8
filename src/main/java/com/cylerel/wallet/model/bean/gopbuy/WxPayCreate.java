/*
 * Holds a WeChat pay order. The path runs from data to WEIXIN_OPEN_PAY, then to six strings: app
 * id, partner id, prepay id, nonce, timestamp and signature. Nothing here builds or checks them;
 * each is stored and returned as given. Both wrapper levels are null until set, so the strings are
 * reached only after two checks.
 */
package com.cylerel.wallet.model.bean.gopbuy;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * WeChat open-platform pay order: the parameters the WeChat SDK PayReq needs.
 */
public class WxPayCreate extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * The field name copies the key exactly, underscores included; a mapper that matches by
         * field name depends on that spelling.
         */
        private WEIXINOPENPAYEntity WEIXIN_OPEN_PAY;

        /**
         * Getter and setter keep the same spelling, so under JavaBeans naming the property is
         * WEIXIN_OPEN_PAY.
         */
        public WEIXINOPENPAYEntity getWEIXIN_OPEN_PAY() {
            return WEIXIN_OPEN_PAY;
        }

        public void setWEIXIN_OPEN_PAY(WEIXINOPENPAYEntity WEIXIN_OPEN_PAY) {
            this.WEIXIN_OPEN_PAY = WEIXIN_OPEN_PAY;
        }

        public static class WEIXINOPENPAYEntity implements Serializable {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Timestamp held as a String, matching the text form PayReq takes, so no conversion is
             * needed.
             */
            private String timestamp;
            /**
             * Signature over the order values; it is passed on as received and not verified here.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
