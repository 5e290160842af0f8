package com.cylerel.wallet.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.LoginWx;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.mine.AttachWxEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Call;

/**
 * WeChat hands its answers to this activity (package + ".wxapi.WXEntryActivity").
 * <p>
 * Answer to the login request of RegisterFragment (state "wechat_sdk_app_state"): the auth code
 * goes to login/app/wxlogin. A WeChat account already bound to a phone is logged in and goes to
 * HomeActivity (a locked account gets the lock tip, status 312); otherwise its unionId is kept in SP "WX_UNIONID" and RegisterActivity opens with
 * REGISTER_PHONE_KEY = BIND_PHONE, where WXBindFragment binds a phone to it.
 * <p>
 * Answer to the binding request of UserInfoActivity (state "wechat_sdk_cylerel_state"): the code
 * goes to login/app/bindWxOpen for the signed-in user, then AttachWxEvent(true) is posted.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String STATE_BIND = "wechat_sdk_cylerel_state";

    private IWXAPI wxApi;

    @Override
    public void initView() {
        super.initView();
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.getWeChatAppId(), true);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // refused or cancelled in WeChat
            finish();
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        if (STATE_BIND.equals(authResp.state)) {
            attachWx(authResp.code);
        } else {
            loginWithWx(authResp.code);
        }
    }

    private void loginWithWx(String code) {
        new UserHttp(initTag()).loginForWx(code, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                LoginWx result = (LoginWx) response;
                if (result.getStatus() == 200) {
                    String gopToken = result.getData().getGopToken();
                    if (!TextUtils.isEmpty(gopToken)) {
                        // bound to a phone: logged in
                        SPUtils.put(context, Constants.gopToken, gopToken);
                        SPUtils.put(context, "is_logined", true);
                        UserInfoManager.getInstance(context).fetchUserInfo();
                        intent2Activity(context, HomeActivity.class);
                    } else {
                        SPUtils.put(context, "WX_UNIONID", result.getData().getUnionId());
                        intent2Fragment(context, RegisterActivity.class, "REGISTER_PHONE_KEY", "BIND_PHONE");
                    }
                } else if (result.getStatus() == 312 && (result.getLockTimes() == 10 || result.getLockTimes() == 15)) {
                    // the tip stays over this screen, its button closes both
                    showLoginPsdLockDialog(getString(result.getLockTimes() == 10 ? R.string.loginpsd_locktips10
                            : R.string.loginpsd_locktips15), result.getLockTimes() == 10 ? 46 : 47);
                    return;
                }
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finish();
            }
        });
    }

    private void showLoginPsdLockDialog(String tip, int positionDialog) {
        ProTipsDialog tipsDialog = new ProTipsDialog();
        tipsDialog.setTipsTextColor(tip, getResources().getColor(R.color.font6), positionDialog, tip.length());
        VdsAgent.showDialogFragment(tipsDialog, getFragmentManager(), initTag());
    }

    private void attachWx(String code) {
        new UserHttp(initTag()).attachWx(code, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    ProHelper.eventPost(new AttachWxEvent(true));
                }
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finish();
            }
        });
    }
}
