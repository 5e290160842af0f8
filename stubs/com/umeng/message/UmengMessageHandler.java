// Stand-in for the Umeng push SDK's UmengMessageHandler (not served by any registry): no push service here; a test hands a message in by calling these methods on the handler installed in PushAgent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;
import com.umeng.message.a.a_2;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, a msg) {
    }

    public void dealWithCustomMessage(Context context, a_2 msg) {
    }

    /** The real SDK posts a status-bar notification here; the stand-in shows nothing. */
    public void dealWithNotificationMessage(Context context, a msg) {
    }

    /** The real SDK posts a status-bar notification here; the stand-in shows nothing. */
    public void dealWithNotificationMessage(Context context, a_2 msg) {
    }
}
