package com.cylerel.wallet.model.bean.gopbuy;

import com.cylerel.wallet.model.bean.BaseBean;

/**
 * gop/buy/bankCardPay/getVerificationCode; only status and msg are read.
 */
public class BankPaySmsBean extends BaseBean {
}
