/*
 * Shows an address-management screen with three address rows, a toggleable pop-up layer and a
 * transfer flow. In initView, a user record passed as JSON in the "userinfo" extra fills the
 * wallet and market rows with "see" or "not set". initData then routes every click to onClick. The
 * pop-up opens from the title's right button, and dispatchTouchEvent closes it on any touch
 * outside it. Transfer asks a presenter whether the user has a verified name; doUpdateForUser then
 * opens the transfer screen or shows a dialog whose callbacks lead to name verification. EventBus
 * updates keep the rows current and re-save the JSON.
 */
package com.cylerel.wallet.minemodule.address;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.event.mine.AddressMoreUpdate;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.view.SettingItemView;

/**
 * 地址管理的更多按钮
 */
public class AddressMoreActivity extends BaseActionbarActivity implements View
        .OnClickListener, GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog
        .DialogFragmentClickImpl {
    //标题栏按钮
    ImageButton titleLeftButton;
    ImageButton titleRightButton;
    //浮层布局
    LinearLayout floatLayout;
    Button contactsButton;
    Button transferButton;
    //三种地址
    private SettingItemView gopAddressItem;
    private SettingItemView walletAddressItem;
    private SettingItemView marketAddressItem;
    //选择对话框
    private TwoSelectDialog selectDialog;
    //浮层默认隐藏
    boolean floatVisible = false;
    //用户信息
    UserInfoBean userInfo;

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Must run before any other code touches these fields; initView calls it right after the
        // superclass setup.
        gopAddressItem = (SettingItemView) findViewById(R.id.siv_gop_address);
        walletAddressItem = (SettingItemView) findViewById(R.id.siv_wallet_address);
        marketAddressItem = (SettingItemView) findViewById(R.id.siv_market_address);
        floatLayout = (LinearLayout) findViewById(R.id.address_more_float);
        contactsButton = (Button) findViewById(R.id.address_more_contacts);
        transferButton = (Button) findViewById(R.id.address_more_transfer);
        titleLeftButton = (ImageButton) findViewById(R.id.addmore_title_left);
        titleRightButton = (ImageButton) findViewById(R.id.addmore_title_right);
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_address_more;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_address_more;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        //获取数据，我的果仁宝地址，我的果仁宝市场地址，我的钱包地址
        Bundle extras = getIntent().getExtras();
        gopAddressItem.setTitle(getString(R.string.my_gop_address));
        marketAddressItem.setTitle(getString(R.string.my_gop_market), "(" + getString(R.string
                .realize) + ")");
        walletAddressItem.setTitle(getString(R.string.wallet_address));
        gopAddressItem.hideItemIcon();
        walletAddressItem.hideItemIcon();
        marketAddressItem.hideItemIcon();
        if (extras != null) {
            String stringUserInfo = extras.getString("userinfo");
            L.i(initTag() + "_---userinfo:" + stringUserInfo);
            userInfo = GsonUtil.json2Bean(stringUserInfo, UserInfoBean.class);
            //钱包地址
            walletAddressItem.setIsSetting(userInfo.getData().isHasWallet() ? getString(R.string
                    .see) : getString(R.string.not_set));
            //市场地址
            marketAddressItem.setIsSetting(!TextUtils.isEmpty(userInfo.getData()
                    .getMarketGopAddress()) ? getString(R.string.see) :
                    getString(R.string.not_set));
        }
        marketAddressItem.showBottomLine();

    }

    @Override
    public void initData() {
        super.initData();
        gopAddressItem.setOnClickListener(this);
        walletAddressItem.setOnClickListener(this);
        marketAddressItem.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The internal address is handed over as the "sendGopAddress" extra that
            // GuorenAddressActivity reads in its initData.
            case R.id.siv_gop_address:  //我的果仁宝地址
                if (userInfo != null)
                    intent2Fragment(context, GuorenAddressActivity.class, "sendGopAddress",
                            userInfo.getData().getInternalGopAddress());
                break;
            case R.id.siv_wallet_address: //我的钱包地址
                intent2Activity(context, WalletAddressActivity.class);
                break;
            case R.id.siv_market_address: //我的果仁宝市场地址
                intent2Activity(context, GuorenMarketActivity.class);
                break;
            case R.id.address_more_contacts: //通讯录界面
                // Both pop-up buttons close the layer before acting, so it is not left open when
                // the user returns to this screen.
                floatVisible = false;
                floatLayout.setVisibility(View.GONE);
                intent2Activity(context, WalletContactsActivity.class);
                break;
            case R.id.address_more_transfer: //转账
                floatVisible = false;
                floatLayout.setVisibility(View.GONE);
                checkUserNamed();
                break;
            case R.id.addmore_title_left:
                finish();
                break;
            case R.id.addmore_title_right:
                // The tap on this button is excluded from closing in isShouldHideFloat. Otherwise
                // an open layer would be hidden in dispatchTouchEvent and then reopened here by
                // the toggle.
                floatVisible = !floatVisible;
                floatLayout.setVisibility(!floatVisible ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean isOpenEventBus() {
        // Enables EventBus delivery, which is how onEvent below receives AddressMoreUpdate
        // messages.
        return true;
    }

    /**
     * 响应EventBus
     * <p/>
     * 钱包地址或市场地址的更新
     */
    public void onEvent(AddressMoreUpdate update) {
        L.i(initTag() + "---OnEvent收到了消息：" + update.isWalletAddress + "---wallet:" + update
                .hadWalletAdd + "--market:" + update.hadMarketAdd);
        // Without a user record there is nothing to update or persist.
        if (userInfo == null)
            return;
        if (update.isWalletAddress)//钱包地址更新
        {
            // An empty or null address clears the flag. For example, hadWalletAdd "" gives
            // hasWallet false and the row reads "not set".
            userInfo.getData().setHasWallet(!TextUtils.isEmpty(update.hadWalletAdd) ? true : false);
            walletAddressItem.setIsSetting(userInfo.getData().isHasWallet() ? getString(R.string
                    .see) : getString(R.string.not_set));
        } else//市场地址更新
        {
            userInfo.getData().setMarketGopAddress(update.hadMarketAdd);
            marketAddressItem.setIsSetting(!TextUtils.isEmpty(userInfo.getData()
                    .getMarketGopAddress()) ? getString(R.string.see) :
                    getString(R.string.not_set));
        }
        //持久化用户信息
        SPUtils.put(context, "userinfo", GsonUtil.toJson(userInfo));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so a drag that begins inside the layer and ends
        // outside does not close it. This runs before the view's own click handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
        /*
             * 点击浮层以外关闭浮层
         */
            if (isShouldHideFloat(ev)) {
                floatVisible = false;
                floatLayout.setVisibility(View.GONE);
            }
        }
        // The event is always passed on, so a touch that closes the layer still reaches the view
        // beneath it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏浮层
     *
     * @param event
     * @return
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        int[] leftTop = {0, 0};
        floatLayout.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + floatLayout.getHeight();
        int right = left + floatLayout.getWidth();

        //右上角按钮也是
        int[] rightTop = {0, 0};
        titleRightButton.getLocationInWindow(rightTop);
        int fromLeft = rightTop[0];
        int fromTop = rightTop[1];
        int fromBottom = fromTop + titleRightButton.getHeight();
        int fromRight = fromLeft + titleRightButton.getWidth();
        if (
                (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom)
                        || (event.getX() > fromLeft && event.getX() < fromRight
                        && event.getY() > fromTop && event.getY() < fromBottom)
                )
            //点击的是浮层或右上角按钮区域，不隐藏
            return false;
        else
            return true;

    }

    //===============================转账业务=======================================
    //检测用户是否进行了实名认证
    private void checkUserNamed() {
        // A new presenter and watcher registration are made on each transfer tap; the answer is
        // expected through doUpdateForUser.
        GuorenUserPresenter presenter = new GuorenUserPresenter();
        presenter.addUserQueryResultWatcher(this);
        presenter.getUserIsNamed();
    }

    @Override
    public void doUpdateForUser(int type, Object object) {
        // Only type 2 is acted on; other types are ignored.
        switch (type) {
            case 2:
                // Status 200 opens the transfer screen, 400 asks for name verification, and 300
                // clears the stored user and asks for a new login. Any other status, or a null
                // result, shows a generic request-error toast.
                if (object != null && ((BaseBean) object).getStatus() == 200) //认证过
                {
                    intent2Activity(context, TransferAddressActivity.class);
                } else if (object != null && ((BaseBean) object).getStatus() == 400) {
                    showNameAuthenDialog();
                } else if (object != null && ((BaseBean) object).getStatus() == 300) { //token过期,从新登录
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(getString(R.string.token_disable_login_again));
                } else
                    ToastUtils.showLong(context, getString(R.string.request_error));
                break;
        }
    }

    //显示是否验证对话框
    private void showNameAuthenDialog() {
        // A fresh dialog replaces any earlier one, and this object is registered as its click
        // target so doPositiveClick and doNegativeClick receive the choice.
        selectDialog = new TwoSelectDialog();
        selectDialog.setSelectButtonClick(this);
        selectDialog.setDialogText(getString(R.string.name_authen_title),
                getString(R.string.pleace_identity_for_security), getString(R.string.name_authen_ok),
                getString(R.string.name_authen_no));
        FragmentManager fragmentManager = getFragmentManager();
        String tag = initTag();
        if (!(selectDialog instanceof DialogFragment)) {
            selectDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(selectDialog, fragmentManager, tag);
        }
    }

    @Override
    public void doPositiveClick() {
        //跳转到 姓名验证
        Intent intent = new Intent(this, NameAuthenActivity.class);
        intent.putExtra("authen_psd_tag", 13);
        startActivity(intent);
        // selectDialog is set by showNameAuthenDialog, the only place that registers this
        // callback.
        selectDialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        if (selectDialog != null)
            selectDialog.dismiss();
    }
}
