/*
 * Lists the user's wallet contacts grouped under sort letters. initData requests contacts of type
 * WALLET_CONTACT. A 200 response with a non-empty map replaces contactMap, renames any "Other"
 * group to "#", flattens the groups into sortedContacts and binds a new ContactsAdapter with the
 * current pageType; a null or empty map shows the empty view instead. A WalletContactsUpdateEvent
 * with isUpdate set repeats the whole load.
 */
package com.cylerel.wallet.minemodule.address;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsFragment;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsAdapter;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.model.event.mine.WalletContactsUpdateEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.project.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WalletContactsActivity extends TitleBarActivity {

    private ListView contactsListView;
    ContactsAdapter contactsAdapter;
    /**
     * Passed to ContactsAdapter. It defaults to 3, but whenever extras exist it is replaced by the
     * "WalletContactsActivity" extra, and Bundle.getInt yields 0 if that key is missing.
     */
    int pageType = 3;

    private List<ContactJavaBean.DataEntry> sortedContacts = new ArrayList<>();
    TreeMap<String, List<ContactJavaBean.DataEntry>> contactMap = new TreeMap<>();

    @Override
    public int layoutId() {
        return R.layout.activity_wallet_contacts;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        // Turns on event delivery, which onEvent below relies on.
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getInt("WalletContactsActivity");
        }
        tvUserTitle.setText("区块链联系人");
        titleBtnRight.setVisibility(View.GONE);
    }


    private void bindViews() {
        contactsListView = (ListView) findViewById(R.id.wallet_contacts_lv);
    }

    @Override
    public void initData() {
        super.initData();
        requestContacts();
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    private void requestContacts() {
        new ContactsHttp(initTag()).getContacts("WALLET_CONTACT", "", new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean response) {
                parseContacts((ContactJavaBean) response);
            }

            @Override
            public void onResponse(Object response) {
                parseContacts((ContactJavaBean) response);
            }

            public void parseContacts(ContactJavaBean responseObj) {
                super.onResponse(responseObj);
                if (responseObj.getStatus() == 200) {
                    if (null == responseObj.getData()) {
                        showEmpty("您还没有联系人哦");
                    } else {
                        // clear() empties the map held before this response; the field then points
                        // at the response's own map, so the "Other" rename below edits that map
                        // directly.
                        contactMap.clear();
                        contactMap = responseObj.getData();

                        if (responseObj.getData().size() == 0) {
                            showEmpty("您还没有联系人哦");
                        } else {
                            showContent();

                            // 如果map中存在Other的key那么将其对应的value转到#下
                            if (null != contactMap.get("Other")) {
                                // Moving the group lets flattenContacts place these entries last
                                // under "#". Any existing "#" group is replaced by the "Other"
                                // entries.
                                contactMap.put("#", contactMap.get("Other"));
                                contactMap.remove("Other");
                            }
                            // Cleared before flattening so that reloads triggered by onEvent don't
                            // append duplicates.
                            sortedContacts.clear();
                            // 将map转为列表显示
                            flattenContacts(contactMap);
                            // A fresh adapter and a fresh ContactsFragment are created on every
                            // successful load.
                            contactsAdapter = new ContactsAdapter(new ContactsFragment(), WalletContactsActivity.this, sortedContacts, pageType);
                            contactsListView.setAdapter(contactsAdapter);

                        }
                    }
                }
            }
        });
    }

    /**
     * Adds every group except "#" in TreeMap key order, then adds the "#" group, setting each
     * entry's sort letter to its key. The second pass is needed because '#' sorts before letters:
     * keys "#", "A" and "B" iterate as #, A, B, but the list comes out as A, B, #.
     */
    private void flattenContacts(TreeMap<String, List<ContactJavaBean.DataEntry>> dataMap) {
        if (null != dataMap && dataMap.size() != 0) {

            // 先加入字母分组，#分组放在最后
            for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : dataMap.entrySet()) {
                L.i(initTag() + ":---------Key = " + entry.getKey());

                List<ContactJavaBean.DataEntry> sourceDateList = dataMap.get(entry.getKey());
                for (int i = 0; i < sourceDateList.size(); i++) {
                    if (!entry.getKey().equals("#")) {
                        L.i(initTag() + "----首次map循环---sourceDateList---" + sourceDateList.get(i));
                        sourceDateList.get(i).setSortLetters(entry.getKey());
                        sortedContacts.add(sourceDateList.get(i));
                    }
                }
            }

            for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : dataMap.entrySet()) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (entry.getKey().equals("#")) {
                        L.i(initTag() + "----2次map循环---sourceDateList---" + entry.getValue().get(i));
                        entry.getValue().get(i).setSortLetters("#");
                        sortedContacts.add(entry.getValue().get(i));
                    }
                }
            }

            L.i(initTag() + "----sourceDateList的大小---" + sortedContacts.size());
        } else {
            L.e(initTag() + "--dataMap为空");
        }
    }

    //region-------------------------------事件更新---------------------------------------------------------------
    // EventBus 事件回调
    public void onEvent(WalletContactsUpdateEvent event) {
        L.d(initTag() + "---OnEvent收到了消息：" + event.isUpdate);

        // 修改完毕重新加载数据
        if (event.isUpdate) {
            // Reloads through initData, which runs super.initData again before requesting
            // contacts.
            initData();
        }
    }
    //endregion
}
