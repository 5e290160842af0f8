/*
 * Hosts the wealth screen: WealthFragment supplies the body, and this activity adds the share
 * title bar and its handlers. initView also prepares sharing state: a clipboard manager, two
 * invite images and a ShareFunction. Tapping the right title button, unless shareFunction.ifshow
 * is set, gathers a nickname, an invite URL built from the stored user tag and a return string
 * from preferences, then obtains a UMShareAPI instance. onActivityResult forwards results to that
 * instance once it exists.
 */
package com.cylerel.wallet.firstmodule.wealth;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.ShareFunction;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.web.WebConstants;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 *
 * 收益
 */

public class WealthActivity extends TitleBarActivity {

    private List<ShareItem> shareRecords;
    private View contentView;

    ClipboardManager clipboardManager;
    private UMShareAPI shareApi;
    public String nickname;
    public String zhengfu30;
    public UMImage image3;
    public UMImage image7;
    private List<ShareItem> pendingShareRecords;
    private PopupWindow popupWindow;
    private View popupView;
    ShareFunction shareFunction;
    private UMShareListener shareListener;

    @Override
    public void initView() {
        super.initView();
        commitFragment(new WealthFragment(), "WealthFragment");
        shareFunction = new ShareFunction();
        contentView = findViewById(android.R.id.content);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Both invite images are decoded from drawables up front, so they are ready before any
        // share.
        image3 = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.yaoyou3));
        image7 = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.yaoyou7));
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_share;
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_share_left:

                finish();

                break;
            case R.id.ib_title_share_right:
                // Everything below runs only while shareFunction.ifshow is false.
                if (!shareFunction.ifshow) {
                    String userinfo = (String) SPUtils.get(this, "userinfo", "");

                    // Falls back to a fixed default nickname when no user info is stored or the
                    // stored nickname is empty.
                    if (userinfo.equals("")) {
                        nickname = "果小萌";
                    } else {
                        UserInfoBean data = GsonUtil.json2Bean(userinfo, UserInfoBean.class);
                        nickname = data.getData().getNickname();
                        if (nickname.equals("")) {
                            nickname = "果小萌";
                        }
                    }
                    // The stored userTag is used for both the uid and the appUserTag query
                    // parameters.
                    String allUrl = WebConstants.URL_APP_REGISTER +
                            "uid="
                            + SPUtils.get(this.context, "userTag", "") +
                            "&appOrigin=android&appUserTag="
                            + SPUtils.get(this.context ,"userTag" ,"");
                    L.i(initTag() +"---share---"+allUrl);

                    // The preference key is the stored phone value plus "annualized7Return", so
                    // each phone number has its own value. A missing or empty value falls back to
                    // "10.00".
                    if (SPUtils.get(this, SPUtils.get
                            (this, Constants.user_phone, "") + "annualized7Return", "") == null ||
                            "".equals(SPUtils.get(this, SPUtils.get
                                    (this, Constants.user_phone, "") + "annualized7Return", ""))) {
                        zhengfu30 = "10.00";
                    } else {
                        zhengfu30 = (String) SPUtils.get(this, SPUtils.get
                                (this, Constants.user_phone, "") + "annualized7Return", "");
                    }
                    shareApi = UMShareAPI.get(this);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareApi is only assigned after a share tap, so results that arrive before then are not
        // forwarded.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
