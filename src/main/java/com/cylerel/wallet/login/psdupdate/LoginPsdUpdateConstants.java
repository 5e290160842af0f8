/*
 * Extends ProConstants with one shared static action key string.
 */
package com.cylerel.wallet.login.psdupdate;

import com.lormetec.base.common.device.ProConstants;

public class LoginPsdUpdateConstants extends ProConstants {
   public static String updateLoginPsdAction = "update_loginpsd";
}
