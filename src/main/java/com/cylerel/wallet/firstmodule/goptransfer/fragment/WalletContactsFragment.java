/*
 * Loads a pageType-specific contact list from the server, either type 0 or type 1, flattens the
 * letter-keyed map it receives into one list with "#" entries last, and shows it with a letter
 * side bar. readArguments sets pageType before initTitleBar and both request methods read it to
 * choose the title and the type code. Every search keystroke issues a fresh request, and only the
 * reply matching the newest text replaces the data. dataMap, sourceList and contactsAdapter are
 * shared by the initial load, the search replies and the side bar listener, which does nothing
 * until the adapter exists.
 */
package com.cylerel.wallet.firstmodule.goptransfer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransferGopActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.contactsmodule.ClearEditText;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsAdapter;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsFragment;
import com.cylerel.wallet.minemodule.contactsmodule.PinyinConverter;
import com.cylerel.wallet.minemodule.contactsmodule.SideBar;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contactspage.SortModel;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;

public class WalletContactsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key holding pageType; set by getInstance and read by readArguments.
     */
    public static final String ARGUMENT = "argument";
    FrameLayout contentLayout;
    RelativeLayout emptyLayout;
    private ClearEditText searchEdit;
    private ListView contactsList;
    private SideBar sideBar;
    private TextView letterOverlay;
    /**
     * Text of the most recent search request; replies for any other text are dropped.
     */
    private String latestQuery = "";
    private PinyinConverter characterParser;
    private ContactsAdapter contactsAdapter;

    /**
     * Index matches pageType: 0 selects "GOP_CONTACT", 1 selects "WALLET_CONTACT". Any other
     * pageType sends an empty type code.
     */
    String typeCodes[] = {"GOP_CONTACT",  "WALLET_CONTACT"}; //获取联系人类型  0,果仁宝，1,钱包
    private List<ContactJavaBean.DataEntry> sourceList = new ArrayList<>(); //数据源的集合
     /**
      * Keyed by index letter; a TreeMap iterates keys in String order, which buildSourceList
      * relies on.
      */
     TreeMap<String, List<ContactJavaBean.DataEntry>> dataMap =  new TreeMap<>();

    /**
     * Defaults to 0 when no arguments are set.
     */
    int pageType; //页面类型 0,果仁宝联系人；1,钱包联系人

    private void findContactsListView(){
        contactsList = (ListView) mContentView.findViewById(R.id.wallet_contacts_lv);
        searchEdit = (ClearEditText) mContentView.findViewById(R.id.wallet_contacts_search);
        sideBar = (SideBar) mContentView.findViewById(R.id.wallet_contacts_sidebar);
        letterOverlay = (TextView) mContentView.findViewById(R.id.wallet_contacts_dialog);
        contentLayout = (FrameLayout) mContentView.findViewById(R.id.wallet_contacts_content);
        emptyLayout = (RelativeLayout) mContentView.findViewById(R.id.wallet_contacts_empty);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_wallet_contacts;
    }

    @Override
    protected void initView() {
        super.initView();
        findContactsListView();

        // Must come before initTitleBar, which picks the title from pageType.
        readArguments();
        initTitleBar();

       // Content is shown optimistically until the first response decides whether the list is
       // empty.
       emptyLayout.setVisibility(View.GONE);
       contentLayout.setVisibility(View.VISIBLE);

        initSearchHelpers();
    }

    private void initTitleBar() {
        ((TransferGopActivity)getActivity()).titleBtnRight.setVisibility(View.GONE);

        // pageType 1 shows the wallet-contacts title and 0 the other contact title; other values
        // keep the existing title text.
        if(pageType == 1){
            ((TransferGopActivity)getActivity()).tvUserTitle.setText("选择钱包联系人");
        }else if(pageType == 0){
            ((TransferGopActivity)getActivity()).tvUserTitle.setText("选择果仁宝联系人");
        }

        ((TransferGopActivity)getActivity()).titleIbLeft.setOnClickListener(this);
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        if (bundle != null){
            pageType = bundle.getInt(ARGUMENT);
        }
        L.i(initTag() + "---page_tag---" + pageType);
    }

    private void initSearchHelpers(){
        // The side bar draws the touched letter into letterOverlay.
        characterParser = PinyinConverter.getInstance();
        sideBar.setTextView(letterOverlay);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the request before listeners are attached; a side bar touch before the reply is
        // ignored because contactsAdapter is still null.
        loadContacts();
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener());
        //设置字符监听器
        searchEdit.addTextChangedListener(searchWatcher);

    }

    /**
     * Requests the full list with an empty search string; only status 200 replies change the
     * screen.
     */
    private void loadContacts(){
        String type_code = "";
        if(pageType == 1){
            type_code = typeCodes[1];
        }else if(pageType == 0){
            type_code = typeCodes[0];
        }

        ContactsHttp contactsHttp = new ContactsHttp(initTag());
        // Both onResponse overloads cast to ContactJavaBean and share handleContacts.
        contactsHttp.getContacts(type_code, "", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
               handleContacts((ContactJavaBean)response);
            }

            @Override
            public void onResponse(Object data) {
                  handleContacts((ContactJavaBean)data);
            }

            public void handleContacts(ContactJavaBean response){
                super.onResponse(response);
                  if(response.getStatus() == 200){
                      if(response.getData() != null){
                          emptyLayout.setVisibility(View.GONE);
                          contentLayout.setVisibility(View.VISIBLE);

                          // Clears the previous map object before the field is pointed at the new
                          // one from the response.
                          dataMap.clear();
                          dataMap = response.getData();
                          // A 200 reply with an empty map switches to the empty layout.
                          if(dataMap.size() == 0){
                              emptyLayout.setVisibility(View.VISIBLE);
                              contentLayout.setVisibility(View.GONE);
                              L.i(initTag() + "---dataMap集合大小为0");
                          }else {
                              emptyLayout.setVisibility(View.GONE);
                              contentLayout.setVisibility(View.VISIBLE);

                              /**解决“其它”的部分，归入“#”部分*/
                              if(dataMap.get("Other") != null){
                                  // Moves "Other" under "#"; if "#" already had a list, put
                                  // replaces it with the "Other" list.
                                  dataMap.put("#", dataMap.get("Other"));
                                  dataMap.remove("Other");
                              }
                          }

                          sourceList.clear();
                          buildSourceList(dataMap); //获取数据源集合

                      }else {
                          L.e(initTag() + ";data为空");

                          emptyLayout.setVisibility(View.VISIBLE);
                          contentLayout.setVisibility(View.GONE);
                      }
                      // Called for every 200 reply, including null data, so the list then binds to
                      // an empty sourceList.
                      bindContactsAdapter();
                  }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    private void bindContactsAdapter() {
        // Returning here leaves contactsAdapter null, which makes the side bar and search paths
        // skip or bind later.
        if(dataMap == null){
            L.e(initTag() + "--dataMap--为空");
            return;
        }

        // A new adapter is built on sourceList each time, so later changes to sourceList show
        // after notifyDataSetChanged.
        contactsAdapter = new ContactsAdapter(new ContactsFragment(), getActivity(), sourceList, pageType);
        contactsList.setAdapter(contactsAdapter);
        showContent();
    }

    class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener{

        @Override
        public void onTouchingLetterChanged(String s) {

            /**
             * s是索引列表滑动到的字母，.charAt(0)就是获得这个字母
             * */
            if(contactsAdapter == null){
                return;
            }
            // getPositionForSection returns -1 when no contact starts with that letter; the list
            // then stays where it is.
            int position = contactsAdapter.getPositionForSection(s.charAt(0));
            L.e(initTag() + "-----------position的位置：" + position + "----点击的字符:" + s.charAt(0));
            if(position != -1){
                contactsList.setSelection(position);
            }
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.title_ib_left:
                // Back pops this fragment off the back stack and leaves the activity open.
                PopBackStack();
                break;
            default:
                break;
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Every keystroke sends a new request. Only the response for the latest text updates the
        // list.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //按输入内容重新请求联系人
            searchContacts(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Uses the same type code rule as loadContacts but passes the typed text to the server.
     */
    private void searchContacts(String s){
        String type_code = "";
        if(pageType == 1){
            type_code = typeCodes[1];
        }else if(pageType == 0){
            type_code = typeCodes[0];
        }

        latestQuery = s;
        // Captured per request so each reply can be compared with latestQuery when it arrives;
        // e.g. typing "a" then "ab" drops a late reply for "a".
        final String query = s;
        ContactsHttp contactsHttp = new ContactsHttp(initTag());
        contactsHttp.getContacts(type_code, s, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                 handleContacts((ContactJavaBean)response);
            }

            @Override
            public void onResponse(Object data) {
                 handleContacts((ContactJavaBean)data);
            }

            public void handleContacts(ContactJavaBean response){
                super.onResponse(response);
                if(!query.equals(latestQuery)){
                    return;
                }
                if(response.getStatus() == 200){
                    if(response.getData() != null){
                        dataMap.clear();
                        dataMap = response.getData();
                        // Same "Other" to "#" merge as in loadContacts, so both paths feed
                        // buildSourceList the same key layout.
                        if(dataMap.get("Other") != null){
                            dataMap.put("#", dataMap.get("Other"));
                            dataMap.remove("Other");
                        }
                        sourceList.clear();
                        buildSourceList(dataMap); //获取数据源集合

                        // Binds the adapter if loadContacts has not created it yet.
                        if(contactsAdapter == null){
                            bindContactsAdapter();
                        }else {
                            contactsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns each name into a SortModel whose letter is the uppercased first pinyin character, or
     * "#" for anything outside A–Z; e.g. pinyin "zhang" gives "Z". getPinyin must return at least
     * one character, because substring(0, 1) throws on an empty string.
     */
    private List<SortModel> buildSortModels(String[] list){
        List<SortModel> mList = new ArrayList<SortModel>();
        for(int i = 0 ; i < list.length ; i++){
            SortModel model = new SortModel();
            model.setName(list[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getPinyin(list[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase(); //首字母变成大写字母

            if(sortString.matches("[A-Z]")){
                /**是否为A-Z的字母，是就直接把字母传递进去*/
                model.setSortLetters(sortString.toUpperCase());
            }else {
                model.setSortLetters("#");
            }

            mList.add(model);
        }
        return mList;
    }

    /*********
     * 根据输入框的内容对ListView进行模糊搜索
     ***********/
     private void filterContacts(String filterStr){
        // An empty filter reuses sourceList itself, so the adapter then holds the same list
        // object.
        List<ContactJavaBean.DataEntry> filterDataList = new ArrayList<>();
        if(TextUtils.isEmpty(filterStr)){
            filterDataList = sourceList; //输入内容为空时，filterDataList获得原集合
        }else {
            filterDataList.clear();

            for(ContactJavaBean.DataEntry mModel : sourceList){ //数据源的数据集合
                String letters = mModel.getSortLetters();

                //不区分大小写
                if(letters.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
                        characterParser.getPinyin(filterStr).toUpperCase().startsWith(letters.toUpperCase())){
                    filterDataList.add(mModel);
                }
            }
        }

        // Requires contactsAdapter to exist, since it is used without a null check.
        contactsAdapter.setContacts(filterDataList);
    }

    /**
     * A null or empty map leaves sourceList untouched; callers clear it beforehand.
     */
    private void buildSourceList(TreeMap<String, List<ContactJavaBean.DataEntry>> dates ){
        if(dates == null || dates.size() == 0){
            L.e(initTag() + "--dataMap为空");
            return;
        }

        sourceList.clear();

        //获取所有键值对对象的集合
        Set<Map.Entry<String, List<ContactJavaBean.DataEntry>>> entrySet = dates.entrySet();

        // First pass adds entries under letter keys in TreeMap order and stamps each with its key
        // as the sort letter.
        for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : entrySet) {
            //遍历键值对对象的集合，得到每一个键值对对象
            L.i(initTag() + "---------Key = " + entry.getKey() + "" );

            List list = entry.getValue();

            /**每个字母分好的一部分数据*/
            for(int i=0; i<list.size(); i++){
                if(!(entry.getKey()).equals("#")){ //#号以外的数据
                    ((ContactJavaBean.DataEntry)list.get(i)).setSortLetters(entry.getKey());
                    L.i(initTag() + "--每个字母下的集合数据--" + ((ContactJavaBean.DataEntry)list.get(i)).toString());
                    sourceList.add((ContactJavaBean.DataEntry)list.get(i));
                }
            }
        }
        // Second pass appends "#" entries at the end; "#" sorts before "A" as a String, so without
        // this pass those entries would come first.
        for (Map.Entry<String, List<ContactJavaBean.DataEntry>> entry : entrySet) {

            for(int i=0; i<entry.getValue().size(); i++){
                if((entry.getKey()).equals("#")){ //#号字符下的数据放到最后
                    L.i(initTag() + "----2次map循环---sourceDateList---" + entry.getValue().get(i));
                    entry.getValue().get(i).setSortLetters("#");
                    sourceList.add(entry.getValue().get(i));
                }
            }
        }
        L.i(initTag() + "----sourceDateList的大小---" + sourceList.size());
    }

    /**
     * Creates the fragment with pageType stored under ARGUMENT; 0 or 1 select a contact type.
     */
    public static WalletContactsFragment getInstance(int page){
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, page);
        WalletContactsFragment fragment = new WalletContactsFragment();
        fragment.setArguments(bundle);
        return fragment ;
    }
}
