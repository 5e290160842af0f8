/*
 * Lists the user's contacts of one kind so one can be chosen as a transfer target, with a search
 * box and an A–Z side bar. The kind comes from the intent extra that getPageTag reads during
 * initView. It decides both the title and the contactType sent with every contacts_http request.
 * initData requests the list without a query and wires the side bar and the search box; each text
 * change sends a new server query with the typed text. AddSourcesList flattens a map of contact
 * groups into sourceDateList, and showData puts that list into a ContactsAdapter. initView must
 * run before initData, because the listeners use views bound in assignViews.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.contactsmodule.CharacterParser;
import com.cylerel.wallet.contactsmodule.ClearEditText;
import com.cylerel.wallet.contactsmodule.ContactsAdapter;
import com.cylerel.wallet.contactsmodule.ContactsFragment;
import com.cylerel.wallet.contactsmodule.PinyinComparator;
import com.cylerel.wallet.contactsmodule.SideBar;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.contactspage.SortModel;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面功能：转果仁给果仁宝联系人
 */

public class WalletContactsActivity extends TitleBarActivity {

    /**
     * Index 0 is sent for app-user contacts and index 1 for wallet contacts. requestServer and
     * filterNetData pick between them by page_tag.
     */
    String[] contacts_type = new String[]{"GOP_CONTACT", "WALLET_CONTACT"};
    ContactsAdapter adapter;
    private ClearEditText walletSearchEdit;
    private CharacterParser characterParser;    // 中文 转 拼音
    private PinyinComparator pinyinComparator;  // 联系人列表拼音排序

    ListView walletContactsLv;
    private TextView walletContactsDialog;
    private SideBar walletContactsSidebar;
    FrameLayout trans_contacts_content;
    RelativeLayout trans_contacts_empty;

    /**
     * If the extra is missing this stays 0, which matches neither branch, so no contactType is
     * sent and no title is set.
     */
    int page_tag;

    List<ContactJavaBean.DataEntry> sourceDateList = new ArrayList<>();  // 填充联系人列表的数据源

    Map<String, List<ContactJavaBean.DataEntry>> dataMap = new HashMap<>();    // 接口返回联系人列表数据

