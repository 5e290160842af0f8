package com.lormetec.base.util.net;

import com.lormetec.base.common.device.ProConstants;

/**
 * Older name of the network checks in ProConstants.
 */
public class NetworkUtils {

    public static boolean isMobileConnected() {
        return ProConstants.isMobileConnected();
    }

    public static boolean isWifiConnected() {
        return ProConstants.isWifiConnected();
    }
}
