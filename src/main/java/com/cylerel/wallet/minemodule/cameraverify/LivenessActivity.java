package com.cylerel.wallet.minemodule.cameraverify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * Face-liveness screen, started by CameraAuthenActivity and by ResultActivity's retry with
 * "open_verify_key" (plus "authCode", "phone" and "changephone_from_key" when changing the phone).
 * The Megvii liveness licence is checked again before anything else, as CameraAuthenActivity does;
 * a refused licence ends the screen with the same "系统繁忙，请重试" notice.
 * The Megvii detector itself is not part of this build, so the screen cannot go past that check:
 * there is no detection, no face/verify upload and no ResultActivity from here.
 */
public class LivenessActivity extends Activity {

    private String openVerifyKey;

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A licence alone is not enough: without the detector no liveness run can start.
                L.e("LivenessActivity---licence valid but no liveness detector in this build");
            }
            ToastUtils.showShort(LivenessActivity.this, "系统繁忙，请重试");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openVerifyKey = getIntent().getStringExtra("open_verify_key");
        L.i("LivenessActivity---open_verify_key---" + openVerifyKey);
        checkLicense();
    }

    /**
     * Same check as CameraAuthenActivity.checkLicense(): network fetch on the HTTP executor, then
     * only a positive cached licence counts (message 1), anything else is refused (message 2).
     */
    private void checkLicense() {
        ProHelper.getThreadPoolHelper().getHttpExecutorService()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        Manager manager = new Manager(LivenessActivity.this);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(LivenessActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        manager.takeLicenseFromNetwork("");
                        if (licenseManager.checkCachedLicense() > 0) {
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                });
    }
}
