/*
 * Holds the server endpoint addresses as public static strings, each built by appending a path to
 * UrlUtils.getCurrentUrl(). The concatenation runs once, when this class is first initialized, so
 * every field keeps the base address returned at that moment; a later change of base is not
 * reflected unless a field is reassigned. The fields are not final, so any code can overwrite
 * them. A few fields carry only the base address with no path, and several different names hold
 * the same path.
 */
package com.cylerel.wallet.globe;

import com.cylerel.wallet.project.UrlUtils;

public class GuorenHttp {
	/**
	 * The value is the base followed directly by common/cleanUser; no path here starts with a
	 * slash, so the base must end with one for the two to join correctly.
	 */
	public static String user_delete_http=UrlUtils.getCurrentUrl()+"common/cleanUser";
	public static String login_phone_http = UrlUtils.getCurrentUrl()+"login/login";
	public static String get_CheckCode_http = UrlUtils.getCurrentUrl()+"common/sendCode";
	/**
	 * Same path as get_CheckCode_http, so the two fields hold equal strings.
	 */
	public static String get_smsCode_http = UrlUtils.getCurrentUrl()+"common/sendCode";
	public static String Check_Code_http = UrlUtils.getCurrentUrl()+"common/identifyingCode";
	public static String Check_smsCode_http=UrlUtils.getCurrentUrl()+"common//user/phone/identifyingCode";
	/**
	 * Equal to Check_smsCode_http and Phone_IdentifyingCode, not to bankPhoneCode_check, which
	 * uses the bank path.
	 */
	public static String bank_smsCode_http=UrlUtils.getCurrentUrl()+"common//user/phone/identifyingCode";
	public static String set_Loginpsd_http=UrlUtils.getCurrentUrl()+"login/setLoginPassword";
	public static String Logined_psd_http=UrlUtils.getCurrentUrl()+"login/resetLoginPassword";
	public static String register_http=UrlUtils.getCurrentUrl()+"login/registerall";
	/**
	 * Sits under user rather than login, unlike the other registration addresses.
	 */
	public static String register_query_http=UrlUtils.getCurrentUrl()+"user/checkPhoneExist";
	public static String set_paypsd_http=UrlUtils.getCurrentUrl()+"user/setPayPassword";
	//银行卡初始化
	public static String BankCard_Info_Http=""+UrlUtils.getCurrentUrl();
	public static String BankNumber_find_Http=UrlUtils.getCurrentUrl()+"common/checkBankCard";
	//账户支付
	public static String BankNumber_pay_psd=""+UrlUtils.getCurrentUrl();
	//手势密码
	public static String Gesture_settings_login_psd=""+UrlUtils.getCurrentUrl();

	/**
	 * user_Info and User_Info differ only in case and hold the same address.
	 */
	public static String user_Info=UrlUtils.getCurrentUrl()+"user/info";
	public static String nickname_url=UrlUtils.getCurrentUrl()+"user/updateNick";
	//安全中心总控密码验证
	public static String check_login_pwd=UrlUtils.getCurrentUrl()+"security/checkPwd";
	//安全中心总控支付密码验证
	public static String check_pay_pwd=UrlUtils.getCurrentUrl()+"security/checkPayPwd";
	//密码问题是否已经设置
	public static String isQuestion=UrlUtils.getCurrentUrl()+"security/isQuestion";
	//检查之前的密码问题
	public static String check_question = UrlUtils.getCurrentUrl()+"security/checkQuestion";
	//得到密码问题
	public static String getQuestion = UrlUtils.getCurrentUrl()+"security/getQuestion";
	//设置密码问题
	public static String setting_question = UrlUtils.getCurrentUrl()+"security/applyQuestion";
	//提交身份认证
	public static String Authen_settings=UrlUtils.getCurrentUrl()+"security/applyCertification";
	//检查是否认证成功？
	public static String find_Authen=UrlUtils.getCurrentUrl()+"security/isCertification";
	//查询是否已经认证过了
	public static String query_authed_info=UrlUtils.getCurrentUrl()+"security/alreadyCertification";
	public static String User_Info=UrlUtils.getCurrentUrl()+"user/info";
	public static String Phone_SendCode = UrlUtils.getCurrentUrl()+"common//user/phone/sendCode";
	//发送银行卡手机验证码
	public static String bankPhone_sendCode=UrlUtils.getCurrentUrl()+"common//bank/phone/sendCode";
	//检查银行卡手机验证码
	public static String bankPhoneCode_check = UrlUtils.getCurrentUrl()+"common//bank/phone/identifyingCode";
	/**
	 * Same address as Check_smsCode_http.
	 */
	public static String Phone_IdentifyingCode = UrlUtils.getCurrentUrl()+"common//user/phone/identifyingCode";
	/**
	 * Shares the security prefix with the certification and password-question addresses above.
	 */
	public static String Check_Idcard = UrlUtils.getCurrentUrl()+"security/checkIDcard";

	public static String check_bank_phone=UrlUtils.getCurrentUrl()+"bankcard/checkBankPhone";
	//银行卡
	public static String Add_bankcards=UrlUtils.getCurrentUrl()+"bankcard/add";
	public static String search_bankcards=UrlUtils.getCurrentUrl()+"bankcard/search";
	public static String delete_bankcards=UrlUtils.getCurrentUrl()+"bankcard/delete";
	// 实名认证信息
	public static String realname_info = UrlUtils.getCurrentUrl()+"security/alreadyCertification";

