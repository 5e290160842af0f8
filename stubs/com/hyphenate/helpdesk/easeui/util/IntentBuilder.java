// Stand-in for the EaseMob (Hyphenate) helpdesk UI kit's IntentBuilder (not served by any registry): builds the Intent for the stand-in ChatActivity with what was set as extras.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_SERVICE_IM_NUMBER = "im_service_number";
    public static final String EXTRA_VISITOR_PHONE = "visitor_phone";
    public static final String EXTRA_SHOW_USER_NICK = "show_user_nick";
    public static final String EXTRA_ROBOT_GREETING = "robot_greeting";

    private final Context context;
    private String serviceIMNumber;
    private VisitorInfo visitorInfo;
    private boolean showUserNick;
    private String robotGreeting;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public IntentBuilder setRobotGreeting(String robotGreeting) {
        this.robotGreeting = robotGreeting;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber);
        if (visitorInfo != null) {
            intent.putExtra(EXTRA_VISITOR_PHONE, visitorInfo.getPhone());
        }
        intent.putExtra(EXTRA_SHOW_USER_NICK, showUserNick);
        intent.putExtra(EXTRA_ROBOT_GREETING, robotGreeting);
        return intent;
    }
}
