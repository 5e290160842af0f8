package com.cylerel.wallet.model.constant;

import com.cylerel.wallet.R;

/**
 * Drawable arrays and cache keys shared by several screens (successor of globe.ResourcesConstants).
 */
public class ResourcesConstants {

	/** SharedPreferences key of the cached common/static response (FirstPageBean JSON). */
	public static String firstpage_resources = "firstpage_resources";

	/** Pages of the guide screen. */
	public static final int[] guide_img = {R.mipmap.g1, R.mipmap.g2, R.mipmap.g4};

	/** Icons of the transfer home header rows: 0 my contacts, 1 new friend. */
	public static int[] transfer_item = {R.mipmap.credit, R.mipmap.zhifubao, R.mipmap.bank, R.mipmap.yunst, R.mipmap.other};

	/**
	 * Small target icons of the bill list and the transfer screen, by target:
	 * 0 new target, 1 own wallet, 2 market, 3 app contact, 4 wallet contact.
	 */
	public static int[] transfer_item2 = {R.drawable.zgr_xmb, R.drawable.zgr_wdqb, R.drawable.zgr_grsc,
			R.drawable.he_icon, R.drawable.zgr_qblxr};

	/** Large target icons of the transfer result and message screens, same order as transfer_item2. */
	public static int[] transfer_item3 = {R.drawable.zgr_xmb_big, R.drawable.zgr_wdqb_big, R.drawable.zgr_grsc_big,
			R.drawable.he_icon, R.drawable.zgr_qblxr};

	/**
	 * Icons of the Mine menu rows, index-aligned with R.array.mine_item_name: bank card,
	 * emergency contacts, security centre, addresses, wallet help, settings.
	 */
	public static int[] mine_imageItem = {R.drawable.mine_bank_icon, R.drawable.mine_contacts_icon,
			R.drawable.mine_security_icon, R.drawable.mine_address_icon, R.drawable.mine_help_icon,
			R.drawable.mine_setting_icon};
}
