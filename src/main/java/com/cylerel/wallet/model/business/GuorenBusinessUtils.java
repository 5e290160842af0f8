/*
 * Keeps small per-user flags on the device: the red-point markers, a gesture password, its on/off
 * switch and a first-payment flag. Every method first reads the value saved under
 * Constants.gopToken and uses that value as the key of a second entry, which holds a LocalUserInfo
 * serialized to JSON. Readers and writers share one pattern. If that entry is empty they call
 * initLocalFile to write defaults and read it again. They then parse it, and either return a field
 * or change one and write the JSON back under the same key.
 */
package com.cylerel.wallet.model.business;

import android.content.Context;
import android.text.TextUtils;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.model.bean.common.LocalUserInfo;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.users.UserHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务工具类
 */
public class GuorenBusinessUtils {

	/**
	 * This is captured once at class load, so CylerelApplication.instance must already be set
	 * before any method here first runs.
	 */
	public static Context context = CylerelApplication.instance;

	public static Map<String,Object> params = new LinkedHashMap<String, Object>();
	/**
	 * 初始化  红点状态，手势密码
	 */
	public static void initLocalFile() {
		// The inner lookup yields the key for the current token, or an empty string if none is
		// saved; the outer lookup yields the stored JSON record, or an empty string.
		String token = (String) SPUtils.get(context,(String) SPUtils.get(context, Constants.gopToken, ""),"");
		// Writes only when no record exists, so calling this again never resets flags already
		// saved. The defaults turn the mine red point on and the safe-center, cards and find
		// points off, and leave the gesture password empty and the gesture switch off.
		if (TextUtils.isEmpty(token)) {
			String string;
			LocalUserInfo mLocalUserInfo = new LocalUserInfo();

			new UserHttp("GuorenBusinessUtils");
			mLocalUserInfo.setRedPoint_mine(true);
			mLocalUserInfo.setRedPoint_safeCenter(false);
			mLocalUserInfo.setRedPoint_cards(false);
			mLocalUserInfo.setRedPoint_find(false);
			mLocalUserInfo.setGesturePsd("");
			mLocalUserInfo.setGestureToggle(false);
			string = GsonUtil.toJson(mLocalUserInfo);
			SPUtils.put(context, (String) SPUtils.get(context, Constants.gopToken, ""), string);

		}
	}

	/**
	 * Codes accepted by showRedPoint and setRedPoint; INITWX is handled only by setRedPoint.
	 */
	public static final String POINT_MINE = "POINT_MINE";
	public static final String POINT_SECURITY = "POINT_SECURITY";
	public static final String POINT_MORE = "POINT_MORE";
	public static final String POINT_WX = "POINT_WX";
	public static final String POINT_FIND = "POINT_FIND";
	public static final String INITWX = "INITWX";


