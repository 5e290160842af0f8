/*
 * Static helpers for the wallet screens. Two password-field toggles share one static flag, so each
 * call flips the state that the next call of either one will see. Masking methods cut fixed
 * character positions out of phone, card and address strings, and the token and session getters
 * re-read shared preferences on every call. Number helpers format doubles with fixed decimals and
 * rounding modes or do arithmetic through BigDecimal, and the span helpers shrink the text from
 * the decimal point onward.
 */
package com.cylerel.wallet.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class GuorenUtils {

	/**
	 * Shared visibility flag: 1 means masked and 0 means plain. It starts at 1, so the first
	 * toggle call shows the text, and because it is static the state carries across fields and
	 * screens.
	 */
	public static int dispalyState = 1;
	/**
	 * Holds the last value read by getGopToken and is overwritten on each call.
	 */
	static String gopToken;
	static String sessionId = "";
	/**
	 * State 0 switches the field to masked input and sets it to 1; any other state switches it to
	 * plain text and sets it to 0.
	 */
	public static void switchDisplayPsd(EditText input, Button btn) {
		if (dispalyState == 0) {
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			btn.setBackgroundResource(R.drawable.eye);
			dispalyState = 1;
		} else {
			input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			btn.setBackgroundResource(R.drawable.eye_high_light);
			dispalyState = 0;
		}
	}
	
	/**
	 * Same flip as switchDisplayPsd on the same flag, with a different pair of icons on an
	 * ImageView.
	 */
	public static void switchDisplayPsd2(EditText input, ImageView btn) {
		if (dispalyState == 0) {
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			btn.setBackgroundResource(R.drawable.eye_icon2);
			dispalyState = 1;
		} else {
			input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			btn.setBackgroundResource(R.drawable.eye_icon1);
			dispalyState = 0;
		}
	}
	/**
	 * Keeps chars 0-2, puts four stars in place of chars 3-6 and keeps the rest, so "13812345678"
	 * becomes "138****5678". Input of 8 chars or fewer returns "".
	 */
	public static String getMaskPhone(String phone) {
		if (phone.length() > 8) {
			return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
		} else {
			return "";
		}
	}
	
	/**
	 * Splits the string 3-4-rest, so "13812345678" becomes "138 1234 5678". There is no length
	 * check, so fewer than 7 chars throws StringIndexOutOfBoundsException.
	 */
	public static String getSpacedPhone(String phone) {
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length());
	}
	
	/**
	 * Shows only the last four chars; fewer than four throws StringIndexOutOfBoundsException.
	 */
	public static String getMaskBankCard(String cardNo) {
		return "**** **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length());
	}
	
	
	/**
	 * More than 9 chars gives the first 8, six stars and the last 4, so a 20-char address becomes
	 * 18 chars. Shorter input returns "".
	 */
	public static String getMaskAddress(String address) {
		if (address.length() > 9) {
			return address.substring(0, 8) + "******" + address.substring(address.length()-4, address.length());
		} else {
			return "";
		}
	}
	
	public static String[] randomText = {
			"设置密保问题，有助于提高资产安全",
			"在安全中心可以设置手势密码登录",
			"购买的GOP是果小萌转给你的哦",
			"支付密码错误5次将冻结支付功能",
			"果仁可转至我的钱包存储", 
			"可用钱包向我的果仁宝地址转果仁", 
			"用果仁宝充话费，精打细算会生活", 
			"用果仁宝充流量，价格优惠很超值", 
			"果仁可转给好友，时尚新理念", 
			"使用果仁进行支付，方便快捷", 
			"果仁宝支持工农中建招等常见银行卡", 
			"进行实名认证，可提高资产安全"
			};
	
	public static String[] updateRandomText = {	
			"携手京东金融保障银行卡安全",
			"智能化风控模型，保障资金进出安全",
			"授信设备备案， 多维度校验身份信息",
			"全系统阿里云部署，7x24h不间断安全防控",
			"对接蚂蚁金服“蚁盾”账号安全检测系统", 
			"区块链钱包，数字资产数据永久不可篡改", 
			"SSL网络传输加密处理", 
			"账户数据RSA军工级加密存储", 
			};
	
	
	/**
	 * Reads the stored value with "" as the default on every call and caches it in the static
	 * field.
	 */
	public static String getGopToken(){
		gopToken = (String) SPUtils.get(CylerelApplication.instance, Constants.gopToken, "");
		L.i("gopToken--------------loaded");
		return gopToken;
	}
	
	public static String getSessionId(){
		sessionId = (String) SPUtils.get(CylerelApplication.instance, Constants.sessionId, "");
		L.i("sessionId--------------loaded");
		return sessionId;
	}
	
	/**
	 * Text that does not parse, including null, is logged and turned into 0.01 rather than 0.
	 */
	public static double String2Double(String numStr){
		double num = 0.01;
		try{
		num = Double.parseDouble(numStr);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/*** 1位保留小数直接进位 */
	public static String getNumStr1Up(double num){
		DecimalFormat df = new DecimalFormat("0.0");  
		// UP rounds away from zero: 1.21 gives "1.3" and -1.21 gives "-1.3".
		df.setRoundingMode(RoundingMode.UP); 
        return df.format(num);
	}
	
	/*** 2位保留小数四舍五入 */
	public static String getNumStr2(double num){
		DecimalFormat df = new DecimalFormat("0.00");  
        // HALF_UP: 2.125 gives "2.13".
        df.setRoundingMode(RoundingMode.HALF_UP); 
        return df.format(num);
	}
	
	/*** 2位保留小数直接舍去 */
	public static String getNumStr2Down(double num){
		DecimalFormat df = new DecimalFormat("0.00");  
        // DOWN drops the extra digits toward zero: 2.129 gives "2.12".
        df.setRoundingMode(RoundingMode.DOWN);  
        return df.format(num);
	}
	
	/*** 2位保留小数直接进位 */
	public static String getNumStr2Up(double num){
		DecimalFormat df = new DecimalFormat("0.00");  
        // UP: 2.121 gives "2.13".
        df.setRoundingMode(RoundingMode.UP); 
        return df.format(num);
	}
	
	/*** 3位保留小数四舍五入 */
	public static String getNumStr3Half(double num){
		DecimalFormat df = new DecimalFormat("0.000");  
        // HALF_UP: 0.0625 gives "0.063".
        df.setRoundingMode(RoundingMode.HALF_UP); 
		return df.format(num);
	}
	
	/** The older screens' name for getNumStr3Half: three decimals, rounded half up. */
	public static String getNumStr(double num){
		return getNumStr3Half(num);
	}

	/*** 3位保留小数四舍五入（旧页面的名字） */
	public static String getNumStr3(double num){
		return getNumStr3Half(num);
	}
	
	/*** 3位保留小数直接舍去 */
	public static String getNumStr3Down(double num){
		DecimalFormat df = new DecimalFormat("0.000");  
        // DOWN: 0.0629 gives "0.062".
        df.setRoundingMode(RoundingMode.DOWN); 
		return df.format(num);
	}
	
	/*** 3位保留小数直接进位 */
	public static String getNumStr3Up(double num){
		DecimalFormat df = new DecimalFormat("0.000");  
        df.setRoundingMode(RoundingMode.UP); 
		return df.format(num);
	}
	
	/*** 8位保留小数直接舍去 */
	public static String getNumStr8Down(double num){
		// Always prints eight decimal digits, padding with zeros, and truncates the rest toward
		// zero.
		DecimalFormat df = new DecimalFormat("0.00000000");  
        df.setRoundingMode(RoundingMode.DOWN); 
		return df.format(num);
	}
	
	/*** 7位保留小数直接进位 */
	public static String getNumStr7Up(double num){
		// Always prints seven decimals; any nonzero remainder bumps the last digit away from zero.
		DecimalFormat df = new DecimalFormat("0.0000000");  
        df.setRoundingMode(RoundingMode.UP); 
		return df.format(num);
	}
	
	/**
	 * BigDecimal除法运算
	 * 当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。
	 * 
	 * @param num1 被除数
	 * @param num2 除数
	 * @param scale 表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double BigDecimaleDiv(double num1, double num2, int scale) {
	    // Each double goes through Double.toString, like the add, sub and mul helpers; a zero
	    // divisor throws ArithmeticException. Example: 1
	    // / 3 at scale 2 gives 0.33.
	    BigDecimal b1 = new BigDecimal(Double.toString(num1));
	    BigDecimal b2 = new BigDecimal(Double.toString(num2));
	    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * BigDecimal减法运算
	 * 
	 * @param num1 被减数
	 * @param num2 减数
	 * @return 两个参数的差
	 */
	public static double BigDecimaleSub(double num1, double num2) {
		// Going through Double.toString makes 0.1 exactly 0.1, so 0.3 - 0.1 returns 0.2 instead of
		// 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(num1));
		BigDecimal b2 = new BigDecimal(Double.toString(num2));
	    return b1.subtract(b2).doubleValue();
	}
	
	/**
	 * BigDecimal乘法运算
	 * 
	 * @param num1 被乘数
	 * @param num2 乘数
	 * @return 两个参数的积
	 */
	public static double BigDecimaleMul(double num1, double num2) {
		BigDecimal b1 = new BigDecimal(Double.toString(num1));
		BigDecimal b2 = new BigDecimal(Double.toString(num2));
	    // 1.1 * 3 returns 3.3 instead of the plain double result 3.3000000000000003.
	    return b1.multiply(b2).doubleValue();
	}
	
	
	/**
	 * BigDecimal加法运算
	 * 
	 * @param num1 被加数
	 * @param num2 加数
	 * @return 两个参数的和
	 */
	public static double BigDecimalAdd(double num1, double num2) {
		BigDecimal b1 = new BigDecimal(Double.toString(num1));
		BigDecimal b2 = new BigDecimal(Double.toString(num2));
	    // 0.1 + 0.2 returns 0.3; the exact sum is turned back into a double.
	    return b1.add(b2).doubleValue();
	}
	
	/**
	 * 小数点后字体缩小一半
	 */
	public static SpannableString halfSizeSpannaText(String textStr) {
		SpannableString ss = new SpannableString(textStr);
		if (textStr.contains(".")) {
			// The span covers the first '.' through the end, so "12.34" shows ".34" at half size.
			// Text without a dot is returned unstyled.
			ss.setSpan(new RelativeSizeSpan(0.5f), textStr.indexOf("."), textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	
	/**
	 * 小数点后字体缩小指定比例
	 */
	public static SpannableString sizeSpannaText(String textStr) {
		SpannableString ss = new SpannableString(textStr);
		if (textStr.contains(".")) {
			// Same span range as halfSizeSpannaText, but at 0.6 of the normal size.
			ss.setSpan(new RelativeSizeSpan(0.6f), textStr.indexOf("."), textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	
}
