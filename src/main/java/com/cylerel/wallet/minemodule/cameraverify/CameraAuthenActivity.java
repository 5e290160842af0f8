/*
 * Runs the video identity check screen that gets the user ready to start a liveness capture. On
 * setup it checks the liveness license on a background thread, and the result comes back to the
 * main thread through messageHandler, which sets licenseReady. Tapping the start button then asks
 * the server whether face verification is still allowed. If it is, the screen asks for camera
 * permission and opens LivenessActivity. When the screen was opened for a phone change, the auth
 * code, phone and source extras it received are passed on to LivenessActivity.
 */
package com.cylerel.wallet.minemodule.cameraverify;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class CameraAuthenActivity extends TitleBarActivity {
    /**
     * Taken from the launching intent in initView; only the value verify_from_changephone_value
     * turns on the phone-change texts and extras.
     */
    private String verifyKey;
    /**
     * Created while the activity is built, so it is bound to the main thread's looper and can
     * safely call UI code. Message 1 means a usable cached license and message 2 means none was
     * found.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    licenseReady = true;
                    if (livenessRequested) {
                        checkFaceVerifyEnable();
                    }
                    break;
                case 2:
                    licenseReady = false;
                    if (livenessRequested) {
                        ToastUtils.showShort(CameraAuthenActivity.this, "系统繁忙，请重试");
                    }
                    break;
            }
        }
    };
    /**
     * Written only by messageHandler, so it stays false until a background license check has
     * finished.
     */
    private boolean licenseReady = false;
    /**
     * Set when the user taps start before the license is ready, so a later license result carries
     * on with the check or shows an error toast.
     */
    private boolean livenessRequested = false;

    /**
     * These stay empty unless the phone-change branch in initView fills them from the intent.
     */
    private String authCode = "", phone = "";
    private String changePhoneFrom = "";

    @Override
    public int layoutId() {
        return R.layout.activity_camera_authen;
    }

    @Override
    public void initView() {
        super.initView();
        TextView cameraVerifyTv = (TextView) findViewById(R.id.camera_verify_img);
        verifyKey = getIntent().getStringExtra("open_verify_key");
        L.i(initTag() + "---pagetag---" + verifyKey);
        //个人信息修改前的身份认证
        if (!TextUtils.isEmpty(verifyKey) && verifyKey.equals("verify_from_changephone_value")) {
            cameraVerifyTv.setText(getString(R.string.change_phone_verify_tips));
            authCode = getIntent().getStringExtra("authCode");
            phone = getIntent().getStringExtra("phone");
            changePhoneFrom = getIntent().getStringExtra("changephone_from_key");
        }
        tvUserTitle.setText("视频认证");
        titleBtnRight.setVisibility(View.GONE);
        // Starts the license check early so it is usually done before the user taps the button.
        checkLicense();
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_liveness:
                // If the license is not ready yet, the tap is remembered and the check is run
                // again; the handler then continues the flow when its message arrives.
                if (licenseReady) {
                    checkFaceVerifyEnable();
                } else {
                    livenessRequested = true;
                    checkLicense();
                }
                break;
            case R.id.tv_whateIs_verify:
                showTipsDialog(getString(R.string.verify_desc));
                break;
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 104 is the same request code passed to requestPermissionActivity in
            // checkFaceVerifyEnable.
            case 104://活体验证
                // An empty grantResults array counts as denied, so the settings dialog is shown
                // instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意授权
                    L.i("---摄像头权限被允许");
                    Intent i = new Intent(CameraAuthenActivity.this, LivenessActivity.class);
                    i.putExtra("open_verify_key", verifyKey);
                    // Builds the same extras as the permission callback in checkFaceVerifyEnable,
                    // so both routes start LivenessActivity with the same data.
                    if ("verify_from_changephone_value".equals(verifyKey)) {
                        i.putExtra("authCode", authCode);
                        i.putExtra("phone", phone);
                        i.putExtra("changephone_from_key", changePhoneFrom);
                    }
                    startActivity(i);
                } else {
                    L.i("---摄像头权限被拒绝");
                    PermisssionUtils.showSettingDialog(CameraAuthenActivity.this,getString(R.string.permission_camera_desc),false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void checkLicense() {
        // Runs on the HTTP executor so the license calls never block the UI thread, and only
        // handler messages reach the activity.
        ProHelper.getThreadPoolHelper().getHttpExecutorService()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        Manager manager = new Manager(CameraAuthenActivity.this);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(CameraAuthenActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        manager.takeLicenseFromNetwork("");
                        // Any count above zero is treated as a valid license; zero or a negative
                        // value sends message 2.
                        if (licenseManager.checkCachedLicense() > 0) {
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * 查询当前是否还能进行人脸验证
     */
    private void checkFaceVerifyEnable() {
        new FaceVerifyHttp(initTag()).getFaceVerifyEnable(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                // Status 200 continues to the camera permission step, 500025 shows the
                // verify_outOfTimes_tips dialog, and any other status shows the server message as
                // a toast.
                if (response.getStatus() == 200) {
                    PermisssionUtils.requestPermissionActivity(CameraAuthenActivity.this, Manifest.permission.CAMERA, 104, new PermisssionUtils.PermissionMethodInterface() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(CameraAuthenActivity.this, LivenessActivity.class);
                            intent.putExtra("open_verify_key", verifyKey);
                            if ("verify_from_changephone_value".equals(verifyKey)) {
                                intent.putExtra("authCode", authCode);
                                intent.putExtra("phone", phone);
                                intent.putExtra("changephone_from_key", changePhoneFrom);
                            }
                            startActivity(intent);
                        }
                    });
                } else if (response.getStatus() == 500025) {
                    showTipsDialog(getString(R.string.verify_outOfTimes_tips));
                } else {
                    ToastUtils.showShort(CameraAuthenActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * 显示提示对话框
     */
    public void showTipsDialog(String msg) {
        ProTipsTitleDialog mProTipsDialog = new ProTipsTitleDialog();
        mProTipsDialog.setDialogText(msg);
        mProTipsDialog.hintTitle(true);
        FragmentManager fm = this.getFragmentManager();
        String tag = initTag();
        // The instanceof check decides whether the dialog is shown through
        // VdsAgent.showDialogFragment or through its own show call, using the activity tag in both
        // cases.
        if (mProTipsDialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment(mProTipsDialog, fm, tag);
        } else {
            mProTipsDialog.show(fm, tag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a started screen closes this one as well; any other result code keeps
        // it open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
