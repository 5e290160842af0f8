/*
 * Shared keys and codes for the app's screens: strings used as extra or preference names, and
 * small ints that tell a shared screen which flow opened it, added to what ProConstants provides.
 * The int codes are grouped by purpose and reuse values across groups, so a code has meaning only
 * together with the key it travels under. Many fields are not final, so any code can change them
 * at runtime.
 */
package com.cylerel.wallet.model.constant;

import com.cylerel.wallet.R;
import com.lormetec.base.common.device.ProConstants;

public class Constants extends ProConstants {
	/**
	 * Tab indices run from 0 to 3 without gaps.
	 */
	public static final String MAIN_TAB_KEY = "home_fragment";
	public static final int TAB_FIRST = 0;
	public static final int TAB_WEALTH = 1;
	public static final int TAB_CONTACTS = 2;
	public static final int TAB_MINE = 3;
	public static final String dispalyState = "dispalyState";
	public static final String cer_guoren = "";
	public static final String setpsd_page_key = "set_psd_tag";
	public static String is_set_gesturepsd_key = "gesture_psd";
	public static String user_phone = "user_phone";
	public static String user_psd = "user_psd";
	public static String phone_code = "phone_code";
	/*手势密码*/
	public static String set_gesturepsd_key = "skip_address";
	/**
	 * Distinct values 0 to 3, so one int can tell the four cases apart.
	 */
	public static int register_setges_value = 0;
	public static int login_setges_value = 1;
	public static int safecenter_setges_value = 2;
	public static int splash_setges_value = 3;
	
	
	public static String sb_gesture_toggle="sb_gesture_toggle";
	public static String sb_gesture_trail_on = "sb_gesture_trail_on";
	/*注册流程*/
	public static final String resetpsd_page_key = "reset_psd_tag";
	public static final String sms_checkcode_key = "sms_checkcode_tag";
	public static final String mibao_page_key = "mibao_psd_tag";
	public static final String nameauthen_page_key = "authen_psd_tag";
	public static final String addbank_page_key = "addbank_psd_tag";
	public static final String paypsd_page_key = "pay_psd_tag";
	public static final String smscode_page_key = "sms_code_tag";
	
	/**
	 * Values 0 to 3 here; reset_realname_value and reset_pay_value below reuse 2 and 1, which
	 * stays unambiguous only under different keys.
	 */
	public static final int setting_mibao_value = 0;
	public static final int reset_question_value = 1;
	public static final int mibao_question2_value = 2;
	public static final int addbank_authen_value = 3;
	public static final int reset_realname_value = 2;
	public static final int reset_pay_value = 1;
	/**
	 * The add-bank codes take the distinct values 0 to 4 across five fields.
	 */
	public static final int register_addbank_value = 0;
	public static final int mybank_add_value = 1;
	public static final int pay_addbank_value = 3;
	public static final int pay_addbank_value2 = 4;
	public static final int paybefore_addbank_value = 2;
	
	public static final int register_addbank_checkcode_value = 0;
	public static final int mybank_add_checkcode_value = 1;
	/* 0是注册时设置实名认证，然后是设置安全中心*/
	public static final int register_authen_value = 0;
	/**
	 * Certification codes: register 0, setting 1, paybefore 2, transguoren 4, pay 5.
	 */
	public static final int setting_authen_value = 1;
	public static final int pay_authen_value = 5;
	public static final int paybefore_authen_value = 2;
	
	public static final int transguoren_authen_value = 4;
	/**
	 * Pay-password codes run from 0 to 5; the codes from safe_updatepwd_value on reuse 1 to 4.
	 */
	public static final int register_pay_value = 0;
	public static final int update_paypsw_value = 1;
	public static final int gopBuy_setPay_value = 2;
	public static final int chongzhi_setPay_value = 3;
	public static final int goptransfer_setPay_value = 4;
	public static final int security_setPay_value = 5;
	public static final int safe_updatepwd_value = 1;
	public static final int login_forgetpsd_value = 2;
	public static final int login_psd_value = 3;
	public static final int safe_psd_value = 4;
	
	// 引导界面图片
	public static final int[] guide_img = { R.mipmap.g1, R.mipmap.g2, R.mipmap.g4 };
	
	/*结算币流程*/
	public static int[] transfer_item = {R.mipmap.credit,R.mipmap.zhifubao,R.mipmap.bank,R.mipmap.yunst,R.mipmap.other};
	/**
	 * Same image as the last entry of transfer_item.
	 */
	public static int address_no_photo = R.mipmap.other;
	public static int phone_no_photo = R.mipmap.phone;
	/**
	 * Eight fixed question strings, addressed by index 0 to 7.
	 */
	public static final String[] questions = {"我最喜欢的歌是什么？","我爷爷的名字是什么？","我最喜欢的宠物的名字是什么？"
		,"我最喜欢的明星是谁？","我奶奶的名字是什么？","我的高中班主任的名字是什么？","我的初中班主任是名字是什么？","我最好的朋友叫什么名字？"};
	
