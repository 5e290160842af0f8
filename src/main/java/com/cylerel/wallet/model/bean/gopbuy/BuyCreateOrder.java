/*
 * Carries an order as public fields nested under data and then buyinOrder, read directly with no
 * accessors; both levels stay null until populated.
 */
package com.cylerel.wallet.model.bean.gopbuy;

import com.cylerel.wallet.model.bean.BaseBean;

public class BuyCreateOrder extends BaseBean {

    public DataEntity data;

    public static class DataEntity {
        public BuyinOrderEntity buyinOrder;
        public static class BuyinOrderEntity {
            public String orderCode;
            public double orderMoney;
            public double price;
        }
    }
}