    /**
     * 将map里的多组值对象放入sourceDateList，展示到listview
     */
    final void AddSourcesList(Map<String, List<ContactJavaBean.DataEntry>> map) {
        // A null or empty map returns early, so sourceDateList keeps the previous contacts.
        if (map == null || map.size() == 0) {
            L.e(initTag() + "--dataMap为空");
            return;
        }
        // The list is cleared first, so each new map replaces the old contacts instead of adding
        // to them.
        sourceDateList.clear(); // 先清空
        // 使用entrySet遍历：遍历map中的键值对
        for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : map.entrySet()) {
            L.i(initTag() + "---------Key = " + entry.getKey());
            List<ContactJavaBean.DataEntry> valueList = entry.getValue();   // 存对象集合

            for (int i = 0; i < valueList.size(); i++) {
                // Each entry takes the key it was listed under as its sort letter, and filterData
                // later matches against that letter.
                valueList.get(i).setSortLetters(entry.getKey()); // entry's key
                L.i(initTag() + "--每个字母下的集合数据--" + valueList.get(i).toString());
                sourceDateList.add(valueList.get(i));   // 最终集合
            }
        }
        L.i(initTag() + "----sourceDateList的大小---" + sourceDateList.size());
    }

    @Override
    protected void initData() {
        super.initData();
        requestServer();

        // 设置右侧触摸监听
        walletContactsSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // A position of -1 means no contact sits under that letter, and the current
                // selection stays as it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    walletContactsLv.setSelection(position);
                }
            }
        });

        // 输入框内容变化时通过网络过滤
        walletSearchEdit.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke sends its own request. Emptying the box sends an empty contactQuery.
            L.i(initTag() + "--afterTextChanged:" + s.toString());
            //携带特定数据请求联系人列表
            filterNetData(s.toString());    // 通过网络查询，没必要本地查询
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 填充联系人列表，
     */
    private List<SortModel> filledData(String[] data) {
        // The first character of the pinyin is uppercased and kept when it is A–Z, so "zhang"
        // gives "Z". A name whose conversion starts with a digit or any other symbol gets "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.convert(data[i]);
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
     */
    private void filterData(String filterStr) {
        List<ContactJavaBean.DataEntry> filterDateList = new ArrayList<>();

        // An empty filter shows sourceDateList itself, the same list object and not a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (ContactJavaBean.DataEntry sortModel : sourceDateList) {
                String name = sortModel.getSortLetters();   // 每个联系人的首字母
                // A contact matches when its sort letter contains the filter, or when the filter's
                // pinyin starts with that letter. For example, filter "z" matches letter "Z"
                // through the first test.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || characterParser.convert(filterStr).toUpperCase().startsWith(name.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // This needs adapter, so showData must have run first.
        adapter.updateList(filterDateList);
    }


    /**
     * 通过网络查询获得 数据集合 并显示到ListView
     */
    final void filterNetData(String s) {
        // The shared params map is cleared so the previous query's keys do not leak in. gopToken
        // is added after contactQuery, just as in requestServer.
        params.clear();
        if (page_tag == Constants.contacts_wallet_value) {
            params.put("contactType", contacts_type[1]);
        } else if (page_tag == Constants.contacts_guroenbao_value) {
            params.put("contactType", contacts_type[0]);
        }
        params.put("contactQuery", s);
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.contacts_http,
                params, new ContactsSearchCallback(WalletContactsActivity.this));
    }

    /**
     * 判断是展示钱包联系人还是果仁宝联系人
     */
    private void getPageTag() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            page_tag = bundle.getInt(Constants.transfer_contacts_key);
        }
    }

    private void initListView() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        walletContactsSidebar.setTextView(walletContactsDialog);
    }

    private void requestServer() {
        params.clear();
        if (page_tag == Constants.contacts_wallet_value) {
            params.put("contactType", contacts_type[1]);
        } else if (page_tag == Constants.contacts_guroenbao_value) {
            params.put("contactType", contacts_type[0]);
        }
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.contacts_http, params, new ContactsListCallback(WalletContactsActivity.this));
    }

    private void setPageTitle() {
        titleBtnRight.setVisibility(View.GONE);
        if (page_tag == Constants.contacts_wallet_value) {
            tvUserTitle.setText("选择钱包联系人");
        } else if (page_tag == Constants.contacts_guroenbao_value) {
            tvUserTitle.setText("选择果仁宝联系人");
        }
    }

    /**
     * 展示数据
     */
    final void showData() {
        // The adapter wraps sourceDateList itself, so the list must already be filled by
        // AddSourcesList for any rows to appear.
        if (dataMap == null) {
            L.e(initTag() + "--dataMap--为空");
            return;
        }
        // 这里是初始化界面数据加载
        adapter = new ContactsAdapter(new ContactsFragment(), activity, sourceDateList, page_tag);
        walletContactsLv.setAdapter(adapter);
    }


    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        // getPageTag must run before setPageTitle and before any request, because both read
        // page_tag.
        getPageTag();
        setPageTitle(); // 标题,右半部分，可选项内容
        // The page starts with the content visible and the empty view hidden.
        trans_contacts_empty.setVisibility(View.GONE);
        trans_contacts_content.setVisibility(View.VISIBLE);
        initListView();
    }

    @Override
    public int layoutId() {
        return R.layout.trans_wallet_contacts;
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_main_left:
                finish();
                break;
        }
    }

    private void assignViews() {
        walletSearchEdit = (ClearEditText) findViewById(R.id.trans_contacts_search_box);
        walletContactsLv = (ListView) findViewById(R.id.trans_contacts_lv);
        walletContactsDialog = (TextView) findViewById(R.id.trans_contacts_dialog);
        walletContactsSidebar = (SideBar) findViewById(R.id.trans_contacts_sidebar);
        trans_contacts_content = (FrameLayout) findViewById(R.id.trans_contacts_content);
        trans_contacts_empty = (RelativeLayout) findViewById(R.id.trans_contacts_empty);
    }

}
