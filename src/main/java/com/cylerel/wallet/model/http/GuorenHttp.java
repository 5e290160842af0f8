/*
 * Lists the app's server endpoints as full URLs, each built by appending a path to
 * UrlUtils.getCurrentUrl(). Every field is a public static String computed once when the class is
 * first loaded, so later changes to the current URL do not reach them unless a field is
 * reassigned. The instance side only forwards a base URL to ProHttp.
 */
package com.cylerel.wallet.model.http;

import com.lormetec.base.module.http.url.ProHttp;
import com.lormetec.base.module.http.url.UrlUtils;

/**
 * Static endpoint fields can be read without creating an instance.
 */
public class GuorenHttp extends ProHttp {

	public GuorenHttp(String baseUrl) {
		super(baseUrl);
		
	}

	/**
	 * Returns null; the endpoint fields here already embed the host from UrlUtils.getCurrentUrl().
	 */
	@Override
	public String provideBaseUrl() {
		return null;
	}

    /*************** 通用类（短信、银行卡信息） *************/
    // 短信验证码接口
    public static String get_CheckCode_http = UrlUtils.getCurrentUrl() + "common/sendCode";
    // 验证验证码有效性
    public static String Check_Code_http = UrlUtils.getCurrentUrl() + "common/identifyingCode";
    //验证短信是否有效【忘记密码】
    public static String Check_smsCode_http = UrlUtils.getCurrentUrl() + "common//user/phone/identifyingCode";
    /**
     * Built from the same path as Check_smsCode_http but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static String bank_smsCode_http = UrlUtils.getCurrentUrl() + "common//user/phone/identifyingCode";


    /*************** 登录注册 ****************/
    // 设置密码
    public static String set_Loginpsd_http = UrlUtils.getCurrentUrl() + "login/setLoginPassword";
    // 忘记密码（已登录）
    public static String Logined_psd_http = UrlUtils.getCurrentUrl() + "login/resetLoginPassword";


    /*************** 用户信息查询／修改 *************/
    // 注册用户名查重
    public static String register_query_http = UrlUtils.getCurrentUrl() + "user/checkPhoneExist";
    // 修改昵称
    public static String nickname_url = UrlUtils.getCurrentUrl() + "user/updateNick";
    // 验证登录密码是否正确
    public static String check_login_pwd = UrlUtils.getCurrentUrl() + "security/checkPwd";
    // 验证支付密码是否正确
    public static String check_pay_pwd = UrlUtils.getCurrentUrl() + "security/checkPayPwd";
    // 验证密保答案是否正确
    public static String check_question = UrlUtils.getCurrentUrl() + "security/checkQuestion";
    // 获取用户信息
    public static String user_Info = UrlUtils.getCurrentUrl() + "user/info";
    //手机验证
    public static String Phone_SendCode = UrlUtils.getCurrentUrl() + "common//user/phone/sendCode";
    /**
     * Shares its path with Check_smsCode_http and bank_smsCode_http; each is stored independently.
     */
    public static String Phone_IdentifyingCode = UrlUtils.getCurrentUrl() + "common//user/phone/identifyingCode";

    /**
     * Like the other fields, fixed at class load from the current URL at that moment.
     */
    public static String Check_Idcard = UrlUtils.getCurrentUrl() + "security/checkIDcard";

    //是否需要实名认证
    public static String realname_info= UrlUtils.getCurrentUrl() + "security/alreadyCertification";



    /*********** 转账 *********/
    //最近交易人
    public static String transfer__recent_guoren= UrlUtils.getCurrentUrl()+"transfer/recent";


    /******* 钱包管理 ********/
    //钱包列表
    public static String wallet_list=UrlUtils.getCurrentUrl()+"wallet/list";
    //添加钱包
    public static String wallet_add=UrlUtils.getCurrentUrl()+"wallet/add";
    //删除钱包
    public static String wallet_delete=UrlUtils.getCurrentUrl()+"wallet/delete";

    //查询用户绑定的市场地址
    public static String gopMarket_info=UrlUtils.getCurrentUrl()+"user/gopMarketAddress";

    //添加市场地址
    public static String gopMarket_add=UrlUtils.getCurrentUrl()+"user/gopMarketAddress/add";
    //删除市场地址
    public static String gopMarket_delete=UrlUtils.getCurrentUrl()+"user/gopMarketAddress/delete";

    //验证转账地址

    public static String check_new_address= UrlUtils.getCurrentUrl() + "transfer/validate";

    /**
     * Not final, so any caller may reassign it and every later reader sees the new value.
     */
    public static String update_remark= UrlUtils.getCurrentUrl() + "contact/updateRemark";

    /************  money sche **************/
    public static String account_list =UrlUtils.getCurrentUrl()+"bill/list";

    
    /**
     * Both of these fields are also computed once at class initialization, in declaration order
     * with the rest.
     */
    public static String checkPayStatus = UrlUtils.getCurrentUrl() + "security/checkPayPasswordStatus";
    public static String loginpsd_update  = UrlUtils.getCurrentUrl() + "login/updateLoginPassword";
}