	/****
	 * gop币 选择币种
	 ****/
	/*gop当前价格*/
	public static String gop_price =UrlUtils.getCurrentUrl()+"gop/price";
	
	/**我的gop数量**/
	public static String mygop_num= UrlUtils.getCurrentUrl()+"wealth/getGopNum";
	/**我的收益**/
	public static String gop_income = UrlUtils.getCurrentUrl()+"wealth/getIncome";
	/**我的年化收益率**/
	public static String gop_annual_income =UrlUtils.getCurrentUrl()+"myWealth/annualIncomeWealth";
	
	/**历史行情**/
	public static String gop_history_price = UrlUtils.getCurrentUrl()+"myWealth/historyPrice";

	/**总计收益**/
	public static String gop_totalIncomeList =UrlUtils.getCurrentUrl()+"myWealth/totalIncomeList";
	/***
	 * gop币 选择支付
	 ****/
	/**first_picture**/
	public static String first_picture = UrlUtils.getCurrentUrl()+"common/static";
	/**
	 * The four gop order addresses cover creating, querying, paying and closing a buy-in order.
	 */
	public static String create_buy_order = UrlUtils.getCurrentUrl()+"gop/createBuyinOrder";
	public static String queryBuyInOrder = UrlUtils.getCurrentUrl()+"gop/queryBuyinOrder";
	public static String gop_pay_order = UrlUtils.getCurrentUrl()+"gop/order/pay";
	public static String close_buyInOrder = UrlUtils.getCurrentUrl()+"gop/closeBuyinOrder";
	/***
	 * 结算币转账
	 ****/
	/*最新到账*/
	public static String transfer__recent_guoren=UrlUtils.getCurrentUrl()+"transfer/recent";
	/**
	 * Listing, adding, deleting and choosing the default wallet each use their own path:
	 * wallet/list here, and wallet/add, wallet/delete and wallet/setDefault below.
	 */
	public static String wallet_list = UrlUtils.getCurrentUrl()+"wallet/list";
	public static String transfer_guoren = UrlUtils.getCurrentUrl()+"transfer/send";
	/****
	 * 话费流量充值
	 * ******/
	public static String lastest_phone = UrlUtils.getCurrentUrl()+"consume/product/phoneRecharge/lastest";
	/***
	 * 手机定位， 得到手机信息
	 * ****/
	public static String phone_info = UrlUtils.getCurrentUrl()+"common/phone/info";
	/**
	 * product_list and lastest_phone share consume/product, and phoneRecharge and clean_phone
	 * extend that prefix further.
	 */
	public static String product_list = UrlUtils.getCurrentUrl()+"consume/product/list";
	public static String transfer_query = UrlUtils.getCurrentUrl()+"transfer/query";
	public static String transfer_in_query = UrlUtils.getCurrentUrl()+"transfer/in/query";
	public static String account_query= UrlUtils.getCurrentUrl()+"bill/account";
	public static String account_list= UrlUtils.getCurrentUrl()+"bill/list";
	public static String account_contentPhoto= UrlUtils.getCurrentUrl()+"bill/contentPhoto";
	/**
	 * Same path as gopMarket_info below; the add and delete variants extend it with one more
	 * segment.
	 */
	public static String guoren_market_query =UrlUtils.getCurrentUrl()+"user/gopMarketAddress";
	public static String cz_order_pay =UrlUtils.getCurrentUrl()+"consume/order/pay";
	//话费充值
	public static String phoneRecharge =UrlUtils.getCurrentUrl()+"consume/product/phoneRecharge";
	/**
	 * consume_order_query, consume_order_close and cz_order_pay share the consume/order prefix.
	 */
	public static String consume_order_query =UrlUtils.getCurrentUrl()+"consume/order/query";
	public static String consume_order_close =UrlUtils.getCurrentUrl()+"consume/order/close";
	public static String clean_phone =UrlUtils.getCurrentUrl()+"consume/product/phoneRecharge/clean";
	public static String wallet_add=UrlUtils.getCurrentUrl()+"wallet/add";
	public static String wallet_delete=UrlUtils.getCurrentUrl()+"wallet/delete";
	public static String wallet_setDefault=UrlUtils.getCurrentUrl()+"wallet/setDefault";

	public static String gopMarket_info=UrlUtils.getCurrentUrl()+"user/gopMarketAddress";
	public static String gopMarket_add=UrlUtils.getCurrentUrl()+"user/gopMarketAddress/add";
	public static String gopMarket_delete=UrlUtils.getCurrentUrl()+"user/gopMarketAddress/delete";
	/**
	 * check_new_address and check_new_phone hold the same transfer/validate address, so one
	 * endpoint serves both checks.
	 */
	public static String check_new_address=UrlUtils.getCurrentUrl()+"transfer/validate";
	public static String check_new_phone=UrlUtils.getCurrentUrl()+"transfer/validate";
	//头像
	public static String updatePhoto=UrlUtils.getCurrentUrl()+"user/updatePhoto";
	/**联系人**/
	public static String contacts_http=UrlUtils.getCurrentUrl()+"contact/person";
	//备注
	public static String update_remark=UrlUtils.getCurrentUrl()+"contact/updateRemark";
	//反馈意见
	public static String send_feedBack=UrlUtils.getCurrentUrl()+"fankui/send";
	//联系人详细信息
	public static String contact_info=UrlUtils.getCurrentUrl()+"contact/info";
	//提现判断是否设置过交易密码
	public static String checkPayStatus = UrlUtils.getCurrentUrl()+"security/checkPayPasswordStatus";
}
