/*
 * Models a bonus response: BaseBean's envelope plus a DataBean with a status, a todayRecord, three
 * past records and a running total. DataBean and its nested records expose public fields rather
 * than accessors, so callers read them directly after getData(), which may return null. Most
 * numeric values in the sample are held as String, so callers parse them before doing arithmetic;
 * bonusPool alone is a boxed Double.
 */
package com.cylerel.wallet.model.bean.bonus;

import com.cylerel.wallet.model.bean.BaseBean;

public class BonusGetBean extends BaseBean {

    /**
     * msg : 能
     * code : 0
     * data : {"failReason":"","status":1,"msg":"","todayRecord":{"bonusNum":1.42,"gopNum":1.2,"bonusMoney":1.46},"whetherShare":false,"receiveSuccess":false,"firstRecord":{"data":"06","gopNum":12.0,"bonus":12.65},"secondRecord":{"data":"05","gopNum":13.0,"bonus":13.69},"thirdRecord":{"data":"04","gopNum":14.0,"bonus":14.73},"totalRecord":{"totalBonus":"1.46","totalMoney":"123","bonusPool":8739.46}}
     * flag : true
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * failReason :
         * status : 1
         * msg :
         * todayRecord : {"bonusNum":1.42,"gopNum":1.2,"bonusMoney":1.46}
         * whetherShare : false
         * receiveSuccess : false
         * firstRecord : {"data":"06","gopNum":12,"bonus":12.65}
         * secondRecord : {"data":"05","gopNum":13,"bonus":13.69}
         * thirdRecord : {"data":"04","gopNum":14,"bonus":14.73}
         * totalRecord : {"totalBonus":"1.46","totalMoney":"123","bonusPool":8739.46}
         */

        public String status;
        public String msg;
        public TodayRecord todayRecord;
        /**
         * whetherShare and receiveSuccess are Strings, so a check compares their text rather than
         * testing a boolean.
         */
        public String whetherShare;
        public String receiveSuccess;
        public FirstRecordBean firstRecord;
        public SecondRecordBean secondRecord;
        public ThirdRecordBean thirdRecord;
        public TotalRecordBean totalRecord;
        /**
         * failReason is an int, so it reads 0 when absent.
         */
        public int failReason;

        public static class TodayRecord {
            /**
             * bonusNum : 1.42
             * gopNum : 1.2
             * bonusMoney : 1.46
             */

            public String bonusNum;
            public String gopNum;
            public String bonusMoney;

        }

        /**
         * FirstRecordBean, SecondRecordBean and ThirdRecordBean have identical fields but are
         * separate types, so a change to one shape must be made in all three.
         */
        public static class FirstRecordBean {
            /**
             * data : 06
             * gopNum : 12.0
             * bonus : 12.65
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class SecondRecordBean {
            /**
             * data : 05
             * gopNum : 13.0
             * bonus : 13.69
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class ThirdRecordBean {
            /**
             * data : 04
             * gopNum : 14.0
             * bonus : 14.73
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class TotalRecordBean {
            /**
             * totalBonus : 1.46
             * totalMoney : 123
             * bonusPool : 8739.46
             */

            public String totalBonus;
            public String totalMoney;
            /**
             * bonusPool is boxed, so it stays null when unset, and unboxing it then throws
             * NullPointerException.
             */
            public Double bonusPool;
        }
    }
}
