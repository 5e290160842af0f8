/*
 * Builds the "mine" tab of the home screen. The tab is a ListView with a header (avatar, nickname,
 * masked phone, account and message entries), a menu whose titles come from a string array, and a
 * footer exit button. initView creates the views, then initData fills them, wires the listeners,
 * computes the red dots and attaches the adapter. User info is fetched over HTTP and kept in the
 * userInfo field and in preferences, where the address screen and the profile screen read it back.
 * EventBus events, a message broadcast receiver and a connectivity receiver update the header, the
 * dots and the reload while the fragment lives; the receivers are registered in onStart and
 * released in onDestroy.
 */
package com.cylerel.wallet.minemodule;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.IntentHelper;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.adapter.ProLvAdapter;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountListActivity;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.minemodule.address.AddressMoreActivity;
import com.cylerel.wallet.minemodule.bankcard.MyBankCardActivity;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.minemodule.userinfo.UserInfoActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.MyInfoItem;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.event.mine.AttachWxEvent;
import com.cylerel.wallet.model.event.mine.MinePointEvent;
import com.cylerel.wallet.model.event.mine.MineUpdateEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginOutHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.NoviceGuideDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.service.ConnectionChangeReceiver;
import com.cylerel.wallet.service.MsgReceiver;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MineFragment extends ViewpagerFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TwoSelectDialog.DialogFragmentClickImpl, ConnectionChangeReceiver.NetworkStateListener,
        MsgReceiver.MessageListener {
    ListView listView;

    MineAdapter adapter;
    Button exitButton;
    TwoSelectDialog exitDialog;
    TextView settingRedPoint;//微信点
    CircleImageView avatarView;
    TextView nameText;
    TextView phoneText;
    private RelativeLayout topLayout;

    /**
     * Starts as an empty entity and is replaced only by a successful loadUserInfo;
     * onEvent(MineUpdateEvent) patches its photo and nickname in place, and onClick for the top
     * header passes it to the profile screen.
     */
    UserInfoBean.DataEntity userInfo = new UserInfoBean.DataEntity();//缓存本地用户信息，服务于跳转

    MineUpdateEvent updateEvent;//更新个人信息（当修改后）

    //message监听
    MsgReceiver msgReceiver;
    ConnectionChangeReceiver connectionReceiver;


    private String photoUrl;

    private LinearLayout accountLayout;
    private RelativeLayout messageLayout;

    @Override
    public int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // The header and footer must be added before setAdapter in initData, so the header takes
        // list position 0 and shifts every menu row down by one in onItemClick.
        listView = (ListView) mContentView.findViewById(R.id.lv_mine);
        //设置顶部和底部
        View headerView = View.inflate(context, R.layout.lv_mine_header, null);
        listView.addHeaderView(headerView);
        View footerView = View.inflate(context, R.layout.lv_mine_footer, null);
        listView.addFooterView(footerView);
        //绑定控件
        bindViews(headerView);
        //footerview bind Views
        exitButton = (Button) footerView.findViewById(R.id.mine_exit);

    }

    private void bindViews(View headerView) {
        accountLayout = (LinearLayout) headerView.findViewById(R.id.my_account);
        messageLayout = (RelativeLayout) headerView.findViewById(R.id.my_meesage);
        settingRedPoint = (TextView) headerView.findViewById(R.id.point_setting_userinfo);
        avatarView = (CircleImageView) headerView.findViewById(R.id.civ_user_icon2);
        nameText = (TextView) headerView.findViewById(R.id.mine_user_name);
        phoneText = (TextView) headerView.findViewById(R.id.mine_user_phone);
        topLayout = (RelativeLayout) headerView.findViewById(R.id.mine_ll_top);
    }
    /**
     * The WeChat dot under the header mirrors the POINT_WX flag, and the tab-level dot is then
     * recomputed from all flags.
     */
    private void refreshRedPoints() {
        if (!GuorenBusinessUtils.showRedPoint("POINT_WX")) {
            //绑定微信 红点
            settingRedPoint.setVisibility(View.GONE);
        } else {
            settingRedPoint.setVisibility(View.VISIBLE);
        }

        updateMinePoint();
    }

    /**
     * The tab dot is the OR of the security, more and WeChat flags plus the in-memory
     * messageReceived flag; the result is stored as POINT_MINE and pushed to the host. The cast
     * requires the host activity to be HomeActivity.
     */
    private void updateMinePoint() {
        if (GuorenBusinessUtils.showRedPoint("POINT_SECURITY") || CylerelApplication.messageReceived ||
                GuorenBusinessUtils.showRedPoint("POINT_MORE") || GuorenBusinessUtils.showRedPoint("POINT_WX")) {
            GuorenBusinessUtils.setRedPoint("POINT_MINE", true);
            ((HomeActivity) context).showPoint();
        } else {
            GuorenBusinessUtils.setRedPoint("POINT_MINE", false);
            ((HomeActivity) context).hintPoint();
        }
    }

    /**
     * 我的页面需要联网的地方
     */
    @Override
    public void initData() {
        super.initData();
        //用户信息(包括头像)
        loadUserInfo();
        phoneText.setText("(" + GuorenUtils.getMaskPhone((String) SPUtils.get(context, Constants.user_phone, "")) + ")");
        // INVISIBLE rather than GONE keeps the name's space in the header layout, so the layout
        // does not shift when the nickname arrives.
        nameText.setVisibility(View.INVISIBLE);
        avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_icon));
        //点击事件
        exitButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshRedPoints();
        // menuItems must be filled before the adapter is built, because the adapter keeps this
        // same list instance as its items.
        loadMenuItems();
        adapter = new MineAdapter(menuItems);
        listView.setAdapter(adapter);
    }

    public void noviceGuide() {
        // The guide dialog is shown only while the "mine_novice_guide" preference is false (the
        // default when it is unset).
        boolean isNeedShow = (boolean) SPUtils.get(context, "mine_novice_guide", false);
        if (!isNeedShow) {
            NoviceGuideDialog dialog = new NoviceGuideDialog("mine_1");
            FragmentManager fragmentManager = context.getFragmentManager();
            String tag = initTag();
            // Dialogs that are DialogFragment instances go through VdsAgent.showDialogFragment;
            // others use the plain show call with the same manager and tag.
            if (!(dialog instanceof DialogFragment)) {
                dialog.show(fragmentManager, tag);
            } else {
                VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            }
        }
    }

    /**
     * 更新用户头像、昵称和电话
     */
    private void showUserInfo(UserInfoBean.DataEntity data) {
        // An empty photo falls back to the default icon, and a failed image load shows that same
        // icon through error(). photoUrl is updated only when a non-empty photo is loaded.
        if (!TextUtils.isEmpty(data.getPhoto())) {
            if (avatarView == null) {
                L.e(initTag() + ";civ_user_icon为空");
            } else {
                photoUrl = data.getPhoto();
                ProHelper.getPicassoHelper().load(data.getPhoto())
                        .error(R.drawable.default_icon)
                        .into(avatarView);
            }
        } else {
            avatarView.setImageResource(R.drawable.default_icon);
        }
        //加载昵称和电话
        if (!TextUtils.isEmpty(data.getNickname())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(data.getNickname());
        } else {
            nameText.setVisibility(View.INVISIBLE);
        }
        // An empty phone in the response leaves the text that initData built from preferences
        // untouched.
        if (!TextUtils.isEmpty(data.getPhone())) {
            phoneText.setText("(" + GuorenUtils.getMaskPhone(data.getPhone()) + ")");
        }

    }

    //获取slistView内容条目
    List<MyInfoItem> menuItems = new ArrayList<>();

    private void loadUserInfo() {
        // Both onResponse overloads forward to handleUserInfo, so the handling is the same
        // whichever one the callback base invokes. Only status 200 with non-null data is accepted;
        // the raw bean is cached as JSON under "userinfo" and the photo under "userPhoto", then
        // rendered.
        new UserHttp(initTag()).requestUserInfo(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleUserInfo((UserInfoBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleUserInfo((UserInfoBean) response);
            }

            public void handleUserInfo(UserInfoBean bean) {
                // Passes the bean to the base callback's own onResponse handling before the local
                // checks.
                super.onResponse(bean);
                if (bean.getStatus() == 200 && bean.getData() != null) {
                    userInfo = bean.getData();
                    SPUtils.put(context, "userinfo", GsonUtil.toJson(bean));
                    SPUtils.put(context, "userPhoto", userInfo.getPhoto());
                    showUserInfo(bean.getData());
                }
            }
        });
    }

    /**
     * Titles and icons are paired by index, so ResourcesConstants.mine_imageItem needs at least as
     * many entries as the mine_item_name array. Clearing first keeps repeated calls from
     * duplicating rows, and an empty array yields an empty menu.
     */
    private void loadMenuItems() {
        menuItems.clear();
        String[] titles = context.getResources().getStringArray(R.array.mine_item_name);
        for (int i = 0; i < titles.length; i++) {
            MyInfoItem item = new MyInfoItem();
            item.itemName = titles[i];
            item.itemIcon = ResourcesConstants.mine_imageItem[i];
            menuItems.add(item);
        }
    }

    /**
     * Holds one row's views, stored as the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        SettingItemView settingItem;
        TextView itemBg;
    }

    class MineAdapter extends ProLvAdapter {
        List<MyInfoItem> items;
        MineFragment.ViewHolder holder = null;

        /**
         * Keeps the list reference itself, so later changes to menuItems show after
         * notifyDataSetChanged.
         */
        public MineAdapter(List list) {
            super(list);
            items = list;
            L.i(MineFragment.this.initTag() + "list的集合大小：" + list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a new row is inflated and its holder attached. Otherwise
            // the recycled row's holder is fetched. The holder field is just the last row handled.
            if (convertView == null) {
                holder = new MineFragment.ViewHolder();
                convertView = View.inflate(context, R.layout.lv_item_settings, null);
                holder.settingItem = (SettingItemView) convertView.findViewById(R.id.lv_siv_item);
                holder.itemBg = (TextView) convertView.findViewById(R.id.lv_mine_itembg);
                convertView.setTag(holder);
            } else {
                holder = (MineFragment.ViewHolder) convertView.getTag();
            }
            holder.settingItem.setTitle(items.get(position).itemName);
            holder.settingItem.setItemIcon(items.get(position).itemIcon);
            // Positions here are adapter positions without the header, so rows 1, 3 and 5 (the
            // second, fourth and sixth items) show the itemBg block; other rows hide it and draw a
            // bottom line. The non-short-circuit | gives the same result as || on these booleans.
            if (position == 1 | position == 3 | position == 5) {
                holder.itemBg.setVisibility(View.VISIBLE);
            } else {
                holder.itemBg.setVisibility(View.GONE);
                holder.settingItem.showBottomLine();
            }
            return convertView;
        }

    }

    //per listview item listener
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions count the header as 0, so position 1 is menu row 0. The header (0), the footer
        // and any other position match no branch and do nothing.
        if (position == 1) {
            //Bank card
            intent2Activity(context, MyBankCardActivity.class);
        } else if (position == 2) {
            //emergency contacts
            intent2Activity(context, ContactsActivity.class);
        } else if (position == 3) {
            //asset security center
            intent2Activity(context, SecurityActivity.class);
        } else if (position == 4) {
            //addresses & refers
            String userInfo = (String) SPUtils.get("userinfo", "");
            if (TextUtils.isEmpty(userInfo)) {
                ToastUtils.showLong(getString(R.string.request_error));
            } else {
                Intent aintent = new Intent(context, AddressMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userinfo", userInfo);
                aintent.putExtras(bundle);
                startActivity(aintent);
                adapter.notifyDataSetChanged();
            }
        } else if (position == 5) {
            //wallet more
            intent2Fragment(context, WebViewActivity2.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_SUPPORT_CENTER);
            // Clears the more flag first, so the recomputed tab dot no longer counts it.
            GuorenBusinessUtils.setRedPoint("POINT_MORE", false);
            adapter.notifyDataSetChanged();
            updateMinePoint();
        } else if (position == 6) {
            //setting
            intent2Activity(context, SettingActivity.class);
        }
    }

    /**
     * 响应点击事件
     *
     * @param v
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.my_account:
                intent2Activity(context, AccountListActivity.class);
                break;
            case R.id.mine_exit:
                showExitDialog();
                break;
            case R.id.my_meesage:
                //goto message center
                CylerelApplication.messageReceived = false;
                intent2Fragment(context, XTListActivity.class, "fromHome", "fromHome");
                break;
            case R.id.mine_ll_top:
                // The profile screen opens only once userInfo carries a usertag, which in the
                // shown code comes from a successful loadUserInfo; otherwise a request-error toast
                // is shown and the method returns.
                if (TextUtils.isEmpty(userInfo.getUsertag())) {
                    ToastUtils.showLong(context, getString(R.string.request_error));
                    return;
                } else {
                    bundle.putSerializable("userinfo", userInfo);
                    IntentHelper.startActivity(context, UserInfoActivity.class, bundle);
                }
                break;
        }

    }


    private void showExitDialog() {
        // A new dialog is created on each click and stored in exitDialog, so that doPositiveClick
        // and doNegativeClick dismiss the instance actually shown.
        exitDialog = new TwoSelectDialog();
        exitDialog.setSelectButtonClick(this);
        exitDialog.setDialogText(getString(R.string.are_you_sure_exit),
                getString(R.string.dialog_sure), getString(R.string.dialog_cancel));
        exitDialog.setTitleTextSize(16);
        TwoSelectDialog dialog = exitDialog;
        FragmentManager fragmentManager = context.getFragmentManager();
        String tag = initTag();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
        }
    }


    /**
     * 主界面处理取消和确定监听
     */
    @Override
    public void doPositiveClick() {
        // The logout request's callbacks are empty, and local user data is cleared right away
        // without waiting for the server, so the client logs out whether or not the request
        // succeeds.
        new LoginOutHttp(initTag()).LoginOut(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(BaseBean response) {

            }
        });
        //客户端清理数据
        ProjectPresenter.getInstance().clearUserInfo();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void doNegativeClick() {
        // exitDialog was set by showExitDialog before the dialog could be clicked, so it is
        // non-null here.
        exitDialog.dismiss();
    }

    @Override
    public void doReceiverMsg(Intent intent) {
        L.i("---我的页接收到消息--");
    }

    /**
     * Registers on the application instance rather than the fragment's context; onDestroy
     * unregisters on that same instance.
     */
    public void registerMsgReceiver() {
        msgReceiver = new MsgReceiver();
        msgReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.umeng.message.MessageReceiver");
        CylerelApplication.instance.registerReceiver(msgReceiver, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check registers both receivers only on the first onStart. The listener is set
        // on every start, and it depends on connectionReceiver having been created by that first
        // registration.
        if (msgReceiver == null) {
            registerMsgReceiver();
            registerConnectionReceiver();
        }
        connectionReceiver.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onStart: msgReceiver is unregistered from the application instance, and the
        // connection receiver through ProHelper, which registered it.
        CylerelApplication.instance.unregisterReceiver(msgReceiver);
        unregisterConnectionReceiver();
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true makes the base fragment subscribe this instance, so the onEvent overloads
        // below receive posted events.
        return true;
    }

    public void onEvent(MineUpdateEvent event) {
        //event bus 消息监听
        L.d(initTag() + "---OnEvent收到了消息：");
        updateEvent = event;
        // A new avatar updates the image and the in-memory photo only; the cached "userinfo" JSON
        // is not rewritten in this branch.
        if (!TextUtils.isEmpty(updateEvent.headUrl)) {
            //更改头像！！
            ProHelper.getPicassoHelper().load(event.headUrl).error(R.drawable.default_icon)
                    .into(avatarView);
            userInfo.setPhoto(event.headUrl);
            L.i(initTag() + "---photo--" + userInfo.getPhoto());
        }
        if (!TextUtils.isEmpty(updateEvent.nickName)) {
            //昵称改变！
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(event.nickName);
            //本地缓存的昵称变化
            userInfo.setNickname(event.nickName);
            // The nickname change is applied locally first, and the cached JSON is then rewritten
            // from a fresh server response.
            refreshUserInfoCache();
        }
    }

    public void onEvent(AttachWxEvent event) {
        //event bus 消息监听
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        // Renders the user info carried in the event's JSON string only when the event flag is
        // true and the string is non-null. The userInfo field is left unchanged.
        if (event.getMsg()) {
            if (event.getUserInfo() != null) {
                showUserInfo(GsonUtil.json2Bean(event.getUserInfo(), UserInfoBean.class).getData());
            }
        }
    }

    public void onEvent(MinePointEvent event) {
        //event bus 消息监听
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            // The tab dot is recomputed from the stored flags, including POINT_WX, before the
            // header's WeChat dot is hidden; so the hidden view does not on its own clear the tab
            // dot.
            updateMinePoint();
            settingRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadUserInfo, a successful status-200 response with non-null data only rewrites the
     * "userinfo" JSON preference. The userInfo field and the views stay as they are.
     */
    private void refreshUserInfoCache() {
        new UserHttp(initTag()).requestUserInfo(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleUserInfo((UserInfoBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleUserInfo((UserInfoBean) response);
            }

            public void handleUserInfo(UserInfoBean bean) {
                super.onResponse(bean);
                if (bean.getStatus() == 200 && bean.getData() != null) {
                    SPUtils.put(context, "userinfo", GsonUtil.toJson(bean));
                }
            }
        });
    }

    /**
     * When connectivity returns, user info is fetched again, which re-renders the header on
     * success. Loss of network (noNetWorkMethod) does nothing.
     */
    @Override
    public void hasNetWorkMethod() {
        //重新加载用户信息
        loadUserInfo();
    }

    @Override
    public void noNetWorkMethod() {

    }

    private void registerConnectionReceiver() {
        //create intentFilter
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        ProHelper.getInstance().registerReceiver(connectionReceiver, filter);
    }

    private void unregisterConnectionReceiver() {
        ProHelper.getInstance().unregisterReceiver(connectionReceiver);
    }


}
