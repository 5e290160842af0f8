// Stand-in for an obfuscated device-id utility used by the Agoo push channel (not served by any registry): answers the device's ANDROID_ID.
package com.b.a.d;

import android.content.Context;
import android.provider.Settings;

public class c {
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
