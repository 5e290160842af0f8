/*
 * Holds three push toggles as booleans inside a nested DataEntity reached through data, which is
 * null until set. Each toggle defaults to false. The field names and accessors keep the exact
 * upper-case keys listed in the block comment, so a mapper that matches by name fills them without
 * renaming.
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

public class MessageListBean extends BaseBean {
    /*"data": {
        "MORNING_BONUS_PUSH": 美美币早账单到账推送	接收:true 不接收:false
        "UN_RECEIVE_BONUS_PUSH": 待领取美美币美美币过期提醒	接收:true 不接收:false
        "PRICE_CHANGE_PUSH": 美美币价格提醒	接收:true 不接收:false
    }*/
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The accessors keep the upper-case spelling, as in isMORNING_BONUS_PUSH and
         * setMORNING_BONUS_PUSH. Renaming a field without its accessor pair breaks its match with
         * the key.
         */
        private boolean MORNING_BONUS_PUSH;
        private boolean PRICE_CHANGE_PUSH;
        private boolean UN_RECEIVE_BONUS_PUSH;
        public boolean isMORNING_BONUS_PUSH() {
            return MORNING_BONUS_PUSH;
        }

        public void setMORNING_BONUS_PUSH(boolean MORNING_BONUS_PUSH) {
            this.MORNING_BONUS_PUSH = MORNING_BONUS_PUSH;
        }

        public boolean isPRICE_CHANGE_PUSH() {
            return PRICE_CHANGE_PUSH;
        }

        public void setPRICE_CHANGE_PUSH(boolean PRICE_CHANGE_PUSH) {
            this.PRICE_CHANGE_PUSH = PRICE_CHANGE_PUSH;
        }

        public boolean isUN_RECEIVE_BONUS_PUSH() {
            return UN_RECEIVE_BONUS_PUSH;
        }

        public void setUN_RECEIVE_BONUS_PUSH(boolean UN_RECEIVE_BONUS_PUSH) {
            this.UN_RECEIVE_BONUS_PUSH = UN_RECEIVE_BONUS_PUSH;
        }
    }



}
