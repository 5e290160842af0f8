/*
 * Builds contact requests on BaseHttp. The batch phone-existence check posts a bean to an absolute
 * URL. Contact list and detail lookups fill the inherited params map and go through
 * baseRequestServer with relative paths.
 */
package com.cylerel.wallet.model.http.contacts;

import android.text.TextUtils;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.bean.contacts.QueryPhoneBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

import java.util.List;

public class ContactsHttp extends BaseHttp {

    /**
     * Built once per instance from UrlUtils.getCurrentUrl() when the instance is created, so a
     * later change of the current URL does not reach an existing instance.
     */
    public String check_phone_exist = UrlUtils.getCurrentUrl() + "login/batCheckPhoneExist";

    public ContactsHttp(String url) {
        super(url);
    }

    /**
     * 获取是否存在该号码
     */
    public void getPhoneExist(List<String> list, RequestResultCallBack listener) {
        // The phone list travels inside a QueryPhoneBean rather than params, so the shared map is
        // neither cleared nor used here.
        QueryPhoneBean phone = new QueryPhoneBean();
        phone.setPhone(list);
        requestServerData(check_phone_exist, phone, listener);
    }

    /**
     * 获取联系人列表
     */
    public void getContacts(String contactType, String contactQuery, RequestResultCallBack listener) {
        // Clearing the shared map first keeps keys such as contactQuery from an earlier call out
        // of this request.
        this.params.clear();
        params.put("contactType", contactType);

        // A null or empty query is left out entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(contactQuery)) {
            params.put("contactQuery", contactQuery);
        }

        baseRequestServer("contact/person", params, listener);
    }

    /**
     * 获取联系人详情
     */
    public void getContactInfo(int personId, RequestResultCallBack listener) {
        this.params.clear();
        params.put("personId", personId);

        baseRequestServer("contact/info", params, listener);
    }
}
