/*
 * Holds payment options in a nested DataEntity reached through data, which stays null until
 * setData is called. The switches and the limit are kept as strings, not booleans or numbers, so
 * callers must compare or parse the text themselves. Each field has a plain getter and setter,
 * with no checks or defaults.
 */
package com.cylerel.wallet.model.bean.gopbuy;

import com.cylerel.wallet.model.bean.BaseBean;

public class CheckPayBean extends BaseBean {


    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The switch values are text, so a caller tests them by string comparison; the shown code
         * defines no accepted values.
         */
        private String alipaySwitch;		/*  是否开启支付宝支付*/
        /**
         * The limit is stored as text and must be parsed before any numeric comparison with an
         * amount.
         */
        private String alipaySingleLimitMoney;		/*  支付宝单笔限额*/
        private String alipayText;		/*  支付宝提示*/
        private String weChatPaySwitch;
        /*  微信支付开关*/



        public String getAlipaySwitch() {
            return alipaySwitch;
        }

        public void setAlipaySwitch(String alipaySwitch) {
            this.alipaySwitch = alipaySwitch;
        }

        public String getAlipaySingleLimitMoney() {
            return alipaySingleLimitMoney;
        }

        public void setAlipaySingleLimitMoney(String alipaySingleLimitMoney) {
            this.alipaySingleLimitMoney = alipaySingleLimitMoney;
        }

        public String getAlipayText() {
            return alipayText;
        }

        public void setAlipayText(String alipayText) {
            this.alipayText = alipayText;
        }

        public String getWeChatPaySwitch() {
            return weChatPaySwitch;
        }

        public void setWeChatPaySwitch(String weChatPaySwitch) {
            this.weChatPaySwitch = weChatPaySwitch;
        }
    }
}
