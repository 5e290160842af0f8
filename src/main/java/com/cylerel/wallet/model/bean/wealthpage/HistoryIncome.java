/*
 * Plain data holder for an income history payload. HistoryIncome extends BaseBean and adds one
 * DataEntity. That entity carries a date, a no-information text, the current profit or loss, a
 * flag for whether records exist, accumulated in, out and profit or loss amounts, and a list of
 * per-date records. Every member is reached only through its getter and setter, with no checks or
 * derived values.
 */
package com.cylerel.wallet.model.bean.wealthpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.util.List;

public class HistoryIncome extends BaseBean {
    /**
     * Null until setData is called; getData returns whatever reference was last stored.
     */
    private HistoryIncome.DataEntity data;
    public HistoryIncome.DataEntity getData() {
        return data;
    }

    public void setData(HistoryIncome.DataEntity data) {
        this.data = data;
    }
    public static class DataEntity {

        private String date;
        private String noInformation;
        private double currentProfitLoss;
        /**
         * Set apart from accuRecords, so the flag and the list are stored independently and
         * nothing here keeps them in step.
         */
        private boolean whetherHaveRecords;
        private double accuIn;
        private double accuOut;
        private double accuProfitLoss;
        /**
         * Each element pairs one date string with that date's profit or loss.
         */
        private List<AccuRecordsEntity> accuRecords;



        public double getCurrentProfitLoss() {
            return currentProfitLoss;
        }

        public void setCurrentProfitLoss(double currentProfitLoss) {
            this.currentProfitLoss = currentProfitLoss;
        }

        public String getNoInformation() {
            return noInformation;
        }

        public void setNoInformation(String noInformation) {
            this.noInformation = noInformation;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getAccuProfitLoss() {
            return accuProfitLoss;
        }

        public void setAccuProfitLoss(double accuProfitLoss) {
            this.accuProfitLoss = accuProfitLoss;
        }

        public boolean isWhetherHaveRecords() {
            return whetherHaveRecords;
        }

        public void setWhetherHaveRecords(boolean whetherHaveRecords) {
            this.whetherHaveRecords = whetherHaveRecords;
        }

        public double getAccuIn() {
            return accuIn;
        }

        public void setAccuIn(int accuIn) {
            this.accuIn = accuIn;
        }

        public double getAccuOut() {
            return accuOut;
        }

        public void setAccuOut(double accuOut) {
            this.accuOut = accuOut;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * entity.
         */
        public List<AccuRecordsEntity> getAccuRecords() {
            return accuRecords;
        }

        public void setAccuRecords(List<AccuRecordsEntity> accuRecords) {
            this.accuRecords = accuRecords;
        }

        public static class AccuRecordsEntity {

            private String date;
            /**
             * Shares its name with the outer currentProfitLoss but is a separate value held per
             * record.
             */
            private double currentProfitLoss;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public double getCurrentProfitLoss() {
                return currentProfitLoss;
            }

            public void setCurrentProfitLoss(double currentProfitLoss) {
                this.currentProfitLoss = currentProfitLoss;
            }
        }
    }
}
