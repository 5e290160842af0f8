/*
 * Response bean with the face-verification state and the time it was decided, held as two strings
 * in a nested Serializable DataEntity reached through getData().
 */
package com.cylerel.wallet.model.bean.security;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * security/getFaceVerifyStatus: NOT_VERIFY, VERIFY_SUCCESS or VERIFY_FAILURE and when it was decided.
 */
public class FaceVerifyStatus extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Compared as plain text; any value outside the three named in the class comment passes
         * through unchanged.
         */
        private String faceVerifyStatus;
        /**
         * Unparsed string; null if never set.
         */
        private String verifyTime;

        public String getFaceVerifyStatus() {
            return faceVerifyStatus;
        }

        public void setFaceVerifyStatus(String faceVerifyStatus) {
            this.faceVerifyStatus = faceVerifyStatus;
        }

        public String getVerifyTime() {
            return verifyTime;
        }

        public void setVerifyTime(String verifyTime) {
            this.verifyTime = verifyTime;
        }
    }
}
