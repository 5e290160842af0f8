/*
 * Loads the phone's contacts once READ_CONTACTS is granted, keeps only numbers that pass the
 * mobile check, and shows them sorted by section letter in a ContactsAdapter list. The provider
 * query runs on a background executor and fills allContacts and phoneNumbers. handler then brings
 * control back to the UI thread, where the numbers are sent to the server to learn which ones are
 * registered. With pageTag 0 only registered contacts are shown and search is hidden. Otherwise
 * every contact is shown, and the search box refills filteredContacts, the same list the adapter
 * holds.
 */
package com.cylerel.wallet.minemodule.contactsmodule.phone;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.ClearEditText;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contactspage.PhoneExistBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.CheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class AddressListActivity extends TitleBarActivity {
    /**
     * Turns a contact name into a pinyin string through toPinyin; only the first character of that
     * result is used, by normalizeSortLetter.
     */
    com.cylerel.wallet.minemodule.contactsmodule.PinyinConverter pinyinHelper;
    /**
     * Used only once, to order allContacts after the registration flags are set and before
     * anything is displayed.
     */
    private com.cylerel.wallet.minemodule.contactsmodule.ContactComparator comparator;
    List<PhoneContactsBean> allContacts = new ArrayList<PhoneContactsBean>(); // 用来保存电话里所有的联系人信息
    /**
     * The adapter is built on this same list instance, so filterContacts clears and refills it in
     * place before calling updateList.
     */
    List<PhoneContactsBean> filteredContacts = new ArrayList<PhoneContactsBean>();
    List<String> phoneNumbers = new ArrayList<String>(); // 用来保存所有的没有- + 的联系人phone
    ListView listView;
    ContactsAdapter adapter;

    ClearEditText searchEditText;
    /**
     * Read from the contacts_list_key extra; it stays 0 when there are no extras or the key is
     * absent, so those cases also get the registered-only view.
     */
    int pageTag; // 为0时隐藏搜索框，只显示已注册的联系人

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_phone_list;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageTag = bundle.getInt("contacts_list_key");
            L.i(initTag()+"----page_tag:"+pageTag);
        }
        listView = (ListView) findViewById(R.id.phone_list);
        searchEditText = (ClearEditText) findViewById(R.id.search_phone);
        if (pageTag==0){
            searchEditText.setVisibility(View.GONE);
        }
        tvUserTitle.setText("通讯录");
        titleBtnRight.setVisibility(View.GONE);
        // 实例化汉字转拼音类
        pinyinHelper = new com.cylerel.wallet.minemodule.contactsmodule.PinyinConverter();
        comparator = new com.cylerel.wallet.minemodule.contactsmodule.ContactComparator();
    }

    @Override
    public void initData() {
        super.initData();
        // Request code 103 must match the case in onRequestPermissionsResult; both the callback
        // given here and the grant branch there lead to ReadAllContacts.
        PermisssionUtils.requestPermissionActivity(this, "android.permission.READ_CONTACTS", 103, new PermisssionUtils.PermissionMethodInterface() {
            @Override
            public void run() {
                ReadAllContacts();
            }
        });
        /** 设置search的监听器 */
        searchEditText.addTextChangedListener(searchWatcher);

    }

    @Override
    protected void requestPermissionsSD() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        L.i(initTag() + "--------------------------权限个数!" + grantResults.length);
        switch (requestCode) {
            case 103: {
                // An empty grantResults array counts as a denial, and a denial shows a dialog that
                // points the user to the settings.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.i(initTag() + "---通讯录权限被允许");
                    ReadAllContacts();
                } else {
                    L.i(initTag() + "---通讯录权限被拒绝 was denied !");
                    PermisssionUtils.showSettingDialog(this, getString(R.string.permission_read_contacts_desc),true);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    // 用来处理所有联系人信息的查找
    public void ReadAllContacts() {
        // handler reports the outcome back: message 0 means the query finished and the lists are
        // filled, and message 1 means the provider returned no cursor.
        ProHelper.getThreadPoolHelper().getHttpExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // 得到ContentResolver对象
                ContentResolver cr = context.getContentResolver();

                // The columns are read by index below, so this order (id, number, name) must stay
                // in step with the getString calls.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String contact_id = cursor.getString(0);
                            String phone = cursor.getString(1);
                            String name = cursor.getString(2);
                            // Normalising before the mobile check lets formatted numbers pass; for
                            // example "+86 123-4567" becomes "1234567" before
                            // CheckUtils.isMobileNO sees it.
                            phone = normalizePhone(phone);
                            // 判断是否是手机号码
                            if (CheckUtils.isMobileNO(phone)) {
                                PhoneContactsBean bean = new PhoneContactsBean();
                                bean.contactId = contact_id;
                                // A contact whose saved name equals its number gets an empty name,
                                // so the adapter shows its placeholder name and a '#' avatar for
                                // it.
                                if (name.equals(phone)) {
                                    name = "";
                                }
                                bean.desplayName = name;
                                bean.phoneNum = phone;
                                bean.letter = getSortLetter(name);
                                bean.firstStr = getFirstStrFromName(name);
                                bean.isRegistered = false;
                                allContacts.add(bean);
                                // An entry is added here only when a bean is added to allContacts,
                                // so both lists have one entry per kept phone row; a contact with
                                // two mobile numbers yields two beans.
                                phoneNumbers.add(phone);
                            }
                        }
                    }
                    cursor.close();
                    // Sent even when no row matched; the handler then finds phoneNumbers empty and
                    // shows the empty state instead of calling the server.
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }


    /**
     * Created on the UI thread while the activity is constructed, so handleMessage runs there and
     * can touch views after the background query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (phoneNumbers.size() > 0) {
                    checkRegisteredPhones();
                } else {
                    showEmpty("您还没有联系人哦", true);
                }
            } else if (msg.what == 1) {
                showError();
            }
        }
    };

    /**
     * Sends every kept number in one request; the reply lists the numbers that already have
     * accounts.
     */
    private void checkRegisteredPhones() {
        /**
         * 联系人接口请求
         */
        new ContactsHttp(initTag()).getPhoneExist(phoneNumbers, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleExistResult((PhoneExistBean) bean);
            }

            @Override
            public void onResponse(Object obj) {
                handleExistResult((PhoneExistBean) obj);

            }

            // Both onResponse overloads lead here. A non-200 status shows the server message as a
            // toast, a 200 reply with a list updates the contacts, and a 200 reply without data
            // shows the response-error state.
            public void handleExistResult(PhoneExistBean existBean) {
                super.onResponse(existBean);
                if (existBean.getStatus() != 200) {
                    ToastUtils.showLong(context, existBean.getMsg());
                } else if (existBean.getData() != null && existBean.getData().getPhoneExistList() != null) {
                    L.i(initTag() + "---siz:" + existBean.getData().getPhoneExistList());
                    updateContactList(existBean.getData().getPhoneExistList());
                } else {
                    showResponseError();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
                L.i(initTag() + "---request:" + call + "---e:" + e);
            }
        });
    }

    /**
     * Marks a contact only when its normalised number equals a returned entry exactly, which takes
     * returned-count times contact-count comparisons. It then sorts the contacts and binds the
     * list.
     */
    private void updateContactList(List<String> existList) {
        for (int i = 0; i < existList.size(); i++) {
            for (int j = 0; j < allContacts.size(); j++) {
                if (existList.get(i).equals(allContacts.get(j).phoneNum)) {
                    allContacts.get(j).isRegistered = true;
                }
            }
        }
        if (allContacts.size() > 0) {
            Collections.sort(allContacts, comparator);
            filteredContacts.clear();
            // Registered contacts are copied after sorting, so they keep the comparator order;
            // when none are registered, a dedicated empty message replaces the list.
            if (pageTag==0){
                for (int i=0;i<allContacts.size();i++){
                    if (allContacts.get(i).isRegistered){
                        filteredContacts.add(allContacts.get(i));
                    }
                }
                if (filteredContacts.size()==0){
                    showEmpty("罕见！通讯录的朋友居然都没使用示例钱包");
                } else {
                    adapter = new ContactsAdapter(this, filteredContacts,pageTag);
                    listView.setAdapter(adapter);
                    showContent();
                }
            } else {
                // Any pageTag other than 0 shows all contacts, registered or not.
                filteredContacts.addAll(allContacts);
                adapter = new ContactsAdapter(this, filteredContacts,pageTag);
                listView.setAdapter(adapter);
                showContent();
            }

        }
    }

    /**
     * Only the left title button is handled, and it closes the page; any other view id falls
     * through.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i(initTag() + "---onTextChanged---" + s.toString());
            // Filtering runs on every change with the trimmed text, so leading or trailing spaces
            // never affect matching.
            filterContacts(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 过滤
     *
     * @param name
     */
    private void filterContacts(String name) {
        if (adapter == null) {
            return;
        }
        filteredContacts.clear();
        // An empty query puts the full allContacts list back into the adapter.
        if (TextUtils.isEmpty(name)) {
            filteredContacts.addAll(allContacts);
            adapter.updateList(filteredContacts);
        } else {
            for (int i = 0; i < allContacts.size(); i++) {
                // The number test is a plain substring match on the normalised digits, and the
                // name test ignores case; "an" matches "Ann", and "456" matches "1234567".
                if ((allContacts.get(i).phoneNum.contains(name)) || allContacts.get(i).desplayName.toLowerCase().contains(name.toLowerCase())) {
                    filteredContacts.add(allContacts.get(i));
                }
            }
            adapter.updateList(filteredContacts);
        }
    }


    /**
     * 过滤电话号码
     *
     * @param phone
     * @return
     */
    private String normalizePhone(String phone) {
        // Each replace removes every occurrence rather than only a leading one, so "+86" is
        // dropped wherever it appears; other characters, such as brackets, are kept.
        String phoneTmp = phone.replace(" ", "").trim();
        phoneTmp = phoneTmp.replace("-", "");
        phoneTmp = phoneTmp.replace("+86", "");
        return phoneTmp;
    }

    /**
     * 取首字符
     *
     * @param inputName
     * @return
     */
    public String getFirstStrFromName(String inputName) {
        // Null, empty and all-blank names give an empty string; otherwise the first character
        // after trimming is returned, so " Li" gives "L".
        if (TextUtils.isEmpty(inputName)) {
            return "";
        }
        inputName = inputName.trim();
        if (inputName.length() == 0) {
            return "";
        }
        return inputName.substring(0, 1).toString();
    }

    /**
     * 获取一个姓名的排序首字母 <p>
     *
     * @param sortkey
     * @return
     */
    private String getSortLetter(String sortkey) {
        String letter = "";
        String sortKey;
        sortKey = pinyinHelper.toPinyin(sortkey);
        letter = normalizeSortLetter(sortKey);
        return letter;
    }

    // 正规化名字首字母，ABCD
    private String normalizeSortLetter(String nameInitial) {
        // Returns the upper-cased first character when it is an ASCII letter and "#" otherwise,
        // including for null or blank input; "zhang" gives "Z", while "123" gives "#".
        if (nameInitial == null) {
            return "#";
        }
        if (nameInitial.trim().length() == 0) {
            return "#";
        }
        nameInitial = nameInitial.trim();
        char firstChar = nameInitial.substring(0, 1).charAt(0);
        String pat = "^[A-Za-z]+$";
        Pattern pattern = Pattern.compile(pat);
        Matcher m = pattern.matcher("" + firstChar);
        return (m.matches()) ? (("" + firstChar).toUpperCase()) : "#";
    }
}
