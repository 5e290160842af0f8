/*
 * Holds a transfer response made of a small DataEntity, which carries transferOutId and
 * transferOutType, plus a lockTimes count kept on the outer bean.
 */
package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

public class TransferGuoren extends BaseBean {

    private DataEntity data;
    /**
     * Lives beside data rather than inside it, so it can still be read, as 0 or a set value, even
     * when data is null.
     */
    private int lockTimes;

    public int getLockTimes() {
        return lockTimes;
    }

    public void setLockTimes(int lockTimes) {
        this.lockTimes = lockTimes;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int transferOutId;

        private String transferOutType;

        public String getTransferOutType() {
            return transferOutType;
        }

        public void setTransferOutType(String transferOutType) {
            this.transferOutType = transferOutType;
        }

        public void setTransferOutId(int transferOutId) {
            this.transferOutId = transferOutId;
        }

        public int getTransferOutId() {
            return transferOutId;
        }
    }
}
