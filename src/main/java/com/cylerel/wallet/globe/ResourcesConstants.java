/*
 * Shared static keys and lookup arrays: storage key strings, the transfer type codes, and the
 * labels for the mine screen paired by index with int values. The fields are public and not final,
 * so any class can reassign them.
 */
package com.cylerel.wallet.globe;

public class ResourcesConstants {
    //param

    public static String[] transfer_type     = {"GOP_CONTACT", "WALLET_CONTACT", "ME_WALLET", "GOP_MARKET"};

    //key
    public static String userInfo            = "userInfo";

    /**
     * mine_setItem and mine_imageItem are parallel arrays: label i goes with int i, so both must
     * keep six entries in the same order.
     */
    public static String[] mine_setItem    = {"昵称", "果仁宝地址", "银行卡", "果仁市场", "钱包地址", "安全中心"};
    public static int [] mine_imageItem    = {2130837675, 2130837676,
            2130837679, 2130837677,
            2130837678, 2130837680};

    public static String is_update_version = "is_update_version";

    public static  String price_key             = "price_key";
    public static  String gopnum_key            = "gopnum_key";
    public static  String price_tag_key         = "price_tag_key";
    public static  String firstpage_resources   = "firstpage_resources";

}
