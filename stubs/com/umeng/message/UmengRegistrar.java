// Stand-in for the Umeng push SDK's UmengRegistrar (not served by any registry): there is no push server; once PushAgent.enable() has registered the device, the registration id it keeps is derived from that device (its Android id and the app's package), as the push service would hand one out.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UmengRegistrar {
    private static final String PREFS = "umeng_push", KEY = "registration_id";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    /** The registration PushAgent.enable() makes: an id of this device and app, kept for later starts. */
    static void register(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((device + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (byte b : d) id.append(String.format("%02x", b));
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, id.toString()).apply();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
