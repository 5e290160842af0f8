/*
 * Shows the user's contacts as a letter-grouped list. initView reads the list type from the
 * "contacts_list_key" argument and adds a header holding the address-list button. initData then
 * builds the adapter over sourceDataList and requests GOP_CONTACT contacts, so initView must run
 * first. The response is a map keyed by letter. It is flattened into sourceDataList with the "#"
 * group (server key "Other") placed last, and the adapter, which shares that list, is refreshed.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.contactsmodule.phone.AddressListActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contactspage.SortModel;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 联系人主界面
 */
public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * loadContacts requests only the first type.
     */
    String[] contactTypes = {"GOP_CONTACT", "WALLET_CONTACT"};
    private ListView listView;
    private SideBar sideBar;
    private TextView tipView;
    private Button addressListButton;
    private ContactsAdapter contactsAdapter;
    private ClearEditText searchEditText;
    /**
     * Shared by reference with the adapter. It is cleared and refilled rather than replaced, so
     * the adapter sees each new load.
     */
    private List<ContactJavaBean.DataEntry> sourceDataList = new ArrayList<ContactJavaBean.DataEntry>();
    private PinyinConverter characterParser;
    RelativeLayout emptyLayout;
    FrameLayout contentLayout;
    /**
     * Defaults to 2: phone numbers shown, and a tap opens the detail screen.
     */
    int pageTag = 2;
    boolean firstLoad = true;
    /**
     * A TreeMap keeps letter keys in sorted order, so "#" (0x23) comes before "A".
     */
    TreeMap<String, List<ContactJavaBean.DataEntry>> dataMap = new TreeMap<String, List<ContactJavaBean.DataEntry>>();

    @Override
    public int layoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without this key switch
            // the page to the by-phone transfer type.
            pageTag = bundle.getInt("contacts_list_key");
        }
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The header is added here, before initData sets the adapter, because older ListView
        // versions reject addHeaderView after setAdapter.
        View view = View.inflate(context, R.layout.lv_contacts_header, null);
        listView.addHeaderView(view);
        addressListButton = (Button) view.findViewById(R.id.btn_address_list);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    private void initViews() {
        listView = (ListView) mContentView.findViewById(R.id.contacts_list);
        emptyLayout = (RelativeLayout) mContentView.findViewById(R.id.contacts_empty);
        contentLayout = (FrameLayout) mContentView.findViewById(R.id.contact_content);
    }

    @Override
    public void initData() {
        super.initData();
        initAdapter();
        loadContacts();
        // addressListButton exists only after initView has inflated the header.
        addressListButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(requestCode + "---" + resultCode);
        // Both the request code and the result code must equal contactsCode. The list is only
        // redrawn from current data, not reloaded.
        if (requestCode == Constants.contactsCode && resultCode == Constants.contactsCode) {
            if (contactsAdapter != null) {
                contactsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 联网获取联系人数据列表
     */
    private void loadContacts() {
        firstLoad = false;
        ContactsHttp contactsHttp = new ContactsHttp(initTag());
        // The second argument is passed empty.
        contactsHttp.getContacts(contactTypes[0], "", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                // Both callback overloads cast to ContactJavaBean and share one handler.
                handleContactsResponse((ContactJavaBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleContactsResponse((ContactJavaBean) response);
            }

            public void handleContactsResponse(ContactJavaBean contactJavaBean) {
                super.onResponse(contactJavaBean);
                ContactsFragment.this.dismissProgressBar();
                // For any status other than 200, the list and layouts are left unchanged and
                // showContent is not called.
                if (contactJavaBean.getStatus() == 200) {
                    if (contactJavaBean.getData() != null) {
                        // Empties the previous map object, then switches to the response's map.
                        dataMap.clear();
                        dataMap = contactJavaBean.getData();
                        if (contactJavaBean.getData().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            L.i(initTag() + "---dataMap集合大小为0");
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            // The server's "Other" group is renamed "#" so that fillSourceList
                            // moves it to the end.
                            if (dataMap.get("Other") != null) {
                                dataMap.put("#", dataMap.get("Other"));
                                dataMap.remove("Other");
                            }
                            sourceDataList.clear();
                            fillSourceList(dataMap);
                            // The page type is set before the redraw so rows bind with the right
                            // mode.
                            contactsAdapter.setPageType(pageTag);
                            contactsAdapter.notifyDataSetChanged();
                        }

                    } else {
                        L.e(initTag() + ";data为空");
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    ContactsFragment.this.showContent();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failure shows the error state; the list keeps any earlier data.
                ContactsFragment.this.showError();
            }
        });
    }

    private void initAdapter() {
        // getPinyin converts Chinese characters to pinyin for letter grouping and search.
        characterParser = PinyinConverter.getInstance();//汉字转换成拼音的类
        contactsAdapter = new ContactsAdapter(this, context, sourceDataList, pageTag);
        listView.setAdapter(contactsAdapter);
    }

    /**
     * 搜索框
     *
     * @param s
     */
    private void onSearchText(String s) {
    }

    /**
     * 为ListView填充数据
     *
     * @param data
     * @return
     */
    private List<SortModel> buildSortModels(String[] data) {
        // Builds one SortModel per name, grouped by the first pinyin letter.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            String pinyin = characterParser.getPinyin(data[i]);
            // An empty pinyin string throws here. For example, "zhang" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterContacts(String filterStr) {
        // Keeps each entry whose sort letter contains the upper-cased filter, or whose letter
        // starts the filter's pinyin. For example, "a" keeps the A group, and a Chinese character
        // read "zhang" keeps the Z group.
        List<ContactJavaBean.DataEntry> filterDateList = new ArrayList<ContactJavaBean.DataEntry>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter hands the adapter the full sourceDataList itself.
            filterDateList = sourceDataList;
        } else {
            filterDateList.clear();
            for (ContactJavaBean.DataEntry sortModel : sourceDataList) {
                String name = sortModel.getSortLetters();
                String letters;
                if (!name.equals("#")) {
                    letters = name;
                } else {
                    letters = "#";
                }
                if (letters.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || characterParser.getPinyin(filterStr).toUpperCase().startsWith(letters.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // After this the adapter holds the filtered list, not sourceDataList, until it is set
        // again.
        contactsAdapter.setContacts(filterDateList);

    }

    private void fillSourceList(TreeMap<String, List<ContactJavaBean.DataEntry>> dataMap) {
        // A null or empty map leaves sourceDataList untouched.
        if (dataMap == null || dataMap.size() == 0) {
            L.e(initTag() + "--dataMap为空");
            return;
        }
        // First pass: every group except "#", in TreeMap key order. Each entry's sort letters are
        // set to its key so that the adapter's sections follow the map.
        for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : dataMap.entrySet()) {
            L.i(initTag() + ":" + "---------Key = " + entry.getKey());
            List<ContactJavaBean.DataEntry> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                if (!entry.getKey().equals("#")) {
                    L.i(initTag() + "----首次map循环---sourceDateList---" + list.get(i));
                    list.get(i).setSortLetters(entry.getKey());
                    sourceDataList.add(list.get(i));
                }
            }
        }
        // Second pass appends the "#" group. For example, keys "#", "A", "B" give A rows, then B
        // rows, then # rows.
        for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : dataMap.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                if (entry.getKey().equals("#")) {
                    L.i(initTag() + "----2次map循环---sourceDateList---" + entry.getValue().get(i));
                    entry.getValue().get(i).setSortLetters("#");
                    sourceDataList.add(entry.getValue().get(i));
                }
            }
        }
        L.i(initTag() + "----sourceDateList的大小---" + sourceDataList.size());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_address_list:
                // Passes the current pageTag under the same key that initView reads, so the next
                // screen keeps the list type.
                intent2Fragment(context, AddressListActivity.class, "contacts_list_key", pageTag);
                break;
            default:
                break;
        }
    }
}
