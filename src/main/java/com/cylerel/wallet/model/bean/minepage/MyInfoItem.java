/*
 * Holds an int icon, a name string and a boolean itemDesc, all as public fields.
 */
package com.cylerel.wallet.model.bean.minepage;

import com.lormetec.base.module.http.bean.ProBean;

public class MyInfoItem extends ProBean {
    public int itemIcon;

    public String itemName;

    public boolean itemDesc;
}
