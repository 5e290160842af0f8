/*
 * Holds a face check result in a nested DataEntity reached through data, which is null until set.
 * The status, error text and time are all strings with no parsing or checks.
 */
package com.cylerel.wallet.model.bean.security;

import com.cylerel.wallet.model.bean.BaseBean;

public class FaceVerifyBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * The status is a string code, so compare it as text rather than as a number.
         */
        private String faceVerifyStatus; /*0:未提交 1:审核中 2:审核成功*/
        private String errorMessage;
        private String verifyTime;

        public String getFaceVerifyStatus() {
            return faceVerifyStatus;
        }

        /**
         * The setter is spelled setFaceVerityStatus while the getter is getFaceVerifyStatus, so
         * callers must use these exact names.
         */
        public void setFaceVerityStatus(String faceVerifyStatus) {
            this.faceVerifyStatus = faceVerifyStatus;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getVerifyTime() {
            return verifyTime;
        }

        public void setVerifyTime(String verifyTime) {
            this.verifyTime = verifyTime;
        }
    }
}
