package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

/**
 * transfer/toGopUser/validGop; only the envelope is read.
 */
public class TransferValidGop extends BaseBean {
}
