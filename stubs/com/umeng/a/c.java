// Stand-in for the Umeng analytics SDK's obfuscated MobclickAgent (not served by any registry): no analytics server here, so every call is a no-op.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class c {

    /** Activity paused/stopped (MobclickAgent.onPause). */
    public static void a(Context context) {
    }

    /** Activity resumed (MobclickAgent.onResume). */
    public static void b(Context context) {
    }

    /** Page start (MobclickAgent.onPageStart). */
    public static void a(String pageName) {
    }

    /** Page end (MobclickAgent.onPageEnd). */
    public static void b(String pageName) {
    }

    /** Custom event with attributes (MobclickAgent.onEvent). */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
    }

    /** Configuration switches (debug mode, activity duration tracking, crash catching, encryption). */
    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void d(boolean enabled) {
    }

    public static void e(boolean enabled) {
    }
}
