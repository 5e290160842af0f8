/*
 * Base screen for the older activities. init() fills the shared activity, intent and bundle
 * fields, which the intent2Activity and intent2Fragment helpers reuse: each helper clears the
 * bundle, fills it and starts the target. onStop and onResume work together through isActive. When
 * the whole app has gone to the background, the next resume of a screen on this base may open
 * GesturePsdActivity. It also handles a denied result for permission request 106, and resets
 * resources to a default configuration on every lookup.
 */
package com.cylerel.wallet.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lormetec.base.IntentHelper;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.core.ProActivity;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.lormetec.base.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Activity 基类
 */
public class BaseActivity extends ProActivity {
    /**
     * Set to this in init(). The intent and bundle fields below are created there too and are
     * overwritten by each navigation helper, so their contents only ever reflect the latest
     * navigation.
     */
    public BaseActivity activity;
    public Intent intent;
    public Bundle bundle;
    /** Parameters of the next request of the older screens (posted as JSON by httpRequest). */
    public Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Cleared in onStop only when the app as a whole is no longer in the foreground, and set back
     * in onResume after the gesture check. It starts true, so the first resume of a screen never
     * opens the gesture page.
     */
    boolean isActive = true;

    /**
     * Fragment管理器
     */
    FragmentManager fm;
    /**
     * Fragment事物管理器
     */
    FragmentTransaction transaction;

