/*
 * Response bean holding one security-question text in a nested Serializable DataEntity reached
 * through getData(); both data and question stay null until set.
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * security/getQuestion: the text of one security question.
 */
public class GetQuestion extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Stored as given; no trimming or checks happen in this class.
         */
        private String question;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }
}
