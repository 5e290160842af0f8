// Stand-in for the Umeng push SDK's UmengNotificationClickHandler (not served by any registry): no notifications are posted here; a test calls these methods on the handler installed in PushAgent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {

    /** The real SDK opens the activity named in the message; the stand-in's messages name none. */
    public void openActivity(Context context, a_2 msg) {
    }

    public void dealWithCustomAction(Context context, a_2 msg) {
    }
}
