/*
 * Shows the user's profile screen: avatar, nickname, masked phone and WeChat binding state, all
 * filled from a UserInfoBean.DataEntity serialized into the launching intent under "userinfo".
 * Taps on the avatar and nickname rows open child activities for a result, and onActivityResult
 * stores the returned values in headUrl and nickName. Leaving the screen reports those values in
 * MineUpdateEvent posts. When WeChat is unbound, initView registers a WeChat API client and a tap
 * on the row sends an auth request; the outcome arrives as an AttachWxEvent, which repaints the
 * rows from the user-info JSON it carries.
 */
package com.cylerel.wallet.minemodule.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.userinfo.nick.NickNameActivity;
import com.cylerel.wallet.minemodule.userinfo.phonechange.PhoneDetailsActivity;
import com.cylerel.wallet.minemodule.userinfo.userhead.HeadSelectActivity;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.event.mine.AttachWxEvent;
import com.cylerel.wallet.model.event.mine.MinePointEvent;
import com.cylerel.wallet.model.event.mine.MineUpdateEvent;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.wxapi.WeChatConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends BaseActionbarActivity implements View.OnClickListener{

    /**
     * Latest avatar URL and nickname, seeded from userData in initView and overwritten by
     * child-activity results; both the title back button and onBackPressed read them when
     * reporting changes.
     */
    String headUrl;
    String nickName;
    /**
     * Profile snapshot from the intent extras, replaced whenever an AttachWxEvent carries fresh
     * user info; stays null if the activity starts without extras.
     */
    UserInfoBean.DataEntity userData;

    public Button titleBtnRight;
    public ImageButton titleIbLeft;
    public RelativeLayout title_bar_layout;
    public TextView tvUserTitle;

    /**
     * Binds the shared title-bar views from R.layout.titlebar; initView calls it before setting
     * the title text and hiding the right button.
     */
    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) findViewById(R.id.title_ib_left);
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);

    }

    private RelativeLayout userIconLayout;
    private SettingItemView nickItem;
    private SettingItemView accountItem;
    private CircleImageView headImage;
    private SettingItemView wxItem;

    /**
     * Binds the profile rows and avatar image; initView calls it before any of them is configured.
     */
    private void initUserViews(){

        userIconLayout =(RelativeLayout) findViewById(R.id.rl_user_icon);
        nickItem = (SettingItemView)findViewById(R.id.siv_nick);
        accountItem = (SettingItemView)findViewById(R.id.siv_account);
        wxItem = (SettingItemView) findViewById(R.id.siv_wx);
        headImage = (CircleImageView) findViewById(R.id.civ_user_img);

    }

    /**
     * Returns true so the base activity opts into the event bus, which onEvent(AttachWxEvent)
     * below relies on.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar;
    }

    @Override
    public void initView() {
        super.initView();
        actionBarAssignViews();
        initUserViews();
        // Extras may be absent; everything that reads userData in this method sits inside the null
        // check below.
        Bundle bundle = getIntent().getExtras();

        tvUserTitle.setText("个人中心");
        titleBtnRight.setVisibility(View.GONE);
        nickItem.setTitle("昵称");
        accountItem.setTitle("账号");
        wxItem.setTitle("微信");
        nickItem.showBottomLine();
        nickItem.hideItemIcon();
        accountItem.hideItemIcon();
        if (bundle != null){
            userData = (UserInfoBean.DataEntity) bundle.getSerializable("userinfo");
            if (!TextUtils.isEmpty(userData.getPhoto())){
                ProHelper.getPicassoHelper().load(userData.getPhoto()).
                        error(R.drawable.default_icon).into(headImage);
            }
            // The account row never shows the raw number, only the form produced by
            // GuorenUtils.getMaskPhone.
            accountItem.setIsSetting(GuorenUtils.getMaskPhone(userData.getPhone()));
            if (TextUtils.isEmpty(userData.getNickname())){
                nickItem.setIsSetting("未设置");
            }else {
                nickItem.setIsSetting(userData.getNickname());
            }
            wxItem.setOnClickListener(this);
            // Either binding flag counts as bound. setClickable(false) has to follow the
            // setOnClickListener call above, because setting a listener makes the view clickable
            // again. In this branch registerWx is skipped, so wxApi stays null.
            if (userData.getIsBindWxOpen() || userData.getIsBindWxMp()){
                L.i(initTag()+"---getIsBindWxOpen---"+userData.getIsBindWxOpen());
                wxItem.setTvPointSettingItem("已绑定");
                wxItem.hideRightIcon();
                wxItem.setClickable(false);
            } else {
                wxItem.setTvPointSettingItem("去绑定");
                // Only unbound users get an API client, which sendWxAuth uses when the row is
                // tapped.
                registerWx();
            }
            //红点
            if (GuorenBusinessUtils.showRedPoint("POINT_WX")){
                wxItem.showRedPoint(true);
            } else {
                wxItem.showRedPoint(false);
            }
            wxItem.setItemIcon(R.drawable.wx_logo);

            nickItem.setIsSettingColor(getResources().getColor(R.color.font2));
            accountItem.setIsSettingColor(getResources().getColor(R.color.font2));

            // Seeds the values reported on exit, so an unchanged profile still posts its current
            // nickname and avatar.
            nickName = userData.getNickname();
            headUrl = userData.getPhoto();

        }
    }

    @Override
    public void initData() {
        super.initData();
        // The WeChat row's listener is attached in initView, and only when extras were present;
        // the other rows get theirs here.
        nickItem.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        titleIbLeft.setOnClickListener(this);
        accountItem.setOnClickListener(this);
    }


    private IWXAPI wxApi;

    /**
     * Creates the WeChat client with the application context; the third argument enables the SDK's
     * signature check. registerApp then registers the same app id.
     */
    private void registerWx() {
        //微信接入
        wxApi = WXAPIFactory.createWXAPI(ProHelper.getInstance().getApplicationContext(), WeChatConfig.getWeChatAppId(), true);
        wxApi.registerApp(WeChatConfig.getWeChatAppId());
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Builds a single MineUpdateEvent with the avatar URL if one is set. The nickname
            // falls back to userData's value when nickName is empty, so the event always carries a
            // name. It is posted before finish.
            case R.id.title_ib_left:
                MineUpdateEvent event = new MineUpdateEvent();

                if (!TextUtils.isEmpty(headUrl)) {
                    event.headUrl = headUrl;
                }

                if (!TextUtils.isEmpty(nickName)) {
                    event.nickName = nickName;
                    ProHelper.eventPost(event);
                } else {
                    event.nickName = userData.getNickname();
                    ProHelper.eventPost(event);
                }

                finish();

                break;
            // Request code 10 matches onActivityResult, which also requires result code 10 from
            // the picker.
            case R.id.rl_user_icon:
                Intent intent = new Intent(context, HeadSelectActivity.class);
                intent.putExtra("user_icon",headUrl);
                startActivityForResult(intent, 10);
                break;
            case R.id.siv_nick:
                Intent nickIntent = new Intent(context, NickNameActivity.class);
                // The check reads userData's nickname, but the extra sends nickName, which may
                // already hold a name returned earlier by NickNameActivity.
                if (!TextUtils.isEmpty(userData.getNickname())) {
                    nickIntent.putExtra("sendNick", nickName);
                }
                startActivityForResult(nickIntent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.siv_account:
                Intent phoneIntent = new Intent(this, PhoneDetailsActivity.class);
                phoneIntent.putExtra("userPhone", GuorenUtils.getMaskPhone(userData.getPhone()));
                phoneIntent.putExtra("changephone_from_key", "changephone_from_userinfo_value");
                startActivity(phoneIntent);
                break;
            // Clears the "POINT_WX" dot flag, sets "INITWX", hides the dot locally and posts
            // MinePointEvent(true) to subscribers before starting the WeChat authorization.
            case R.id.siv_wx:
                GuorenBusinessUtils.setRedPoint("POINT_WX",false);
                GuorenBusinessUtils.setRedPoint("INITWX",true);
                wxItem.showRedPoint(false);
                ProHelper.eventPost(new MinePointEvent(true));
                sendWxAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Asks WeChat for authorization with the snsapi_userinfo scope; WeChat echoes the state string
     * back in its response. The request is sent only when AppUtils reports WeChat installed and
     * supported. Otherwise the logged result stays false and nothing else happens.
     */
    private void sendWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_cylerel_state";
        //判断是否安装了微信客户端
        boolean isSendReqSuccess = false;
        if (AppUtils.isWXAppInstalledAndSupported(this, wxApi)) {
            // 这里的sendReq的返回值是指请求是否成功发送到微信终端，并不是用户是否授权成功
            isSendReqSuccess = wxApi.sendReq(req);
        }

        L.i(initTag() + "--------sendToWeChat结果----" + isSendReqSuccess);
    }

    /**
     * Serves as both the request code and the expected result code; NickNameActivity replies with
     * setResult(11).
     */
    private static final int REQUEST_CODE_NICKNAME = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10, so a cancelled picker, whose result code is 0, is ignored and
        // data is only read after a real selection.
        if (requestCode == 10 && resultCode == 10) {
            headUrl = data.getStringExtra("selectedUrl");
            if (!TextUtils.isEmpty(headUrl)) {
                ProHelper.getPicassoHelper().load(headUrl).
                        error(R.drawable.default_icon).into(this.headImage);
            }
        }else if (requestCode==REQUEST_CODE_NICKNAME&&resultCode==REQUEST_CODE_NICKNAME){
            // An empty "nicheng" value still overwrites nickName but leaves the row text
            // unchanged.
            nickName = data.getStringExtra("nicheng");

            if (!TextUtils.isEmpty(nickName)){
                nickItem.setIsSetting(nickName);
                nickItem.setIsSettingColor(getResources().getColor(R.color.font2));
            }
        }
    }

   /**
    * Finishes through super first, then posts up to two separate MineUpdateEvents, one for each
    * non-empty field; with neither set, nothing is posted. Unlike the title button, this path has
    * no fallback to userData's nickname.
    */
   @Override
   public void onBackPressed() {
       super.onBackPressed();

       if (!TextUtils.isEmpty(headUrl)) {
           MineUpdateEvent event = new MineUpdateEvent();
           event.headUrl = headUrl;
           ProHelper.eventPost(event);
       }

       if (!TextUtils.isEmpty(nickName)) {
           MineUpdateEvent event = new MineUpdateEvent();
           event.nickName = nickName;
           ProHelper.eventPost(event);
       }
   }

    /**
     * Handles the WeChat bind result. A true message marks the row bound, disables it and shows a
     * toast. A non-null user-info JSON is parsed into UserInfoBean and repaints the avatar, phone
     * and nickname rows. headUrl and nickName are not touched here, so exit events keep their
     * earlier values.
     */
    public void onEvent(AttachWxEvent event) {
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            wxItem.setTvPointSettingItem("已绑定");
            wxItem.hideRightIcon();
            wxItem.setClickable(false);
            ToastUtils.show(this,"绑定成功",0);
        }
        if (event.getUserInfo()!=null){
            L.i(initTag()+"userInfo"+event.getUserInfo());
            //更新界面
            userData=GsonUtil.json2Bean(event.getUserInfo(),UserInfoBean.class).getData();

            if (!TextUtils.isEmpty(userData.getPhoto())){
                ProHelper.getPicassoHelper().load(userData.getPhoto()).
                        error(R.drawable.default_icon).into(headImage);
            }
            accountItem.setIsSetting(GuorenUtils.getMaskPhone(userData.getPhone()));
            if (TextUtils.isEmpty(userData.getNickname())){
                nickItem.setIsSetting("未设置");
            }else {
                nickItem.setIsSetting(userData.getNickname());
            }
            nickItem.setIsSettingColor(getResources().getColor(R.color.font2));
            accountItem.setIsSettingColor(getResources().getColor(R.color.font2));
        }
    }
}
