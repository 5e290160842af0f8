/*
 * Builds a bottom share sheet in a PopupWindow over an Activity and sends a web link with a title,
 * description and thumbnail through the UMeng share SDK to WeChat, WeChat Circle, QQ or QZone.
 * doShare and luckybagShare are the entry points. Each stores the activity, root view, URL,
 * nickname and other values in fields, then initMenuPopuWindow fills the grid, initListener wires
 * the grid and cancel button, and initPopuWindow dims the activity and shows the popup. The grid
 * handler reads those fields only on a tap, so it uses what the last entry point stored. Dismissal
 * restores full opacity and returns focus to the WebView passed to the constructor, if any.
 */
package com.cylerel.wallet.project;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.PopShareAdapter;
import com.cylerel.wallet.firstmodule.wealth.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareFunction {

    private Activity activity;
    private View rootView;
    private PopupWindow window;
    private View popuView;
    private GridView gvWealthShare;
    private Button btnShareCancel;
    private List<ShareItem> sharePinTaiInfoList;
    /**
     * image3 and image7 are thumbnail candidates from doShare. image is the thumbnail actually
     * sent: luckybagShare sets it directly, and in the doShare path it is picked from the two
     * candidates when a grid item is tapped.
     */
    private UMImage image3;
    private UMImage image;
    private UMImage image7;
    private UMShareAPI mShareAPI;
    private UMShareListener umShareListener;
    private String shareUrl;
    private String wxTitle;
    private String wxContent;
    private String wxCircleContent;
    private String nickname;
    private String newUserBonusRate;
    private String newUserExpGops;
    private String luckyBagNum = "N";
    /**
     * Index 0 selects the luckybag sheet (luckybagShare) and index 1 the general sheet (doShare).
     * Every branch compares the passed shareType against these entries with equals.
     */
    private String[] SHARE_TYPE = new String[]{"bonus_luckybag", "other"};
    /**
     * Only 1 to 4 choose a luckybag title and text; 0 or any other value sends single spaces.
     */
    private int shareContentNo = 0;
    boolean duihuan = false;
    public ShareFunction() {

    }

    private WebView webView;
    com.tencent.smtt.sdk.WebView webViewX5;
    /**
     * True from doShare until the popup is dismissed; luckybagShare leaves it unchanged.
     */
    public boolean ifshow = false;
    /**
     * The WebView given here, or the X5 one in the next constructor, gets focus back when the
     * popup closes. The no-argument constructor leaves both null, so nothing is refocused.
     */
    public ShareFunction(WebView webView) {
        this.webView = webView;
        ifshow=false;
    }

    public ShareFunction(com.tencent.smtt.sdk.WebView webViewX5) {
        this.webViewX5 = webViewX5;
        ifshow=false;
    }

    public void doShare(Activity activity, View rootView, UMImage imageLu, UMImage imageFra, String shareUrl, UMShareAPI mShareAPI,String nickname,boolean duihuan,String newUserBonusRate,String newUserExpGops) {
        this.activity = activity;
        this.rootView = rootView;
        this.image3 = imageLu;
        this.image7 = imageFra;
        this.shareUrl = shareUrl;
        this.mShareAPI = mShareAPI;
        this.nickname = nickname;
        this.duihuan=duihuan;
        this.newUserBonusRate=newUserBonusRate;
        this.newUserExpGops=newUserExpGops;
        ifshow=true;
        initMenuPopuWindow(SHARE_TYPE[1]);
    }

    public void ifHasPermission(String permission){
        // Relies on the activity field, which only doShare and luckybagShare set. When the
        // permission is missing it asks with request code 100, and the answer arrives in that
        // activity's onRequestPermissionsResult. When the permission is already granted it does
        // nothing.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity,
                permission);
        if(!(hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions(activity, new String[]{permission},100);
        }
    }

    /**
     * 蒙版菜单
     */
    private void initMenuPopuWindow(String shareType) {
        popuView = LayoutInflater.from(activity).inflate(R.layout.popuwindow_wealth_share, null);
        TextView tvShareLine = (TextView) popuView.findViewById(R.id.tv_share_line);
        tvShareLine.setVisibility(View.GONE);
        gvWealthShare = (GridView) popuView.findViewById(R.id.gv_wealth_share);
        gvWealthShare.setSelector(R.drawable.share_item_selector);
        btnShareCancel = (Button) popuView.findViewById(R.id.btn_share_cancel);
        // Both if/else pairs below add two items each, so the list always holds four entries in
        // the order WeChat, WeChat Circle, QQ, QZone. A grid position therefore maps to the same
        // platform whatever is installed; only the icon changes.
        sharePinTaiInfoList = new ArrayList<>();
        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            sharePinTaiInfoList.add(new ShareItem(R.drawable.wx, "微信", SHARE_MEDIA.WEIXIN));
            if(shareType.equals(SHARE_TYPE[0])) {
                sharePinTaiInfoList.add(new ShareItem(R.drawable.pyqh, "微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
            }else{
                sharePinTaiInfoList.add(new ShareItem(R.drawable.pyq, "微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
            }
        }else{
            sharePinTaiInfoList.add(new ShareItem(R.drawable.wxh, "微信", SHARE_MEDIA.WEIXIN));
            sharePinTaiInfoList.add(new ShareItem(R.drawable.pyqh, "微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        }

        // In the luckybag sheet the QQ items always get the alternative icons, even when QQ is
        // installed.
        if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)&&!shareType.equals(SHARE_TYPE[0])) {
            sharePinTaiInfoList.add(new ShareItem(R.drawable.qq, "QQ", SHARE_MEDIA.QQ));
            sharePinTaiInfoList.add(new ShareItem(R.drawable.kj, "QQ空间", SHARE_MEDIA.QZONE));
        }else{
            sharePinTaiInfoList.add(new ShareItem(R.drawable.qqh, "QQ", SHARE_MEDIA.QQ));
            sharePinTaiInfoList.add(new ShareItem(R.drawable.kjh, "QQ空间", SHARE_MEDIA.QZONE));
        }
        PopShareAdapter adapter = new PopShareAdapter(activity, sharePinTaiInfoList);
        gvWealthShare.setAdapter(adapter);

        initListener(shareType);

        initPopuWindow(popuView);
    }

    /**
     * Appends the lf=androidshare parameter to shareUrl. Each entry point assigns shareUrl before
     * getting here, so one share sheet adds it once.
     */
    private void initListener(final String shareType) {
        //设置点击事件的监听器
       shareUrl=shareUrl+"&lf=androidshare";
       umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

                // Only a successful share gives feedback; the start, error and cancel callbacks do
                // nothing.
                Toast.makeText(activity, "分享成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {


            }
        };

        gvWealthShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //返回的是点击的item的位置信息
                //创建分享的Action面板
                if (shareType.equals(SHARE_TYPE[0])) {
                    // Luckybag text is chosen by shareContentNo. For example, 4 with luckyBagNum
                    // "3" builds the title from nickname followed by 3 and the bag text.
                    if (shareContentNo == 1) {
                        wxTitle = "天啊，" + nickname + "居然干这种事赚钱！";
                        wxContent = "晚了就看不到了！";
                    } else if (shareContentNo == 2) {
                        wxTitle = "达康书记只想要" + nickname + "的GOP，不要GDP了！";
                        wxContent = "快！和达康书记一起抢GOP福袋！来不及解释了！";
                    } else if (shareContentNo == 3) {
                        wxTitle = "看看你的颜值值多少钱？";
                        wxContent = nickname + "的颜值很值钱！";
                    } else if (shareContentNo == 4) {
                        wxTitle = nickname + "奇遇了" + luckyBagNum + "个福袋，大家快来抢！";
                        wxContent = "先到先得，拼拼手气";
                    }else{
                        wxTitle=" ";
                        wxContent=" ";
                    }
                } else  {
                        // With duihuan, the texts are built from newUserExpGops and
                        // newUserBonusRate. Without it they also include nickname, and image is
                        // always image3.
                        if (duihuan) {
                            // Math.random()*100 truncated to int gives 0 to 99. Values 0 to 30, 31
                            // of the 100, pick image3, and the other 69 pick image7.
                            int randomNum=(int)(Math.random()*100+0);
                            if(randomNum>=0&&randomNum<=30) {
                                image = image3;
                            }
                            else{
                                image=image7;
                            }
                            wxCircleContent = "我在果仁宝兑换了好多好礼!,注册即送" + newUserExpGops + "元体验金和" + newUserBonusRate + "%年化新手特权。";
                            wxTitle = "我在果仁宝兑换了好多好礼!";
                            wxContent = "注册即送" + newUserExpGops + "元体验金和" + newUserBonusRate + "%年化新手特权。";
                        } else {
                            image = image3;
                            wxCircleContent = "我是"+nickname+"，送你"+newUserExpGops+"元体验礼包，点击查看";
                            wxTitle ="我是"+nickname+"，送你"+newUserExpGops+"元体验礼包，点击查看";
                            wxContent = "果仁宝会生钱的未来钱包，随存随取，灵活安全。"+newUserBonusRate+"%年化新手专享等你来拿";
                    }
                }
                // WeChat targets send only when WeChat is installed. The Circle item sends only in
                // the general sheet and uses wxCircleContent as both title and description. The
                // WeChat item uses wxTitle and wxContent in both modes, and a Circle tap in the
                // luckybag sheet sends nothing.
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    if (sharePinTaiInfoList.get(position).platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && !shareType.equals(SHARE_TYPE[0])) {
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(wxCircleContent);//标题
                        web.setThumb(image);//缩略图
                        web.setDescription(wxCircleContent);//描述
                        new ShareAction(activity).setPlatform(sharePinTaiInfoList.get(position).platform).
                                setCallback(umShareListener).withMedia(web).share();


                    } else if (sharePinTaiInfoList.get(position).platform.equals(SHARE_MEDIA.WEIXIN)) {
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(wxTitle);//标题
                        web.setThumb(image);//缩略图
                        web.setDescription(wxContent);//描述
                        new ShareAction(activity).setPlatform(sharePinTaiInfoList.get(position).platform).
                                setCallback(umShareListener).withMedia(web).share();

                    }
                }
                // QQ and QZone send only when QQ is installed and the sheet is the general one;
                // otherwise a tap on them sends nothing.
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ) && !shareType.equals(SHARE_TYPE[0])) {
                    if (sharePinTaiInfoList.get(position).platform.equals(SHARE_MEDIA.QQ) ||
                            sharePinTaiInfoList.get(position).platform.equals(SHARE_MEDIA.QZONE)) {
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(wxTitle);//标题
                        web.setThumb(image);//缩略图
                        web.setDescription(wxContent);//描述

                        new ShareAction(activity).setPlatform(sharePinTaiInfoList.get(position).platform).
                                setCallback(umShareListener).withMedia(web).share();
                    }
                }
            }
        });
        btnShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs popuDismissListener, which undoes the dimming and refocuses the
                // WebView.
                window.dismiss();
            }
        });
    }

    private void initPopuWindow(View viewMenu) {

        // Width fills the parent and height wraps the grid content, and the window is then shown
        // anchored to the bottom right of rootView.
        window = new PopupWindow(viewMenu);
        window.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置高
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        window.setOutsideTouchable(true);
        // 透明背景

        ColorDrawable dw = new ColorDrawable();
        // On older Android releases a PopupWindow reacts to outside touches only when it has a
        // background drawable, so an empty ColorDrawable is set to let setOutsideTouchable take
        // effect.
        window.setBackgroundDrawable(dw);
        // Dims the whole activity window to half opacity; popuDismissListener sets it back to 1.
        backgroundAlpha(0.5f);
        // popupWindow消失监听方法
        window.setOnDismissListener(new popuDismissListener());
        //软键盘不会挡着popupwindow
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置菜单显示的位置
        window.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
        window.setContentView(viewMenu);
    }

    // 设置手机屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, from 0 (transparent) to 1 (opaque). It
        // needs the activity field set by an entry point.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    class popuDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//改成最初的值
            ifshow=false;
            if(webView!=null){
            webView.setFocusableInTouchMode(true);
            webView.setFocusable(true);
            webView.requestFocus();}
            if(webViewX5!=null){
                webViewX5.setFocusableInTouchMode(true);
                webViewX5.setFocusable(true);
                webViewX5.requestFocus();
            }
        }

    }

    /**
     * Unlike doShare, it gets the UMShareAPI from the activity itself, sets the thumbnail directly
     * and leaves duihuan, ifshow and the new-user fields as they were. As a result, only the
     * WeChat item can send in this sheet.
     */
    public void luckybagShare(Activity activity, View rootView, UMImage imageC, String shareUrl, String nickname,int shareContentNo,String luckyBagNum) {
        this.activity = activity;
        this.rootView = rootView;
        this.shareUrl = shareUrl;
        this.mShareAPI = UMShareAPI.get(activity);
        this.nickname = nickname;
        this.image = imageC;
        this.shareContentNo=shareContentNo;
        this.luckyBagNum=luckyBagNum;
        initMenuPopuWindow(SHARE_TYPE[0]);
    }
}
