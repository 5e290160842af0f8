/*
 * Base activity for the app's screens: a shared post-parameter map, a JSON post helper, a response
 * callback that turns server status into content, error views or toasts, navigation helpers
 * reusing one Intent and Bundle, and a relock step opening the gesture-password page when the app
 * returns from the background. PageFirstLoading and isShowErrorToast decide how errors appear.
 * onStop and onResume cooperate through isActive to detect the background round trip. Storage
 * permission is requested with code 106 and answered in onRequestPermissionsResult.
 */
package com.cylerel.wallet.project;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.core.ProActionBarActivity;
import com.lormetec.base.module.http.callback.BeanCallback;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BaseActionbarActivity extends ProActionBarActivity {

    /**
     * Public and reused across requests, so it must be cleared before being refilled; init and
     * addParams both do that.
     */
    public Map<String, Object> params = new LinkedHashMap<>();  //post请求服务端参数
    public int stateNet = 0;              //网络状态
    /**
     * True until the first successful response while activityState() holds; while true, failures
     * show a full-page error view instead of a toast.
     */
    public boolean PageFirstLoading = true;  // 页面第一次加载

    FragmentTransaction transaction;
    FragmentManager fm;

    /**
     * When true, server errors after the first load are toasted and onResponse stops before
     * showContent; when false neither happens, so the content is shown as if the call had
     * succeeded.
     */
    private boolean isShowErrorToast = true;
    /**
     * Set false by onStop when the app has left the foreground and read by onResume to run the
     * gesture-password check once.
     */
    boolean isActive=true;

    /**
     * Shared by the intent2Activity helpers; each replaces intent and clears bundle before filling
     * it, so extras from an earlier navigation never leak into the next.
     */
    public Intent intent;
    public Bundle bundle;

    @Override
    public void init() {
        super.init();

        intent = new Intent();
        bundle = new Bundle();
        bundle.clear();
        params.clear();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void finishView() {

    }

    /**
     * Puts appVersion into the caller's map, which therefore changes for the caller too,
     * serializes it with GsonUtil and posts it as a UTF-8 JSON body with BaseApplication.headers;
     * the outcome reaches the callback's onResponse or onError.
     */
    protected void httpRequest(String url , Map<String , Object> params , RequestResult callback){
        params.put("appVersion" , AppUtils.getVersionName());

        String postParams = GsonUtil.toJson(params);

        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(url)
                .content(postParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"));

        ProHelper.getInstance();
        builder.headers(BaseApplication.headers)
                .build()
                .execute(callback);
    }

    /**
     * 初始化params参数
     */
    public void addParams() {
        params.clear();
    }

    /**
     * Returns params after addParams has rebuilt it; in this class addParams only clears, so the
     * logged JSON is {} unless a subclass overrides addParams to add fields.
     */
    public Map getParams_2() {
        addParams();
        String json = GsonUtil.toJson(params);
        L.i("json:" + json);
        return params;
    }

    /**
     * 自定义封装继承BeanCallback
     * 对正常返回和服务器异常的情况做统一处理
     *
     * @param <T>
     */
    public class RequestResult<T extends BaseBean> extends BeanCallback<T> {
        /**
         * Called on a failed call: logs the request and exception, dismisses the progress bar,
         * then lets RequestOnError choose between error view and toast.
         */
        @Override
        public void onError(Call call, Exception e) {
            L.e(initTag());
            L.e("onError:" + call.request() + ";" + e);
            dismissProgressBar();
            RequestOnError();
        }

        /**
         * Status 300 clears stored user info and toasts the message, then still enters the error
         * branch because 300 is not 200. Success needs status 200 and msg exactly success; status
         * 200 with msg ok is treated as an error.
         */
        @Override
        public void onResponse(T bean) {
            L.e(initTag());
            L.e("请求：onResponse");

            //status为300时清除用户信息
            if (bean.getStatus() == 300) {
                ProjectPresenter.getInstance().clearUserInfo();
                ToastUtils.showLong(bean.getMsg());
            }

            if (bean.getStatus() != 200 || !"success".equals(bean.getMsg())) {
                showRequestError(bean);

                // Returning here keeps showContent from running; with the flag off, execution
                // continues to showContent after showRequestError.
                if (isShowErrorToast) {
                    return;
                }
            }

            if (activityState()) {
                showContent();

                //是否第一次加载页面
                PageFirstLoading = false;
            }
        }
    }

    /**
     * The full error view is used only while the activity state check passes and the page has not
     * yet loaded once; any other failure gets a short network toast.
     */
    public void RequestOnError() {
        if (activityState() && PageFirstLoading) {
            showError();
        } else {
            ToastUtils.showShort(context, "网络连接失败，请检查网络");
        }
    }

    //服务器返回错误的情况
    public void showRequestError(BaseBean bean) {
        // Same choice as RequestOnError, except that the toast carries the server message and is
        // skipped when isShowErrorToast is false.
        if (activityState() && PageFirstLoading) {
            showResponseError();
        } else if (isShowErrorToast) {
            ToastUtils.showShort(context, bean.getMsg());
        }
    }

    //并不是所有服务器返回错误（status!=200）都需要显示的情况
    public void setShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }

    //PageFirstLoading:true:页面隐藏或者刷新
    public void PageFirstLoading(boolean b) {
        PageFirstLoading = b;
    }

    public void intent2Activity(Context context, Class cls) {
        intent = new Intent(context, cls);
        startActivity(intent);
    }

    public void intent2Fragment(Context context, Class cls, String key, String value) {
        bundle.clear();
        bundle.putString(key, value);

        intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class startClass, String flag, BaseBean bean) {
        bundle.clear();
        bundle.putSerializable(flag, bean);

        intent = new Intent(context, startClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class startClass, String flag, int i) {
        bundle.clear();
        bundle.putInt(flag, i);

        intent = new Intent(context, startClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class activityClass, String intKey,
                                int intValue, String stringKey, String stringValue) {
        bundle.clear();
        bundle.putInt(intKey, intValue);
        bundle.putString(stringKey, stringValue);

        L.i(initTag());
        L.i("bundle的值：" + bundle.getInt(intKey) + ";" + bundle.getString(stringKey));
        intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class activityClass, String intKey1,
                                int intValue1, String intKey2, int intValue2) {
        bundle.clear();
        bundle.putInt(intKey1, intValue1);
        bundle.putInt(intKey2, intValue2);

        L.i(initTag());
        L.i("bundle的值：" + bundle.getInt(intKey1) + ";" + bundle.getInt(intKey2));
        intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转fragment封装方法
     *
     * @param viewID   装fragment的整体布局ID
     * @param fragment
     */
    public void intent2Fragment(int viewID, BaseFragment fragment) {
        if (fm == null)
            fm = getSupportFragmentManager();
        // a committed transaction cannot be committed again
        transaction = fm.beginTransaction();
        // The fragment's simple class name becomes its tag, so it can be found later by that name;
        // replace removes whatever fragment the container held.
        transaction.replace(viewID, fragment, fragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets this run even after the activity state is saved, at the
        // cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 自定义跳转方法
     *
     * @param viewID       ：容器id
     * @param fragment     ：目标fragment
     * @param fragment_tag ：传递数据page_tag
     * @param serializable ：数据dataBean
     */
    public void intent2FragmentWithTagDataBean(int viewID, BaseFragment fragment, String fragment_tag, Serializable serializable) {
        // A local Bundle rather than the shared field, since it becomes the fragment's arguments
        // and must not be cleared by a later intent2Activity call.
        Bundle bundle = new Bundle();
        bundle.putString("page_tag", fragment_tag);
        bundle.putSerializable("dataBean", serializable);
        fragment.setArguments(bundle);
        intent2Fragment(viewID, fragment);
    }

    /**
     * Every lookup applies a default Configuration, so settings such as the system font scale are
     * reset to defaults (fontScale 1.0) for this activity's resources.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 检查应用是否进入后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Moving between the app's own activities also calls onStop, but the app is still in the
        // foreground then, so isActive stays true.
        if (!AppUtils.isAppOnForeground(this)) {
            isActive = false;
            L.i(initTag() + "----app进入后台----");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProScreenManager.runngingTaskBaseActivity(context);

        // Only after a real background round trip: the relock check runs once and isActive is
        // reset so later resumes skip it.
        if (!isActive) {
            intentGestureLoginPage();

            isActive = true;
            L.i(initTag() + "---- app 从后台唤醒，进入前台----");
        }
    }

    /**
     * 动态申请读写外存权限
     */
    protected void requestPermissionsSD() {
        // Runtime permissions exist from API 23; below that nothing is requested. The code 106
        // must match the case in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            L.i(initTag() + "---系统版本>=23-Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
            PermisssionUtils.requestPermissionActivity(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , 106, null);
        }
    }

    //权限请求后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {

        switch (requestCode) {
            case 106:
                // An empty grantResults, as when the request is interrupted, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!granted) {

                    // The dialog cannot be cancelled: the user either opens this app's settings
                    // page or exits the app.
                    L.i(initTag() + "---读写外存权限被拒绝" + " was denied !");
                    //权限被拒绝，提示去设置或退出应用
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle("帮助").setMessage("当前应用缺少必要的外部存储空间权限；" +
                                    "为了正常使用，需要允许授权；\n" +
                                    "尝试路径：\"设置\"-\"权限管理\"-打开外部存储的权限；\n" +
                                    "否则，将退出当前应用。")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    Intent intent=new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    CylerelApplication.exitApp();
                                }
                            }).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    VdsAgent.showDialog(dialog);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void intentGestureLoginPage() {
        // Without a non-empty token stored under Constants.gopToken the check stops here.
        String token = (String) SPUtils.get(context, Constants.gopToken, "");
        if (TextUtils.isEmpty(token))
            return;

        L.i("-----intentGestureLoginPage---" + initTag());
        // Skipped on the gesture page itself and the login page, so resuming those does not open
        // the gesture page on top of itself.
        if (initTag().equals("GesturePsdActivity") || initTag().equals("LoginActivity"))
            return;

        //手势密码已开启且已设置时，跳转手势密码页面
        L.i(initTag() + "----onHomePressed---手势密码开关---" + GuorenBusinessUtils.getGesturePsdToggle());
        // The gesture page opens only when the toggle is on and a gesture password is stored;
        // PAGE_FROM is then saved as PAGE_FROM_HOME.
        if (GuorenBusinessUtils.getGesturePsdToggle()
                && !TextUtils.isEmpty(GuorenBusinessUtils.getGesturePsd())) {
            intent2Activity(context, GesturePsdActivity.class);

            ProHelper.getScreenHelper().getActivitiesFromStack();
            SPUtils.put(context, "PAGE_FROM", "PAGE_FROM_HOME");
        }
    }
}
