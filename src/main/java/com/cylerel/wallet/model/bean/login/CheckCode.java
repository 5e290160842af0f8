package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

/**
 * Reply of an SMS-code check; only status and msg are read.
 */
public class CheckCode extends BaseBean {
}
