package com.cylerel.wallet.project;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lormetec.base.ProHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * App-level information: version, manifest meta-data, foreground state, storage and WeChat.
 */
public class AppUtils {

    /**
     * versionCode of the installed package, 0 if it cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(ProHelper.getInstance());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the installed package, "" if it cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo(ProHelper.getInstance());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Value of an application meta-data entry of the manifest (e.g. UMENG_CHANNEL), null if absent.
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True while this app's process is the foreground one.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the WeChat client is installed and supports the API used by the app.
     */
    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
