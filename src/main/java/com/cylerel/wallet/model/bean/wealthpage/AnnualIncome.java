/*
 * Response bean for a dated series: getData() gives a Serializable DataEntity whose list holds one
 * ListEntity per day, each with a date string and a double rate.
 */
package com.cylerel.wallet.model.bean.wealthpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * myWealth/annualIncomeWealth: daily annualised income (a fraction), oldest first.
 */
public class AnnualIncome extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null when never set and possibly empty; since the order is oldest first, the last entry
         * is the newest day.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            private String date;
            /**
             * A fraction, so 0.05 is 5 percent; multiply by 100 before showing it as a percentage.
             */
            private double annualIncome;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public double getAnnualIncome() {
                return annualIncome;
            }

            public void setAnnualIncome(double annualIncome) {
                this.annualIncome = annualIncome;
            }
        }
    }
}
