package com.cylerel.wallet.minemodule.cameraverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.userinfo.phonechange.PhoneChangeResultActivity;
import com.cylerel.wallet.model.bean.security.FaceVerifyBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;

import okhttp3.Call;

/**
 * Face-liveness screen, started by CameraAuthenActivity once the Megvii licence is granted and by
 * ResultActivity's retry, with "open_verify_key" (plus "authCode", "phone" and "changephone_from_key"
 * when changing the phone). The Megvii detector watches the front camera; the delta and the best and
 * environment images of a finished run go to face/verify with the authCode. Its answer opens
 * ResultActivity, or, when the face passed for a phone change, PhoneChangeResultActivity whose confirm
 * submits the change. A failed answer shows its message and ends the screen.
 */
public class LivenessActivity extends Activity implements Detector.DetectionListener {

    private String openVerifyKey;
    private String authCode, phone, changePhoneFrom;
    private Detector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openVerifyKey = getIntent().getStringExtra("open_verify_key");
        authCode = getIntent().getStringExtra("authCode");
        phone = getIntent().getStringExtra("phone");
        changePhoneFrom = getIntent().getStringExtra("changephone_from_key");
        L.i("LivenessActivity---open_verify_key---" + openVerifyKey);
        detector = new Detector(this);
        detector.setDetectionListener(this);
        detector.changeDetectionType(Detector.DetectionType.BLINK);
    }

    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame validFrame) {
        FaceIDDataStruct data = detector.getFaceIDDataStruct();
        String best = Base64.encodeToString(data.images.get("image_best"), Base64.DEFAULT);
        String env = Base64.encodeToString(data.images.get("image_env"), Base64.DEFAULT);
        new FaceVerifyHttp("LivenessActivity").faceVerify(data.delta, best, env, authCode, new RequestResultCallBack<FaceVerifyBean>() {
            @Override
            public void onResponse(FaceVerifyBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    showResult(response.getData());
                }
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finish();
            }
        });
        return Detector.DetectionType.DONE;
    }

    private void showResult(FaceVerifyBean.DataEntity result) {
        boolean passed = FaceVerifyHttp.faceVerityStatus[1].equals(result.getFaceVerifyStatus());
        boolean changePhone = "verify_from_changephone_value".equals(openVerifyKey);
        Intent intent;
        if (passed && changePhone) {
            intent = new Intent(this, PhoneChangeResultActivity.class);
            intent.putExtra("change_result_key", "change_result_confirm_value");
            intent.putExtra("requestTime", result.getVerifyTime());
        } else {
            intent = new Intent(this, ResultActivity.class);
            intent.putExtra("page_tag", "verify_liveness_inter");
            intent.putExtra("open_verify_key", openVerifyKey);
            intent.putExtra("result", passed ? getString(R.string.verify_success) : result.getErrorMessage());
            intent.putExtra("verifyTime", result.getVerifyTime());
        }
        if (changePhone) {
            intent.putExtra("authCode", authCode);
            intent.putExtra("phone", phone);
            intent.putExtra("changephone_from_key", changePhoneFrom);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detector.release();
    }
}
