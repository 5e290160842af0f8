/*
 * Runs a caller's callback when a runtime permission is already held, or starts the request flow
 * when it is not. On API 23 and above, a stored per-permission flag separates a first request from
 * a permission the user has blocked. A first request stores the flag and shows the system prompt;
 * later, if the system offers no rationale, a help dialog leads to another request. The callback
 * sits in a static field, so only the latest one is kept. showSettingDialog separately sends the
 * user to this app's system settings page.
 */
package com.lormetec.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Description : 授权工具类
 */

public class PermisssionUtils {

    /**
     * Callback from the latest requestPermissionActivity call; in this class it runs only when the
     * permission is already granted or the device is below API 23.
     */
    private static PermissionMethodInterface mPermissionMethod;

    public static void requestPermissionActivity(Activity activity, String permission, int requestcode, PermissionMethodInterface _mPermissionMethod) {
        // A null activity returns before the callback is stored, so any earlier callback stays in
        // place.
        if (activity == null) {
            return;
        }
        mPermissionMethod = _mPermissionMethod;
        //6.0以上动态请求权限
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // When the permission is not granted, againShowRequestPermission checks an SPUtils
            // flag keyed by the permission string. Trace: on the first call the flag is false, so
            // it is stored as true and the system prompt is requested. After a plain denial the
            // rationale check is true, so the request repeats. After the user blocks further
            // prompts the rationale is false and the flag is set, so the help dialog appears
            // instead.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                //需要请求权限
                L.i("PermisssionUtils--" + activity.getClass().getSimpleName() + "---APP没有权限,请求权限");
                // The grant result comes back through the activity's onRequestPermissionsResult
                // with requestcode; this method does not run the callback on that path.
                againShowRequestPermission(activity, permission, requestcode);
            } else {
                //有权限的情况,回调直接执行的代码
                L.i("PermisssionUtils" + activity.getClass().getSimpleName() + "---APP权限,回调直接执行的代码");
                mPermissionMethod.run();
            }
        } else {
            //6.0以下直接执行的代码
            mPermissionMethod.run();
        }
    }

    /**
     * 提示跳转权限设置管理界面
     *
     * @param mContext    上下文
     * @param strMessage  提示内容
     * @param isFinishing 点击按钮后是否关闭当前界面
     */
    public static void showSettingDialog(final Activity mContext, String strMessage, final boolean isFinishing) {
        // The dialog cannot be cancelled, so the user must pick a button; with isFinishing set,
        // the activity finishes after either choice.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("帮助")
                .setMessage(strMessage)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from this app's package name opens this app's own
                        // details page.
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        settingsIntent.setData(uri);
                        mContext.startActivity(settingsIntent);
                        if (isFinishing) {
                            mContext.finish();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        if (isFinishing) {
                            mContext.finish();
                        }
                    }
                })
                .setCancelable(false).create();
        if (dialog instanceof AlertDialog){
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }

    }

    /**
     * @param mActivity   当前界面
     * @param permission  请求的权限名称
     * @param requestcode 请求码
     */
    private static void againShowRequestPermission(final Activity mActivity, final String permission, final int requestcode) {


        //shouldShowRequestPermissionRationale
        // 方法的意义就是该方法会在用户拒绝授权之后返回true，其余返回值为false。
        // 如果点的是禁止弹窗授权，则不会再弹授权框了，此时shouldShowRequestPermissionRationale的值=false
        if ((Boolean) SPUtils.get(mActivity, permission, false) && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            //权限请求被拒接，并且勾选了不再提示
            L.i("PermisssionUtils" + mActivity.getClass().getSimpleName() + "---APP没有权限,并且勾选了不再提示");
            // The rationale check is also false before the first request, so this dialog is only
            // shown once the permission has been requested before.
            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setTitle("帮助")
                    .setMessage("当前应用所需要的相关权限被禁止，为了正常使用相关功能，请手动开启对应权限")
                    .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            VdsAgent.onClick(this, dialogInterface, i);
                            // Requests again with the same request code, so the result reaches the
                            // same result handling as a direct request.
                            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestcode);
                        }
                    })
                    .setCancelable(false)
                    .create();
            if (dialog instanceof AlertDialog){
                VdsAgent.showDialog(dialog);
            } else {
                dialog.show();
            }

        } else {
            //权限被拒接，但是未勾选不在提示
            SPUtils.put(mActivity, permission, true);
            // The flag is written just before the request, so it stays set even if the user never
            // answers the prompt.
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestcode);

        }
    }

    public interface PermissionMethodInterface {
        void run();
    }

}
