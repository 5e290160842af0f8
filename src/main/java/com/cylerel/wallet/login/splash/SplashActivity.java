/*
 * Runs the launch screen: a four-page intro pager with indicator dots and a changing title, a
 * permission chain, and routing by stored login state. initData builds the pager, which also
 * starts a config request that fills the bonus rate and experience amount on the first page, then
 * asks for storage permission. Storage access leads to the location permission step, and once
 * location access is settled initAfterPermission starts location tracking if allowed, clears the
 * update flag and calls checkLoginAndRoute. A stored token sends the user, after two seconds, to
 * HomeActivity or GesturePsdActivity; no token shows the not-logged-in layout, whose button opens
 * RegisterActivity. Location values arrive by broadcast and are stored in CylerelApplication
 * fields.
 */
package com.cylerel.wallet.login.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.systembar.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.common.ConfigQueryBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.login.LoginTextEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.cylerel.wallet.service.LocationService;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ScreenUtils;
import com.umeng.a.c;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {


    private TextView versionNameView;
    private Button loginButton;
    private RelativeLayout noLoginLayout;
    private TextView titleView;
    private ViewPager splashPager;
    private LinearLayout dotLayout;
    /**
     * Set only when a token is found, before the delayed navigateToNext reads it to choose between
     * the home and gesture screens.
     */
    private boolean gesturePsdToggle;
    private TextView bonusYearView;
    private TextView expBagView;  //体验金
    /**
     * Non-null only while registered; onReceive clears it after unregistering, so onDestroy can
     * skip a receiver that already removed itself.
     */
    private LocationReceiver locationReceiver;
    RelativeLayout rootLayout;
    /**
     * 从启动Intent中取出的msg_type
     */
    String msgType;

    /**
     * Only a fallback; initView replaces it with the stored VERSIONCODE (default 4), and
     * checkLoginAndRoute compares it with the installed version code.
     */
    int versionCode = 4;//版本号


    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean definedActivityTheme() {
        return true;
    }


    @Override
    public void initView() {
        super.initView();
        versionCode = (int) SPUtils.get(this, "VERSIONCODE", 4);//取出版本号
        rootLayout = (RelativeLayout) findViewById(R.id.rl_splash);
        versionNameView = (TextView) findViewById(R.id.splash_version_name);
        loginButton = (Button) findViewById(R.id.btn_login);
        noLoginLayout = (RelativeLayout) findViewById(R.id.noLogin_layout);
        titleView = (TextView) findViewById(R.id.tv_splash_title);
        splashPager = (ViewPager) findViewById(R.id.vp_splash);
        dotLayout = (LinearLayout) findViewById(R.id.splash_vp_dot_layout);
        loginButton.setOnClickListener(this);
        configureUmeng();
    }


    /**
     * Inflates the four intro pages without a parent and keeps them all in memory; only the first
     * page's two TextViews are captured, and loadBonusConfig fills them later when its response
     * arrives.
     */
    private void initViewPager() {
        View view1 = LayoutInflater.from(context).inflate(R.layout.view_splash_vp1, null);
        View view2 = LayoutInflater.from(context).inflate(R.layout.view_splash_vp2, null);
        View view3 = LayoutInflater.from(context).inflate(R.layout.view_splash_vp3, null);
        View view4 = LayoutInflater.from(context).inflate(R.layout.view_splash_vp4, null);
        expBagView = (TextView) view1.findViewById(R.id.tv_expBag);
        bonusYearView = (TextView) view1.findViewById(R.id.tv_bonus_year);
        // Called only after both TextViews are found, because the response handler writes into
        // them.
        loadBonusConfig();


        List<View> viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);

        L.i("----viewList.size--" + viewList.size());
        // Holds one 8dp square dot per page, added to dotLayout in page order.
        List<ImageView> mPoints = new ArrayList<>();
        //存储滑点的情况
        for (int index = 0; index < viewList.size(); index++) {
            View mView = new ImageView(this);
            //小白点的宽高
            LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 8));
            // A right margin of 20 pixels follows the first three dots only, so with four pages
            // the last dot ends the row without a trailing gap.
            if (index == 0 || index == 1 || index == 2) _params.setMargins(0, 0, 20, 0);
            mView.setLayoutParams(_params);
            mView.setBackgroundResource(R.drawable.first_vpdot_no);
            mPoints.add((ImageView) mView);
            dotLayout.addView(mView);//在dotLayout指示小点组中添加指示小点
        }
        // Page 0 is displayed without an onPageSelected call, so its dot is lit by hand below.
        L.i("----mPoints.size--" + mPoints.size());
        //默认显示第一页提示小点，点亮状态
        mPoints.get(0).setBackgroundResource(R.drawable.first_vpdot_focuse);

        //适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        splashPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page instantiated from any position, so
        // swiping never rebuilds them.
        splashPager.setOffscreenPageLimit(3);

        //页面切换监听
        splashPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resets all dots before lighting the selected one, then indexes splash_login_title by
            // page, so that array needs at least four entries.
            @Override
            public void onPageSelected(int position) {
                //更新底部滑点
                //在滑动过程中 首先恢复所有滑点的背景，全部不点亮
                for (ImageView points : mPoints) {
                    points.setBackgroundResource(R.drawable.first_vpdot_no);
                }
                //当前滑到第几页，第几页的滑点在设置点亮颜色
                mPoints.get(position).setBackgroundResource(R.drawable.first_vpdot_focuse);
                //更新上部文字
                titleView.setText(getResources().getStringArray(R.array.splash_login_title)[position]);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 友盟的配置
     */
    private void configureUmeng() {
        c.d(false);
        c.e(true);
        c.a(true);
    }


    @Override
    public void toggleTranslucent() {
        StatusBarUtil.setTransparent( this );
    }


    @Override
    public void initData() {
        super.initData();
        initViewPager();
        requestStoragePermission();
        // -2 marks a key that was never written; only then is 3 stored, so an already saved count,
        // even 0, is left unchanged.
        int year_month_day_times = (int) SPUtils.get(this, "year_month_day_times", -2);//初始值为-2，判断取出的值。
        if (-2 == year_month_day_times) {//未存过则存入3次
            SPUtils.put(this, "year_month_day_times", 3);
        }
        initScreenSize();
    }

    /**
     * 初始化屏幕宽高
     */
    private void initScreenSize() {
        CylerelApplication.accountMsgCount = ScreenUtils.getScreenWidth(this);
        CylerelApplication.otherMsgCount = ScreenUtils.getScreenHeight(this);
    }


    //-----------------------------------------------------请求权限相关---------------------------------------------------------------

    private void initAfterPermission() {
        // Reached whether location was granted or denied; tracking starts only when the permission
        // is actually held.
        checkLocationPermission();

        // Without launch extras, msgType stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            msgType = extras.getString("msg_type");
        }

        clearUpdateFlag();

        checkLoginAndRoute();
    }

    /**
     * 检查定位相关的权限
     */
    private void checkLocationPermission() {
        // A missing grant only logs, and the flow goes on without location; the request itself was
        // already made by requestLocationPermission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //返回值为0，表示当前有权限；-1，表示当前应用无权限。
            L.i("---APP没有定位权限");
        } else {
            startLocationService();

        }
    }


    private void startLocationService() {
        L.i(initTag() + "---startLocationService");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("locationAction");//只有持有相同的action的接受者才能接收此广播
        // Each call registers a new receiver, which unregisters itself after its first matching
        // broadcast or when this activity is destroyed.
        locationReceiver = new LocationReceiver();
        registerReceiver(locationReceiver, intentFilter);

        Intent intent1 = new Intent();
        intent1.setClass(this, LocationService.class);
        // The receiver is registered before the service starts, so a broadcast sent right away is
        // not missed.
        startService(intent1);//启动定位服务
    }

    private void requestLocationPermission() {
        // Below API 23 permissions are granted at install, so the flow goes straight on. From 23
        // up, a missing grant triggers request code 107, and its result also calls
        // initAfterPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //返回值为0，表示当前有权限；-1，表示当前应用无权限。
                //动态申请定位权限
                L.i(initTag() + "requestPermissionsLocation---APP没有权限,请求权限");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION}, 107);
            } else {
                L.i(initTag() + "requestPermissionsLocation---APP权限,回调直接执行的代码");
                initAfterPermission();
            }
        } else {
            L.i(initTag() + "requestPermissionsLocation---23版本以下,回调直接执行的代码");
            initAfterPermission();
        }
    }


    /**
     * 必要的第一个权限,统一进行获取
     */
    private void requestStoragePermission() {

        // Request code 106 matches the storage branch of onRequestPermissionsResult, which also
        // continues to requestLocationPermission on a grant.
        PermisssionUtils.requestPermissionActivity(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 106, new PermisssionUtils.PermissionMethodInterface() {
            @Override
            public void run() {
                requestLocationPermission();
            }
        });
    }


    private void clearUpdateFlag() {
        //清除更新版本的标记
        SPUtils.remove(activity, "is_update_version");
    }


    /**
     * 检查登陆并进行路由
     */
    private void checkLoginAndRoute() {
        L.i(initTag() + "---本地保存版本versionCode---" + versionCode);
        // Runs only when the stored code is older. The new code is saved first, so the image disk
        // cache is cleared once per upgrade: stored 4 and installed 5 clears it, and the next
        // launch compares 5 with 5 and skips it.
        if (versionCode < AppUtils.getVersionCode()) {
            SPUtils.put(SplashActivity.this, "VERSIONCODE", AppUtils.getVersionCode());
            //当前本地版本是老版本，就要清除一次图片缓存
            ProHelper.getPicassoHelper().with();
            ProHelper.getPicassoHelper().removeDiskCache();
        }
        /**
         * 从ShareReferences中读取token
         * 判断token是否为空;
         * 不为空，进入首页 / 解锁密码;
         * 为空，显示未登录布局
         */
        String gopToken = (String) SPUtils.get(context, Constants.gopToken, "");
        if (!TextUtils.isEmpty(gopToken)) {//已登录
            gesturePsdToggle = GuorenBusinessUtils.getGesturePsdToggle();
            // The version label is shown only on the logged-in path, and the 2000 ms delay keeps
            // it visible before navigateToNext runs.
            versionNameView.setVisibility(View.VISIBLE);
            versionNameView.setText("v " + AppUtils.getVersionName());
            //两秒后进入下一页
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToNext();
                }
            }, 2000);
        } else {//未登录
            showNoLoginLayout();
        }
    }


    /**
     * 显示未登录版
     */
    private void showNoLoginLayout() {
        versionNameView.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 已登录时进入首页或手势页面
     */
    private void navigateToNext() {
        if (!gesturePsdToggle) {//跳转首页
            intent2Activity(context, HomeActivity.class);
        } else {//跳转手势页面
            intent2Activity(context, GesturePsdActivity.class);
            SPUtils.put(context, "PAGE_FROM", "");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 106:
                // An empty result array, as when the request is interrupted, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    requestLocationPermission();
                } else {
                    L.i(initTag() + "---读写外存权限被拒绝 was denied !");
                    //用户拒绝授权后，弹出提示框。
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle("帮助")
                            .setMessage("当前应用缺少必要的外部存储空间权限；为了正常使用，需要允许授权；\n尝试路径：\"设置\"-\"权限管理\"-打开外部存储的权限；\n否则，将退出当前应用。")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    Intent intent = new Intent();
                                    // Opens this app's own details page in system settings,
                                    // addressed by a package URI, where storage access can be
                                    // granted.
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    finish();
                                }
                            })
                            .setCancelable(false).create();
                    // The dialog cannot be cancelled, so the user must pick a button, and both
                    // buttons finish this activity.
                    VdsAgent.showDialog(dialog);
                }
                break;
            case 107:
                initAfterPermission();
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login://立即使用
                intent2Fragment(context, RegisterActivity.class, "REGISTER_PHONE_KEY", "LOGIN_FAST_VALUE");
                break;
        }
    }

    /**
     * 返回键退出应用
     *
     * @param keyCode
     * @param event
     * @return false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back calls exitApp; every key, back or not, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        SPUtils.put(activity, "process_going", false);
        finish();
        ProHelper.getScreenHelper().popActivitiesAbove(null);
    }


    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page but keeps it in views, so instantiateItem can add it again.
            container.removeView(views.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount equals views.size(), so position is always below the size and the modulo
            // returns it unchanged; with four views, position 3 maps to index 3.
            View view = views.get(position % views.size());

            // addView throws for a child that still has a parent, so an attached view is first
            // removed from the container.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which is what instantiateItem returns.
            return view == object;
        }
    }


    @Override
    public boolean isOpenEventBus() {
        return true;
    }


    @Override
    public void onDestroy() {
        // Skipped when the receiver already unregistered itself after a location broadcast and
        // cleared the field.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        super.onDestroy();
    }


    public void onEvent(LoginTextEvent textEvent) {
        // Has the same effect as showNoLoginLayout, but only when the event asks for the button.
        if (textEvent.isbuttonVisible()) {
            versionNameView.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }


    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(initTag() + "---LocationBroadcastReceiver");
            // Only locationAction is handled; longitude goes into CylerelApplication.totalBalance
            // and latitude into totalIncome as strings, which are null when the extras are
            // missing.
            if (intent.getAction().equals("locationAction")) {
                String longitude = intent.getStringExtra("lng");
                String latitude = intent.getStringExtra("lat");
                CylerelApplication.totalBalance = longitude;
                CylerelApplication.totalIncome = latitude;
                L.i(initTag() + "---Location---onReceive---longitude" + longitude);
                L.i(initTag() + "---Location---onReceive---latitude" + latitude);
                unregisterReceiver(this);//获取值后就注销广播
                locationReceiver = null;
            }
        }
    }

    private void loadBonusConfig() {
        // Both config keys go in one comma-separated request, and the response fills bonusYearView
        // and expBagView on the first intro page.
        new CommonHttp(initTag()).queryConfigMulti("v3NewUserBonusRate,v3RegisterExpGops", new RequestResultCallBack() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // Both callback overloads cast the response to ConfigQueryBean and share a
                        // single handler.
                        showBonusConfig((ConfigQueryBean) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        showBonusConfig((ConfigQueryBean) response);
                    }

                    private void showBonusConfig(ConfigQueryBean configBean) {
                        super.onResponse(configBean);
                        // A null bean or null data leaves both views with their layout text.
                        if (configBean == null || configBean.getData() == null) {
                            return;
                        }
                        double bonus = configBean.getData().getV3NewUserBonusRate();
                        // If the string from GuorenUtils.getNumStr2Up parses back to exactly
                        // bonus, the rate is scaled by 100 and rounded: 0.08 gives 8.0 as a
                        // double, so the text reads 8.0.
                        double strDouble = Double.valueOf(GuorenUtils.getNumStr2Up(bonus));
                        if (strDouble == bonus) {//分红是整数
                            bonusYearView.setText(buildBonusText((double) Math.round(bonus * 100.0) + ""));

                        } else {//分红是小数
                            // Otherwise BigDecimal scales exactly and drops trailing zeros, so
                            // 0.085 shows as 8.5 and 0.1 shows as 10.
                            bonusYearView.setText(buildBonusText(BigDecimal.valueOf(bonus).movePointRight(2).stripTrailingZeros().toPlainString()));
                        }
                        // Every array element needs a "money" value that parses as an int. An
                        // empty array or a missing value shows 0.
                        JSONArray jsonArray = JSON.parseArray(configBean.getData().getV3RegisterExpGops());
                        int expbagSum = 0; //体验金
                        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                            // Each money value goes through toString and then Integer.valueOf, so
                            // [{"money":100},{"money":50}] sums to 150.
                            expbagSum += Integer.valueOf(jsonArray.getJSONObject(i).get("money").toString());
                        }
                        expBagView.setText(expbagSum + "");
                    }
                }
        );
    }

    /**
     * The coloured 20sp spans start at index 2, right after the two-character prefix, and cover
     * exactly the bonus text; for "8.5" they run from 2 to 5, leaving the % sign and suffix
     * unstyled.
     */
    private SpannableString buildBonusText(String bonus) {
        String pct = "年化" + bonus + "%分红";
        SpannableString spannableString = new SpannableString(pct);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.font_light_blue));
        spannableString.setSpan(span, 2, bonus.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 20)), 2, bonus.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
