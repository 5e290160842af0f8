/*
 * Adds two string keys to ProConstants for passing a transfer target and its id.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import com.lormetec.base.common.device.ProConstants;

public class TransferConstants extends ProConstants {
    public static String TARGET_ID_KEY = "transferTargetId";

    public static String TARGET_KEY = "transferTarget";


}
