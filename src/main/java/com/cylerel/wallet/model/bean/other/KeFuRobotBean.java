package com.cylerel.wallet.model.bean.other;

import com.cylerel.wallet.model.bean.BaseBean;

/**
 * Greeting of the customer-service robot (plain JSON without status).
 */
public class KeFuRobotBean extends BaseBean {
    private String greetingText;

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }
}
