/*
 * Holds one page of received bonuses. DataBean carries the overall bonusMoneyTotal and the page's
 * receivedRecords, each record holding a date, a bonus count and an amount. There is no logic
 * here, and the record list stays null until set.
 */
package com.cylerel.wallet.model.bean.bonus;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * bonus/received/records: one page of received bonuses and their total.
 */
public class BonusListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Unlike its neighbours, this field is public and has no accessors. As a double it stays
         * 0.0 when never set, so a zero total and a missing total look the same.
         */
        public double bonusMoneyTotal;
        private List<ReceivedRecordsBean> receivedRecords;

        public List<ReceivedRecordsBean> getReceivedRecords() {
            return receivedRecords;
        }

        public void setReceivedRecords(List<ReceivedRecordsBean> receivedRecords) {
            this.receivedRecords = receivedRecords;
        }

        public static class ReceivedRecordsBean implements Serializable {
            /**
             * All three record fields are text, so summing bonusMoney over the records to compare
             * with bonusMoneyTotal means parsing each value first.
             */
            private String date;
            private String bonusNum;
            private String bonusMoney;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getBonusNum() {
                return bonusNum;
            }

            public void setBonusNum(String bonusNum) {
                this.bonusNum = bonusNum;
            }

            public String getBonusMoney() {
                return bonusMoney;
            }

            public void setBonusMoney(String bonusMoney) {
                this.bonusMoney = bonusMoney;
            }
        }
    }
}
