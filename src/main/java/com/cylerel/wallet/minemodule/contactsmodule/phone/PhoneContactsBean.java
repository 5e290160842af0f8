/*
 * Holds one phone contact as the list shows it: its id, name, section letter, normalised number,
 * avatar text and registration flag.
 */
package com.cylerel.wallet.minemodule.contactsmodule.phone;

import com.lormetec.base.module.http.bean.ProBean;

/**
 *  联系人实体
 */
public class PhoneContactsBean extends ProBean {
    public String contactId;  // 联系人ID
    public String desplayName;  // 显示名称
    public String letter; // 拼音字母
    public String phoneNum; // 电话号码
    public String firstStr; //头像文字内容
    public boolean isRegistered =false;
}
