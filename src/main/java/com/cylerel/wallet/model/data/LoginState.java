package com.cylerel.wallet.model.data;

import android.text.TextUtils;

import com.cylerel.wallet.utils.GuorenUtils;

/**
 * Login state as the app keeps it: logged in while a gopToken is stored.
 */
public class LoginState {
	public static boolean isLoggedIn() {
		return !TextUtils.isEmpty(GuorenUtils.getGopToken());
	}
}
