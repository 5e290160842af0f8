// Stand-in for the Umeng push SDK's UmengRegistrar (not served by any registry): there is no push server to register with, so the id stays empty unless a test sets one.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    private static String registrationId = "";

    public static String getRegistrationId(Context context) {
        return registrationId;
    }

    /** Test hook: the device token a registration would have produced. */
    public static void setRegistrationIdForTest(String id) {
        registrationId = id;
    }
}
