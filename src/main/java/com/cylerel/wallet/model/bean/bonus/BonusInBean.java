/*
 * Models a bonus response with the same layout as BonusGetBean: the envelope plus a DataBean
 * holding a push flag, status, three past records, a total and receiveEli. Fields are public and
 * read directly; amounts other than bonusPool are Strings, so callers parse them.
 */
package com.cylerel.wallet.model.bean.bonus;

import com.cylerel.wallet.model.bean.BaseBean;

public class BonusInBean extends BaseBean{
    /**
     * msg : bb
     * code : 0
     * data : {"whetherPushExp":false,"msg":"","status":1,"firstRecord":{"data":"21","gopNum":14.95,"bonus":11.32},"secondRecord":{"data":"20","gopNum":14.64,"bonus":59.83},"thirdRecord":{"data":"19","gopNum":14.65,"bonus":337.85},"totalRecord":{"totalBonus":"409.00","totalMoney":"409.00","bonusPool":7209.00},"receiveEli":"1.23"}
     * whetherPushExp : false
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
         * whetherPushExp : false
         * msg :
         * status : 1
         * firstRecord : {"data":"21","gopNum":14.95,"bonus":11.32}
         * secondRecord : {"data":"20","gopNum":14.64,"bonus":59.83}
         * thirdRecord : {"data":"19","gopNum":14.65,"bonus":337.85}
         * totalRecord : {"totalBonus":"409.00","totalMoney":"409.00","bonusPool":7209.00}
         * receiveEli : 1.23
         */

        public boolean whetherPushExp;
        public String msg;
        public String status;
        public FirstRecordBean firstRecord;
        public SecondRecordBean secondRecord;
        public ThirdRecordBean thirdRecord;
        public TotalRecordBean totalRecord;
        /**
         * receiveEli is held as a String even though the sample value is numeric.
         */
        public String receiveEli;

        /**
         * These record types repeat the field names of those in BonusGetBean but are distinct
         * nested classes, so one cannot be assigned to the other.
         */
        public static class FirstRecordBean {
            /**
             * data : 21
             * gopNum : 14.95
             * bonus : 11.32
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class SecondRecordBean {
            /**
             * data : 20
             * gopNum : 14.64
             * bonus : 59.83
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class ThirdRecordBean {
            /**
             * data : 19
             * gopNum : 14.65
             * bonus : 337.85
             */

            public String data;
            public String gopNum;
            public String bonus;
        }

        public static class TotalRecordBean {
            /**
             * totalBonus : 409.00
             * totalMoney : 409.00
             * bonusPool : 7209.00
             */

            public String totalBonus;
            public String totalMoney;
            /**
             * Boxed like BonusGetBean's, so an unset pool is null and must be checked before
             * unboxing.
             */
            public Double bonusPool;
        }
    }
}