    /**
     * Must run before any helper below, since bundle is null until here and every extra-carrying
     * helper calls bundle.clear() first.
     */
    @Override
    public void init() {
        super.init();
        activity = this;
        intent = new Intent();
        bundle = new Bundle();
        bundle.clear();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * Posts params as JSON to url, as BaseActionbarActivity.httpRequest does, for the older screens on this base.
     */
    protected void httpRequest(String url, Map<String, Object> params, Callback callback) {
        // appVersion is written into the caller's own map, so the key stays there after the call
        // and a repeated call just overwrites it. The map is serialized by GsonUtil as the request
        // body and sent with the shared header set; the result reaches the caller only through
        // callback.
        params.put("appVersion", AppUtils.getVersionName());
        OkHttpUtils.postString().url(url).content(GsonUtil.toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(com.BaseApplication.headers).build().execute(callback);
    }

    /**
     * @param context
     * @param classname
     */
    public void intent2Activity(Context context, Class classname) {
        // Delegates to IntentHelper with no extras; unlike the overloads below, it leaves the
        // intent and bundle fields untouched.
        IntentHelper.intent2Activity(context, classname);
    }

    /**
     * Activity之间传值
     *
     * @param context
     * @param classname
     * @param key
     * @param value
     */
    public void intent2Fragment(Context context, Class classname, String key, String value) {
        // Starts an activity with one string extra. Clearing the shared bundle first keeps extras
        // from an earlier navigation out of this intent.
        bundle.clear();
        bundle.putString(key, value);
        intent = new Intent(context, classname);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Activity之间传递
     *
     * @param context
     * @param classname
     * @param key
     * @param bean
     */
    public void intent2Activity(Context context, Class classname, String key, BaseBean bean) {
        // Same clear, fill and start sequence as above, here with one Serializable bean under key.
        bundle.clear();
        bundle.putSerializable(key, bean);
        intent = new Intent(context, classname);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Activity之间传递
     *
     * @param context
     * @param classname
     * @param key1
     * @param value1
     */
    public void intent2Activity(Context context, Class classname, String key1, int value1) {
        bundle.clear();
        bundle.putInt(key1, value1);
        intent = new Intent(context, classname);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Activity之间传值
     *
     * @param context
     * @param classname
     * @param key1
     * @param value1
     * @param key2
     * @param value2
     */
    public void intent2Activity(Context context, Class classname, String key1, int value1, String key2, String value2) {
        // Both extras go into the one bundle, and the log line reads them back from it, so it
        // shows what the target receives; e.g. value1 3 and value2 "a" log "3;a".
        bundle.clear();
        bundle.putInt(key1, value1);
        bundle.putString(key2, value2);
        L.i(initTag());
        L.i("bundle的值：" + bundle.getInt(key1) + ";" + bundle.getString(key2));
        intent = new Intent(context, classname);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    public void intent2Activity(Context context, Class classname, String key1, int value1, String key2, int value2) {
        // If key1 equals key2, the second putInt overwrites the first, and the log prints that one
        // value twice.
        bundle.clear();
        bundle.putInt(key1, value1);
        bundle.putInt(key2, value2);
        L.i(initTag());
        L.i("bundle的值：" + bundle.getInt(key1) + ";" + bundle.getInt(key2));
        intent = new Intent(context, classname);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Activity跳转Fragment
     *
     * @param layout   布局id
     * @param fragment 目标Fragment
     */
    public void intent2Fragment(int layout, BaseFragment fragment) {
        // The fragment manager is fetched once and cached in fm for later calls.
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // replace removes whatever fragment currently sits in the layout container before adding
        // this one.
        transaction.replace(layout, fragment);
        transaction.commit();
        // A committed transaction cannot be committed again, so the field is reset and the next
        // call begins a new transaction.
        transaction = null;
    }


    /**
     * 在stop方法加入判断App是否运行在前台的逻辑，
     * 如果在后台，则在Log日志中打印指定信息
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only when isAppOnForeground reports false is isActive cleared, so moving between screens
        // inside the app does not by itself mark the app as backgrounded.
        if (!AppUtils.isAppOnForeground(this)) {
            //app 进入后台
            isActive = false;//记录当前已经进入后台
            L.i(initTag() + "----app进入后台----");
        }
    }

    /**
     * 在onResume()中，如果app是从后台回来，
     * 在Log日志中打印指定信息，调用手势密码页面，输入手势密码。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the background check; context is the field inherited from
        // ProActivity.
        ProScreenManager.runngingTaskBaseActivity(context);
        // isActive belongs to this activity instance, so only the screen whose own onStop saw the
        // app leave the foreground opens the gesture page when it comes back.
        if (!isActive) {
            //app 从后台唤醒，进入前台
            intentGestureLoginPage();
            isActive = true;
            L.i(initTag() + "---- app 从后台唤醒，进入前台----");
        }
    }

    /**
     * 判断应用权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 106 is handled here, and its log text marks it as the external storage
        // read/write permission; every other code goes to the parent.
        switch (requestCode) {
            case 106:
                // An empty grantResults array also counts as denied, so the dialog appears in that
                // case too.
                boolean storge = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storge) {
                    L.i(initTag() + "---读写外存权限被拒绝 was denied !");
                    // 没有读写外存权限
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.dialog_permission_title)).setMessage(getString(R.string.dialog_permission_content))
                            .setPositiveButton(getString(R.string.dialog_permission_ok), new DialogInterface.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // Opens the system details page for this app, addressed by a
                                    // package URI built from the current package name, so the
                                    // permission can be granted there. The dialog cannot be
                                    // dismissed with back because setCancelable(false) is set.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            }).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // Declining exits the whole app through
                                    // CylerelApplication.exitApp().
                                    CylerelApplication.exitApp();
                                }
                            }).setCancelable(false).create();
                    // dialog is typed as AlertDialog, so this test is false for the created dialog
                    // and VdsAgent.showDialog does the showing.
                    if (!(dialog instanceof AlertDialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }

                    break;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * app从后台唤醒时调用，用于跳转手势密码页面。
     */
    private void intentGestureLoginPage() {
        // Reads the stored gopToken with an empty-string default; when there is no token, nothing
        // happens.
        String gopToken = (String) SPUtils.get(context, Constants.gopToken, "");
        if (!TextUtils.isEmpty(gopToken)) {
            L.i("-----" + initTag());
            // initTag() names the current screen; the gesture, login and GopPayOrderActivity
            // screens are excluded, so the gesture page is not opened on top of them.
            if (!initTag().equals("GesturePsdActivity") && !initTag().equals("LoginActivity") && !initTag().equals("GopPayOrderActivity")) {
                //手势密码开关，开启
                L.i(initTag() + "----onHomePressed---手势密码开关---" + GuorenBusinessUtils.getGesturePsdToggle());
                // Needs both the gesture toggle and a non-empty stored gesture; with the toggle on
                // but no gesture saved, the user returns without a check.
                if (GuorenBusinessUtils.getGesturePsdToggle() && (!TextUtils.isEmpty(GuorenBusinessUtils.getGesturePsd()))) {
                    // Uses the no-extra helper, then calls getActivitiesFromStack and records
                    // PAGE_FROM as PAGE_FROM_HOME in SPUtils storage.
                    intent2Activity(context, GesturePsdActivity.class);
                    ProHelper.getScreenHelper().getActivitiesFromStack();
                    SPUtils.put(context, "PAGE_FROM", "PAGE_FROM_HOME");
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every resource lookup rebuilds a configuration with setToDefaults and applies it. This
        // resets values such as fontScale to 1, so the system font size setting does not enlarge
        // this app's text. The work repeats on each call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


}
