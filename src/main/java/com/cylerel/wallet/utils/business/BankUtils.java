/*
 * Maps bank names to card artwork and checks a bank against cached first-page data. Two lookups
 * read the first-page JSON saved under KEY_FIRST_PAGE_DATA, parse it into FirstPageBean and search
 * either its valid-bank list or its bank map for an exact name. The display methods match the
 * input by substring: two pick one of three images from fixed bank groups, and the icon lookup
 * walks bankName, whose order must stay aligned with bank_icon.
 */
package com.cylerel.wallet.utils.business;

import com.lormetec.base.data.SpUtils;
import com.lormetec.base.util.log.LogUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constants.AvatarResources;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.utils.GsonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BankUtils {
	//bg1
	public static int[] bank_bg1={
				R.drawable.img_cardbg_1,R.drawable.img_cardbg_2,R.drawable.img_cardbg_3
	};
	//bg2
	public static int[] bank_bg2={
		R.drawable.img_logo1,R.drawable.img_logo2,R.drawable.img_logo3
	};
	//icon
	public static int[] bank_icon={
		R.drawable.bank1,R.drawable.bank2,R.drawable.bank3,R.drawable.bank4,R.drawable.bank5,R.drawable.bank6,R.drawable.bank7,R.drawable.bank8,
		R.drawable.bank9, R.drawable.bank10,R.drawable.bank11,R.drawable.bank12,R.drawable.bank13,R.drawable.bank14,R.drawable.bank15,R.drawable.bank16,R.drawable.bank17,R.drawable.bank18
	};
	/**
	 * Index i here must match bank_icon[i]; both arrays hold 18 entries, so a new bank has to be
	 * added to both at the same position.
	 */
	public static String[] bankName={"中国邮政储蓄银行","中国民生银行","兴业银行","中国光大银行","上海银行","中国建设银行","交通银行","上海浦东发展银行","中国银行","中国工商银行"
									,"北京银行","平安银行","广发银行","中信银行","北京农商银行","招商银行","华夏银行","中国农业银行"};
	/**
	 * 判断是否支持绑定
	 * @param bank_Name:卡类别
	 */
	public static boolean CheckBankIsSupported(String bank_Name){
		String jsonString=(String) SpUtils.get(CylerelApplication.appContext, AvatarResources.KEY_FIRST_PAGE_DATA, "");
		LogUtils.i("---getBankBindNum:"+jsonString);
		FirstPageBean bean=GsonUtil.json2Bean(jsonString, FirstPageBean.class);
		List<String> bankList=bean.getData().getValidBankList();
		LogUtils.i("---bankList:"+bean.getData().getValidBankList());
		boolean isedit = false;
		if(bankList!=null&&bankList.size()!=0){
			for (int i = 0; i < bankList.size(); i++) {
				// The loop keeps scanning after a match; the result is true if any entry equals
				// the name exactly, and false for a null or empty list.
				if(bankList.get(i).equals(bank_Name)){
					isedit=true;
				}
			} 
		} 
		return isedit;
	}
	/**
	 * 判断是否绑定
	 * @param bank_Name:卡类别
	 * @return 对应的值，没有时为空串
	 */
	public static String getBankBindNum(String bank_Name){
		String jsonString=(String) SpUtils.get(CylerelApplication.appContext, AvatarResources.KEY_FIRST_PAGE_DATA, "");
		LogUtils.i("---getBankBindNum:"+jsonString);
		FirstPageBean bean=GsonUtil.json2Bean(jsonString, FirstPageBean.class);
		Map<String,String> valiBankMap=bean.getData().bankMap;
		
		LogUtils.i("--valiBankMap:"+valiBankMap+"---bankList:"+bean.getData().getValidBankList());
	        if(valiBankMap != null && valiBankMap.size()>0) { 
	        	//遍历全部的键值对
	        	Iterator<Entry<String, String>> infoIds = valiBankMap.entrySet().iterator();
	        	String isConent="";
	        	while (infoIds.hasNext()) {
					Entry<String, String> dd = (Entry<String, String>)infoIds.next();
					String key=dd.getKey();
					String content=	dd.getValue();
					// Keys must equal the name exactly; the first match's value is returned, and
					// an empty string is returned when no key matches or the map is null or empty.
					if(key.equals(bank_Name)){
						isConent=content;
						break;
					}
				}
	            return isConent;
	        } 
	        return "";
}
	
	
	
	
	public static int  setBankCardBg1(String cardNum){
		int bg1;
		// Groups are tested in order and any unlisted bank falls to index 2; for example 中国农业银行
		// contains 农业银行 and gets bank_bg1[0], while 招商银行 gets bank_bg1[2].
		if(cardNum.contains("中国邮政储蓄银行")||cardNum.contains("民生银行")||cardNum.contains("农业银行")){
			bg1 = bank_bg1[0];
		}else if(cardNum.contains("兴业银行")||cardNum.contains("光大银行")||cardNum.contains("上海银行")||cardNum.contains("中国建设银行")|cardNum.contains("交通银行")||
				cardNum.contains("浦东发展银行")||cardNum.contains("兴业银行")){
			bg1 = bank_bg1[1];
		}else{
			bg1 = bank_bg1[2];
		}
		return bg1;
		
		
	}
	
	public static int  setBankCardBg2(String cardNum){
		int bg2;
		// Same grouping as setBankCardBg1, so a given name gets the same index into bank_bg2 as
		// into bank_bg1.
		if(cardNum.contains("中国邮政储蓄银行")||cardNum.contains("民生银行")||cardNum.contains("农业银行")){
			bg2 = bank_bg2[0];
		}else if(cardNum.contains("兴业银行")||cardNum.contains("光大银行")||cardNum.contains("上海银行")||cardNum.contains("中国建设银行")||cardNum.contains("交通银行")||
				cardNum.contains("浦东发展银行")||cardNum.contains("兴业银行")){
			bg2 = bank_bg2[1];
		}else{
			bg2 = bank_bg2[2];
		}
		return bg2;
	}
	
	public static int setBankCardIcon(String cardNum){
		for (int i = 0; i < bankName.length; i++) {
			// Substring matching in array order means the first listed name contained in the input
			// wins; for example 中国建设银行储蓄卡 matches index 5 and returns bank_icon[5].
			if(cardNum.contains(bankName[i])){
			return bank_icon[i];
			}
		}
		// Names matching no entry fall back to the first icon, the same one used for 中国邮政储蓄银行.
		return bank_icon[0];
		
	}
}