	/********************/
	/** WEALTH_FRAGMENT **/
	/******************** **/
	public static final int WEALTH_INCOME = 0;
	public static final int WEALTH_PRICE = 1;
	/**
	 * The two range codes, 11 and 10, differ from WEALTH_INCOME and WEALTH_PRICE, so all four can
	 * share WEALTH_GRAPH_KEY without collision.
	 */
	public static final int WEALTH_PRICE_7 = 11;
	public static final int WEALTH_PRICE_30 = 10;
	public static final String WEALTH_GRAPH_KEY = "WEALTH_GRAPH_KEY" ;
	public static final String GOPBUYPROGRESS = "gop_buy_progress";
	public static final String CHONGZHIPROGRESS = "chongzhi_progress";
	public static final String COUNTPROGRESSBUY = "conut_progress_buy";
	public static final String COUNTPROGRESSPAY = "conut_progress_pay";
	public static String process_going = "process_going";
	/**
	 * gopToken and gop_token are different strings, so they name separate stored values.
	 */
	public static final String gopToken = "gopToken";
	/** Where the older saved-phone login (logandregi LoginAlreadyActivity) keeps its login answer and that it succeeded. */
	public static String gop_token = "gop_token";
	public static String loginSuccess_Key = "loginSuccess_Key";
	public static final String bankDetail = "bankDetail";
	public static final String idCard = "idCard";
	public static final String phone = "phone";
	public static final String noSetPay = "noSetPay";
	/**
	 * Point states 0, 1 and 2 are distinct, one value per state.
	 */
	public static final int POINT_STATE_NORMAL = 0;
	public static final int POINT_STATE_SELECTED = 1;
	public static final int POINT_STATE_WRONG = 2;
	public static String user_photo = "user_photo";
	public static String user_name_mask = "user_name_mask";
	public static String user_phone_mask = "user_phone_mask";
	public static String user_guoren_address = "user_guoren_address";
	/*昵称*/
	public static String mynick_name = "mynick_name";
	/*个人结算币账号*/
	public static String guoren_address = "guoren_address";
	public static String guoren_market ="guoren_market";
	public static String wallet_address = "wallet_address";
	/* 转账钱跳转 */
	public static String transfer_page_key = "transfer_page_key";
	/*转帐类型其中我的账户是0，结算币市场是1，结算币联系人是2，国人宝联系人是3,新地址是4，新手机是5, 新金额是6*/
	public static int trans_mywallet_value = 0;
	public static String trans_default_wallet ="DefaultWallet";
	public static String default_walletid="default_walletid";
	/*结算币市场*/
	public static int trans_market_value =1;
	/*临时使用转账市场地址*/
	public static String trans_market_address ="trans_market_address";
	/*结算币联系人*/
	public static int trans_wallet_contacts_value = 2;
	/*国人宝联系人*/
	public static int trans_cylerel_contacts = 3;
	/*新地址*/
	public static int trans_target_address_value = 4;
	/*新手机*/
	public static int trans_target_phone_value = 5;
	/*新金额*/
	public static int trans_count_value = 6;
	/*新金额上一步的结算币 */
	public static String trans_money ="trans_money";
	
	/***交易配置*****/
	public static String serial_num = "serial_num";
	public static String expet_date = "expet_date";
	public static String submit_date = "submit_data";
	public static String trans_desc = "trans_desc";
	
	public static String trans_charge="trans_charge";
	public static String transferOutId="transferOutId";
	
	
	
	/**
	 * Indices 0 to 3 line up with trans_mywallet_value through trans_cylerel_contacts. Index 4
	 * is "NEW".
	 */
	public static String[] type_item = {"ME_WALLET","GOP_MARKET","WALLET_CONTACT","GOP_CONTACT","NEW"};
	
	/**联系人**/
	public static String transfer_contacts_key = "transfer_contacts_key";
	/**
	 * Contact list codes: 1 for wallet contacts and 0 for the other list.
	 */
	public static int contacts_wallet_value = 1;
	public static int contacts_guroenbao_value = 0;
	
	/**添加账户后通知**/
	public static String account_addSuccess_key ="account_addSuccess_key";
	public static String wallet_address_key = "wallet_address_key";
	
	/*我的识别国人宝联系人   还是钱包联系人*/
	public static int security_wallet_value=0;
	/**
	 * security_wallet_value and transguoren_wallet_value are 0 and 1, a pair separate from
	 * contacts_wallet_value and contacts_guroenbao_value.
	 */
	public static int transguoren_wallet_value=1;
	
	/****备注****/
	public static int remarkCode = 201;
	
	/*联系人*/
	public static int contactsCode=202;
	/**
	 * A mutable global int starting at 0; any screen can change it.
	 */
	public static int isAddBank = 0;

	/** SharedPreferences key of the session id, cleared on logout. */
	public static String sessionId = "sessionId";
	/** Set when a result screen sends the user on to buy GOP; read and reset by the next screen. */
	public static boolean isToBuyGop = false;

	/** Extras of the older transfer result screens: where they were opened from, and the transfer. */
	public static final String KEY_PAGE_FROM = "page_from";
	/**
	 * Same string as the transferOutId field above, so both names read the same extra.
	 */
	public static final String KEY_TRANSFER_OUT_ID = "transferOutId";
	/** KEY_PAGE_FROM of a screen opened from the transfer flow. */
	public static final int PAGE_TRANSFER = 0;
	/** Result code of the remark screen (the same value as remarkCode). */
	public static final int RESULT_REMARK = 201;
}
