/*
 * Holds one grid entry, an icon resource id and a label shown by PopShareAdapter, plus an optional
 * platform value.
 */
package com.cylerel.wallet.firstmodule.wealth;

import com.umeng.socialize.b.c;

public class ShareItem
{

    public int iconRes;
    public String text;
    public c platform ;


    public ShareItem(int iconRes, String text ,c platform){
        this.iconRes = iconRes;
        this.text = text;
        this.platform = platform;

    }
    /**
     * Leaves platform null.
     */
    public ShareItem(int iconRes, String text ){
        this.iconRes = iconRes;
        this.text = text;
        this.platform =null;

    }
}
