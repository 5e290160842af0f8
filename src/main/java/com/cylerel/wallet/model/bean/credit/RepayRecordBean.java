/*
 * Holds one page of repayments for a credit card. DataEntity.list carries ListEntity rows, each
 * with an id, a status, an amount, a GOP count and an update time. There is no logic here, the
 * list stays null until set, and rows keep the order the list holds them in.
 */
package com.cylerel.wallet.model.bean.credit;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * gop/paycredit/history: one page of the repayments of a credit card.
 */
public class RepayRecordBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            private int id;
            /**
             * The status is free text and no set of values is fixed here, so comparisons must
             * match the response strings exactly.
             */
            private String status;
            /**
             * Named getMoney in the response, so its accessors are getGetMoney / setGetMoney.
             */
            private double getMoney;
            /**
             * The amount and the GOP count are doubles that stay 0.0 when never set, so a missing
             * value reads as zero rather than absent.
             */
            private double gopNum;
            /**
             * The update time is kept as the text received and is never parsed here.
             */
            private String updateTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public double getGetMoney() {
                return getMoney;
            }

            public void setGetMoney(double getMoney) {
                this.getMoney = getMoney;
            }

            public double getGopNum() {
                return gopNum;
            }

            public void setGopNum(double gopNum) {
                this.gopNum = gopNum;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