	/**
	 * 获取红点状态
     */
	public static boolean showRedPoint(String code) {
		boolean showPoint = false;
		String str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}
		L.i("---获取小红点---" + str);
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);

		// Compares with code.equals, so a null code throws NullPointerException, and a code
		// matching no branch leaves the result false. POINT_MORE reads the cards flag, so
		// showRedPoint(POINT_MORE) on a freshly created record returns false.
		if (code.equals(POINT_MINE)) {
			showPoint = GJJUserInfo.isRedPoint_mine();
		} else if (code.equals(POINT_SECURITY)) {
			showPoint = GJJUserInfo.isRedPoint_safeCenter();
		} else if (code.equals(POINT_MORE)) {
			showPoint = GJJUserInfo.isRedPoint_cards();
		} else if (code.equals(POINT_WX)) {
			showPoint = GJJUserInfo.getRedPoint_wx();
		} else if (code.equals(POINT_FIND)) {
			showPoint = GJJUserInfo.isRedPoint_find();
		}
		return showPoint;
	}

	/**
	 * 设置红点
     */
	public static void setRedPoint(String code, boolean value) {
		// Uses the SPUtils overloads that take no Context, unlike the other methods in this class,
		// both for this lookup and for the write below.
		String str = (String) SPUtils.get((String) SPUtils.get(Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get((String) SPUtils.get(Constants.gopToken, ""), "");
		}
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		if (code.equals(POINT_MINE)) {
			GJJUserInfo.setRedPoint_mine(value);
		} else if (code.equals(POINT_SECURITY)) {
			GJJUserInfo.setRedPoint_safeCenter(value);
		} else if (code.equals(POINT_MORE)) {
			GJJUserInfo.setRedPoint_cards(value);
		} else if (code.equals(POINT_WX)) {
			GJJUserInfo.setRedPoint_wx(value);
		} else if (code.equals(INITWX)) {
			GJJUserInfo.redPoint_initWx = true;
		} else if (code.equals(POINT_FIND)) {
			GJJUserInfo.setRedPoint_find(value);
		}

		String mInputUser = GsonUtil.toJson(GJJUserInfo);
		L.i("---设置小红点---" + mInputUser);
		// The token key is looked up again at write time rather than reused from the read above.
		SPUtils.put((String) SPUtils.get(Constants.gopToken, ""), mInputUser);
	}

	/**
	 * 设置手势密码
     */
	public static void setGesturePsd(String gesture) {
		// As in the getters, the record for the current token is created first if it is missing.
		String str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}

		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		GJJUserInfo.setGesturePsd(gesture);
		String mInputUser = GsonUtil.toJson(GJJUserInfo);
		L.i("---newUserInfo---" + mInputUser);
		SPUtils.put(context, (String) SPUtils.get(context, Constants.gopToken, ""), mInputUser);
	}

	/**
	 * 获取手势密码
     */
	public static String getGesturePsd() {
		String gesture = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(gesture)) {
			initLocalFile();
			gesture = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}
		L.i("---获取手势密码---" + gesture);
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(gesture, LocalUserInfo.class);
		// On a record just created by initLocalFile the gesture password is empty, so that path
		// returns an empty string.
		return GJJUserInfo.getGesturePsd();
	}

	/**
	 * 设置是否开启手势密码
     */
	public static void setGestureToggle(boolean toggle) {
		String str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		GJJUserInfo.setGestureToggle(toggle);
		String mInputUser = GsonUtil.toJson(GJJUserInfo);
		L.i("---newUserInfo---" + mInputUser);
		SPUtils.put(context, (String) SPUtils.get(context, Constants.gopToken, ""), mInputUser);
	}

	/**
	 * 是否开启手势密码
     */
	public static boolean getGesturePsdToggle() {
		String str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}
		L.i("---获取手势密码---" + str);
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		// A record created by initLocalFile has the switch off, so the first call for a new token
		// returns false.
		return GJJUserInfo.isGestureToggle();
	}

	/**
	 * 是否第一次充值
     */
	public static boolean getIsFirstPay() {
		String str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context,  (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}
		L.i("---是否第一次充值---" + str);
		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		return  GJJUserInfo.isFirstPay();
	}

	/**
	 * 标记为非第一次充值
	 */
	public static void setNotFirstPay() {
		// As in setGesturePsd, the record is created first if it is missing.
		String str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		if (TextUtils.isEmpty(str)) {
			initLocalFile();
			str = (String) SPUtils.get(context, (String) SPUtils.get(context, Constants.gopToken, ""), "");
		}

		LocalUserInfo GJJUserInfo = GsonUtil.json2Bean(str, LocalUserInfo.class);
		// Only ever clears the flag; no method in this class sets it back to true.
		GJJUserInfo.setIsFirstPay(false);
		String mInputUser = GsonUtil.toJson(GJJUserInfo);
		L.i("---newUserInfo---" + mInputUser);
		SPUtils.put(context, (String) SPUtils.get(context, Constants.gopToken, ""), mInputUser);
	}
}
