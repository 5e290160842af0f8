/*
 * Security-question response; the questions are shown only when code and status both equal 200.
 */
package com.cylerel.wallet.minemodule.securitycenter.securityquestion;

public class SecurityQuestionBean {

    public String question1;
    public String question2;
    public int code;
    public int status;
    public String tip;
    public String remark;
}
