/*
 * Fixed request constants plus static helpers that describe the device and its network: the SIM
 * operator class, whether mobile data or Wi-Fi is connected, the generation of the active network,
 * and a pseudo-unique id built from build fields. Each telephony and connectivity helper gets its
 * system service from ProHelper.getInstance, so none of them can run before ProHelper.with. The
 * string helpers return an empty string when no case applies.
 */
package com.lormetec.base.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lormetec.base.ProHelper;

import java.util.UUID;

public class ProConstants {
    /**
     * App 名称
     */
    public static final String APP_CODE = "grb";

    /**
     * 系统名称
     */
    public static final String APP_OS = "android";

    /**
     * Read once, when the class loads.
     */
    public static final String DEVICE_VERSION = android.os.Build.VERSION.RELEASE;

    public static final String DEVICE_MODEL = android.os.Build.MODEL;

    /** Bundle keys of the transfer target (the wallet address / account) and its id. */
    public static final String TRANS_TARGET_ID_KEY = "transferTargetId";

    public static final String TRANS_TARGET_KEY = "transferTarget";

    public static final int USER_ERROR_CODE = -1;

    public static final String CELLULAR_TYPE_CM = "1";

    public static final String CELLULAR_TYPE_CN = "2";

    public static final String CELLULAR_TYPE_CT = "3";

    public static final String CELLULAR_TYPE_OT = "4";

    public static final String NET_TYPE_CELLULAR = "1";

    public static final String NET_TYPE_WIFI = "2";

    public static final String UMENG_UPDATE_OFFLINE = "umeng_forceUpdate";

    public static final String UMENG_UPDATE_ONLINE = "forceUpdate";

    /**
     * Only a null operator gives an empty string. Any other code not listed, including an empty
     * one, maps to CELLULAR_TYPE_OT.
     */
    public static String getCellularType() {
        TelephonyManager telephonyManager = (TelephonyManager) ProHelper.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return CELLULAR_TYPE_CM;
            } else if (operator.equals("46001")) {
                return CELLULAR_TYPE_CN;
            } else if (operator.equals("46003")) {
                return CELLULAR_TYPE_CT;
            } else {
                return CELLULAR_TYPE_OT;
            }
        }
        return "";
    }

    /**
     * Mobile is checked first, so a device reporting both as connected returns NET_TYPE_CELLULAR;
     * when neither is connected the result is an empty string.
     */
    public static String getNetType() {
        if (isMobileConnected()) {
            return NET_TYPE_CELLULAR;
        } else if (isWifiConnected()) {
            return NET_TYPE_WIFI;
        }
        return "";
    }

    /**
     * Type of the active network: "WIFI", "2G", "3G", "4G", "MOBILE" (other cellular), or "" when
     * there is none.
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ProHelper.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Active types other than Wi-Fi and mobile fall through to the empty string at the end.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                // Subtypes not listed above, including unknown ones, report MOBILE.
                default:
                    return "MOBILE";
            }
        }
        return "";
    }

    /**
     * Pseudo-unique device id built from build properties (no permission needed): the same device
     * and system image always give the same id.
     */
    public static String getUniquePsuedoID() {
        // Each Build field adds the last digit of its length, so a 12-character BOARD adds 2. The
        // result is 35 followed by six digits, and its hash becomes the UUID's high half.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT;
        // A fixed fallback string keeps hashCode from being called on null.
        if (serial == null) {
            serial = "serial";
        }
        // Two devices with the same six digits and the same fingerprint get the same id.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static boolean isMobileConnected() {
        ConnectivityManager manager = (ConnectivityManager) ProHelper.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null NetworkInfo, as on a device without that radio, counts as not connected.
        return mobNetInfo != null ? mobNetInfo.isConnected() : false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) ProHelper.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
    }
}
