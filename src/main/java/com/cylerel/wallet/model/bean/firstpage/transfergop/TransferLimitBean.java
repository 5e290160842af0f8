/*
 * Holds the figures for a transfer in one DataEntity: the user's gop balance, today's transferred
 * sum, a daily upper limit, a lower limit and a service fee. The bean stores them side by side,
 * and no comparison between them happens here.
 */
package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

public class TransferLimitBean extends BaseBean {

    private DataEntity data;


    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private double userGopNum;
        private double transferOutSumToday;
        /**
         * Both limits are ints, while the balance, today's sum and the fee are doubles. Comparing
         * a limit with a sum therefore widens the int to double under Java's arithmetic rules.
         */
        private int dayUpperLimit;
        private int lowerLimit;
        private double serviceFee;

        public double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(double serviceFee) {
            this.serviceFee = serviceFee;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(int lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public double getUserGopNum() {
            return userGopNum;
        }

        public void setUserGopNum(double userGopNum) {
            this.userGopNum = userGopNum;
        }

        public int getDayUpperLimit() {
            return dayUpperLimit;
        }

        public void setDayUpperLimit(int dayUpperLimit) {
            this.dayUpperLimit = dayUpperLimit;
        }

        public double getTransferOutSumToday() {
            return transferOutSumToday;
        }

        public void setTransferOutSumToday(double transferOutSumToday) {
            this.transferOutSumToday = transferOutSumToday;
        }
    }
}
