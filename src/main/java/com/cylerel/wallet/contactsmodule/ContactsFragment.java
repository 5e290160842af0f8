/*
 * Lists contacts of one of two kinds, chosen with a radio group; page_tag holds the kind, 2 for
 * linked contacts (GOP_CONTACT) and 3 for wallet contacts (WALLET_CONTACT). initData needs the
 * views that initView binds: it builds the adapter over sourceDateList and starts requestServer.
 * The helper listener and callback classes get this fragment and call back into its package-level
 * methods. AddSourcesList flattens the server's letter-keyed TreeMap into sourceDateList with the
 * # group last. Every request clears and refills the inherited params map first.
 */
package com.cylerel.wallet.contactsmodule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.util.log.LogUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.contactspage.SortModel;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ContactsFragment extends BaseFragment {

    /**
     * 用于存放列表数据，在网络请求获取联系人方法里面进行赋值
     */
    List<ContactJavaBean.DataEntry> sourceDateList = new ArrayList<>();

    /* 联系人页面使用page_tag=2，钱包联系人页面使用page_tag=3 ,第一次进入页面的时候默认是第一个界面 */
    int page_tag = 2;

    /**
     * Its CheckedChangeListener is attached in initData, so assginViews must already have looked
     * it up.
     */
    private RadioGroup contact_type;
    private RadioButton contact_guoren, contact_wallet;

    /**
     * 附加联系人的type字段，GOP_CONTACT:关联联系人 、WALLET_CONTACT:钱包联系人
     */
    String[] contacts_type = {"GOP_CONTACT", "WALLET_CONTACT"};

    /* 为空的布局；有内容的布局 */
    RelativeLayout contacts_empty;
    /**
     * initView hides the empty layout and shows this one; no method in this class toggles them
     * again.
     */
    FrameLayout contact_content;

    /**
     * 标记是不是第一次进入此Fragment的标志
     */
    boolean is_first_enter = true;


    /**
     * 将获取联系人数据设置的Adapter设置界面上
     */
    ContactsAdapter adapter;
    /**
     * 侧边字母导航栏控件
     */
    private SideBar sideBar;
    /**
     * 用于显示汉语转拼音的工具类
     **/
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     **/
    private PinyinComparator pinyinComparator;
    /**
     * 展示用户列表信息的ListView
     */
    ListView sortListView;
    /**
     * 侧边栏触摸时显示当前字母的控件
     */
    private TextView dialog;
    /**
     * 联系人搜索框控件
     */
    private ClearEditText mClearEditText;

    /**
     * key是首字母， value是以此字母开头的所有联系人，是按请求的联系人默认排序下来的
     */
    TreeMap<String, List<ContactJavaBean.DataEntry>> dataMap = new TreeMap<String, List<ContactJavaBean.DataEntry>>();


    @Override
    public int layoutId() {
        return R.layout.contactsfragment;
    }

    @Override
    public void initData() {
        super.initData();
        // initLists must run before requestServer: it creates the adapter that later refreshes
        // notify, and it uses views set only by assginViews.
        initLists();
        requestServer();
        /* radiogroup button的点击监听器 */
        contact_type.setOnCheckedChangeListener(new CheckedChangeListener(this));

    }

    /**
     * 初始化sourceDataList中的拼音字母的赋值和ListView的设置
     */
    private void initLists() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Hands the side bar the overlay TextView that shows the letter currently being touched.
        sideBar.setTextView(dialog);
        LogUtils.debug(initTag() + "--------sideBar的值:" + sideBar + ":" + sideBar.toString());


        // 设置右侧滑动监听
        sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this)) ;

        // 创建联系人列表的Adapter
        adapter = new ContactsAdapter(this, getActivity(), sourceDateList, page_tag);
        // page_tag is an int and is passed by value, so the adapter receives its value at this
        // moment (2 on first entry), not later changes to the field.
        sortListView.setAdapter(adapter);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 搜索框输入值后请求服务器，由服务器匹配后返回联系人
     */
    final void filterNetData(String filterStr) {
        // Clearing drops keys from the previous request; for example, a contactQuery from a search
        // does not leak into a later full load.
        params.clear();
        /* 如果是钱包联系人的话传递WALLET_CONTACT，如果是关联联系人的话传递GOP_CONTACT */
        if (page_tag == 3) {
            // page_tag 3 sends WALLET_CONTACT and 2 sends GOP_CONTACT; any other value sends no
            // contactType at all.
            params.put("contactType", contacts_type[1]);
        } else if (page_tag == 2) {
            params.put("contactType", contacts_type[0]);
        }
        // 联系人搜索的全局查询,外加gopToken
        params.put("contactQuery", filterStr);
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(ApiPath.CONTACT_LIST, params, new NetDataCallback(this));
    }

    /**
     * 为ListView填充数据
     *
     * @param date 联系人名字
     * @return
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getPinyin(date[i]);
            // Takes the first pinyin character, upper-cased, and needs a non-empty pinyin:
            // substring(0, 1) throws on an empty string. For example, a pinyin starting with "z"
            // gives "Z", and one starting with a digit falls to "#".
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
        // An empty search reuses sourceDateList itself instead of a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (ContactJavaBean.DataEntry sortModel : sourceDateList) {
                String name = sortModel.getSortLetters();
                // Despite the variable name, this tests the entry's sort letter. An entry is kept
                // when that letter contains the typed text, or when the pinyin of the typed text
                // starts with it. For example, with letter "Z", typing "z" matches by indexOf, and
                // typing "zh" matches only through the startsWith branch. Every entry added by
                // AddSourcesList has a sort letter set, so this call has a value to work on.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getPinyin(filterStr).toUpperCase().startsWith(name.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 刷新列表数据
        adapter.updateList(filterDateList);
    }

    @Override
    public void initView() {
        super.initView();
        // The views must be bound before the visibility calls below use them.
        assginViews();
        contacts_empty.setVisibility(View.GONE);
        contact_content.setVisibility(View.VISIBLE);
    }

    /* 对界面上控件的赋值 */
    private void assginViews() {
        contact_guoren = (RadioButton) mContentView.findViewById(R.id.contact_guoren);
        contact_wallet = (RadioButton) mContentView.findViewById(R.id.contact_wallet);
        contact_type = (RadioGroup) mContentView.findViewById(R.id.contact_type);

        sortListView = (ListView) mContentView.findViewById(R.id.country_lvcountry);
        sideBar = (SideBar) mContentView.findViewById(R.id.sidrbar);
        dialog = (TextView) mContentView.findViewById(R.id.dialog);

        // 实例化两个为空或有内容的布局元素
        contacts_empty = (RelativeLayout) mContentView.findViewById(R.id.contacts_empty);
        contact_content = (FrameLayout) mContentView.findViewById(R.id.contact_content);


        mClearEditText = (ClearEditText) mContentView.findViewById(R.id.contacts_search);

    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    /**
     * 从联系人详情页面返回时调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info(requestCode + "---" + resultCode);
        // Reacts only when both codes equal CODE_CONTACT_DETAIL; ContactsDetailActivity returns
        // that code from both its header back button and the back key.
        if (requestCode == IntentKeys.CODE_CONTACT_DETAIL && resultCode == IntentKeys.CODE_CONTACT_DETAIL) {
            // 再次进行请求联系人的网络请求,或者是刷新布局，以免在联系人详情那边设置了备注名
            // 判断如果界面没输入值再去调用请求联系人的网络请求，否则按输入值查询
            if (mClearEditText.getText().toString().trim().equals("")) {
                // An empty box reloads the whole list; otherwise the trimmed search is sent again,
                // so a new remark name shows up.
                requestServer();
            } else {
                filterNetData(mClearEditText.getText().toString().trim());
            }
            if (adapter != null) {
                // Redraws at once with the current list, before the new response arrives.
                adapter.notifyDataSetChanged();
            }

        }
    }


    /* 服务器返回联系人后，把按首字母分组的联系人加入sourceDateList，#号分组的联系人放在最后 */
    final void AddSourcesList(TreeMap<String, List<ContactJavaBean.DataEntry>> dataMaps) {
        // With a null or empty map, only a log is written and sourceDateList is left as it was.
        if (dataMaps == null || dataMaps.size() == 0) {
            LogUtils.debug(initTag() + "--dataMap为空");
        } else {
            // key是首字母，value是以此字母开头的联系人
            Set<Map.Entry<String, List<ContactJavaBean.DataEntry>>> entrySet = dataMaps.entrySet();
            // TreeMap iterates keys in ascending String order, and "#" sorts before "A". Skipping
            // "#" here and adding it in a second pass moves that group to the end: keys {"#", "B",
            // "A"} give A entries, then B, then #.
            for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : entrySet) {
                LogUtils.info(initTag() + ":---------Key = " + entry.getKey());
                // 把当前首字母设为联系人的排序字母
                List<ContactJavaBean.DataEntry> single_letterlist = entry.getValue();
                for (int k = 0; k < single_letterlist.size(); k++) {
                    // #号的联系人放到后面再加
                    if (!entry.getKey().equals("#")) {
                        LogUtils.info(initTag() + "----首次map循环---sourceDateList---" + single_letterlist.get(k));
                        // Overwrites each entry's sort letter with its map key, so the server's
                        // grouping decides the section.
                        single_letterlist.get(k).setSortLetters(entry.getKey());
                        // Appends to whatever sourceDateList already holds; no method in this
                        // class clears it.
                        sourceDateList.add(single_letterlist.get(k));
                    }
                }
            }

            // 再去加#字段的联系人
            for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : entrySet) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (entry.getKey().equals("#")) {
                        LogUtils.info(initTag() + "----2次map循环---sourceDateList---" + entry.getValue().get(i));
                        // Every # entry is labelled "#" even if it arrived with another letter.
                        entry.getValue().get(i).setSortLetters("#");
                        sourceDateList.add(entry.getValue().get(i));
                    }
                }
            }
            LogUtils.info(initTag() + "----sourceDateList的大小---" + sourceDateList.size());
        }
    }

    /**
     * 从服务器上请求联系人的服务器， 这里的是对整体的联系人按字母列表集合赋值
     */
    final void requestServer() {

        is_first_enter = false;
        params.clear();
        if (page_tag == 3) {
            params.put("contactType", contacts_type[1]);
        } else if (page_tag == 2) {
            params.put("contactType", contacts_type[0]);
        }
        params.put("gopToken", GuorenUtils.getGopToken());
        // Unlike filterNetData, this sends no contactQuery, so the server returns the whole list
        // for the current kind.
        httpRequest(ApiPath.CONTACT_LIST, params, new ContactsRequestCallback(this));
    }

    /**
     * 切换radiobutton和contacts——adaptrer信息之间的切换信息及显示内容
     */
    final void switchPage() {
        // 切换radiobutton总是要把输入值重置
        if (!mClearEditText.getText().toString().equals("")) {
            // Because the box is emptied here, the trim checks below always see an empty string,
            // and requestServer runs.
            mClearEditText.setText("");
        }
        // The progress bar is shown before the branch. When page_tag is neither 2 nor 3, nothing
        // else runs.
        showProgrsssBar();
        if (page_tag == 2) {
            // 文案显示；view逻辑切换；
            contact_guoren.setTextColor(getResources().getColor(R.color.title_text_color));
            // The active kind's button gets the title colour and the other gets the default
            // colour; the branch for page 3 does the reverse.
            contact_wallet.setTextColor(getResources().getColor(R.color.default_view_color));
            if (mClearEditText.getText().toString().trim().equals("")) {
                requestServer();
            } else {
                filterNetData(mClearEditText.getText().toString().trim());
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else if (page_tag == 3) {
            contact_wallet.setTextColor(getResources().getColor(R.color.title_text_color));
            contact_guoren.setTextColor(getResources().getColor(R.color.default_view_color));
            // 文案显示；view逻辑切换；
            if (mClearEditText.getText().toString().trim().equals("")) {
                requestServer();
            } else {
                filterNetData(mClearEditText.getText().toString().trim());
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the search box can take focus again after returning from another
        // screen.
        mClearEditText.setFocusable(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.info(initTag() + "---onStop---");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info(initTag() + "---onDestroy---");
    }

}
