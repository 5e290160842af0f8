package com.lormetec.base.util.network;

import com.lormetec.base.common.device.ProConstants;

/**
 * Older name of the network checks in ProConstants.
 */
public class NetworkUtils {

    /** True when wifi or mobile data is connected. */
    public static boolean isNetworkConnected() {
        return ProConstants.isWifiConnected() || ProConstants.isMobileConnected();
    }

    /** True when some network is active. */
    public static boolean isNetworkAvailable() {
        return !"".equals(ProConstants.getNetworkType());
    }
}
