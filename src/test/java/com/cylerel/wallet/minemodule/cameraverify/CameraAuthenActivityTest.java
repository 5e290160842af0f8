/*
 * Exercises the camera face-check screen from three entry points: the sale screen's speed-up
 * dialog, the security centre row, and a phone change started by intent. Each test seeds a user on
 * AppHost's backend and reaches CameraAuthenActivity. One test expects the liveness button to end
 * in a toast. The other two use livenessBehindTheLicence to queue a detector result and grant the
 * camera permission, so LivenessActivity runs and posts to face/verify. The assertions then read
 * the request the backend received, the user state it stored and the screen that follows.
 */
package com.cylerel.wallet.minemodule.cameraverify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivityTest;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.minemodule.userinfo.phonechange.PhoneChangeResultActivity;
import com.cylerel.wallet.project.widget.dialog.RealizeVerifyDialog;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class CameraAuthenActivityTest {

    /**
     * Scans the sale screen's fragments for an added RealizeVerifyDialog and returns null while
     * none is attached, so AppHost.settle can poll it until the dialog appears.
     */
    private static RealizeVerifyDialog verifyDialog(RealizeActivity realize) {
        for (Fragment f : realize.getFragmentManager().getFragments()) {
            if (f instanceof RealizeVerifyDialog && f.isAdded()) {
                return (RealizeVerifyDialog) f;
            }
        }
        return null;
    }

    /**
     * A camera screen opened from the sale screen ends in the busy toast when its liveness button
     * is tapped: no activity starts, no face/verify/enable request is sent, and the user's
     * faceStatus stays NOT_VERIFY.
     */
    @Test
    public void faceVerificationFromTheSaleScreenStopsAtTheRefusedLicence() throws Exception {
        String phone = "13300000104";
        RealizeActivityTest.seller(phone, "6222020000000000104", 100);
        final RealizeActivity realize = RealizeActivityTest.openRealize(AppHost.launchSignedIn());
        // the face is not verified yet and the name is, so "improve speed" leads to the camera check
        assertTrue(AppHost.settle(() -> ReflectionHelpers.<Boolean>getField(realize, "hasVerified")));
        assertTrue(realize.findViewById(R.id.tv_improve_realizeSpeed).isShown());
        realize.findViewById(R.id.tv_improve_realizeSpeed).performClick();
        // The dialog appears asynchronously, so the test waits for it before pressing its OK
        // button, which starts the camera screen.
        assertTrue(AppHost.settle(() -> verifyDialog(realize) != null));
        verifyDialog(realize).getDialog().findViewById(R.id.dialog_button_ok).performClick();

        // Peeking leaves the intent queued so AppHost.next can still start the camera screen from
        // it; the intent carries the sale-flow value in open_verify_key.
        Intent toCamera = shadowOf(realize).peekNextStartedActivity();
        assertEquals(CameraAuthenActivity.class.getName(), toCamera.getComponent().getClassName());
        assertEquals("verify_from_realize_value", toCamera.getStringExtra("open_verify_key"));
        final CameraAuthenActivity camera = (CameraAuthenActivity) AppHost.next(realize);
        // Counted before the tap, so the equality below shows the tap itself sent no
        // face/verify/enable request, whatever the earlier screens sent.
        int enableCalls = AppHost.backend().requestCount("face/verify/enable");
        camera.findViewById(R.id.btn_open_liveness).performClick();

        // Waits until the latest toast is the busy message; the null peek that follows shows the
        // tap started no activity.
        assertTrue(AppHost.settle(() -> "系统繁忙，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(camera).peekNextStartedActivity());
        assertEquals(enableCalls, AppHost.backend().requestCount("face/verify/enable"));
        assertEquals("NOT_VERIFY", AppHost.backend().userState(phone).getString("faceStatus"));
    }

    /**
     * Behind the licence check: the detector sees a finished run with these images, and the camera permission is
     * granted, so CameraAuthenActivity starts the liveness screen, which is returned.
     */
    private static Activity livenessBehindTheLicence(CameraAuthenActivity camera, String delta, byte[] best, byte[] env) {
        Map<String, byte[]> images = new HashMap<>();
        images.put("image_best", best);
        images.put("image_env", env);
        // Queues the result the detector hands out next, so the next detection delivers this delta
        // and these two images under the image_best and image_env keys.
        Detector.setNextDetectionForTest(new FaceIDDataStruct(delta, images));
        camera.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        final Activity liveness = AppHost.next(camera);
        assertEquals(LivenessActivity.class, liveness.getClass());
        // Callers read the face/verify request and the stored faceStatus right after this returns,
        // so they rely on this wait for the liveness screen to start its next screen.
        assertTrue(AppHost.settle(() -> shadowOf(liveness).peekNextStartedActivity() != null));
        return liveness;
    }

    /**
     * A certified user reaches the camera check from the security centre. The detection's delta
     * and both images, Base64-encoded, reach face/verify, and the backend records VERIFY_SUCCESS.
     * A ResultActivity then shows the success text with a finish button.
     */
    @Test
    public void aFinishedDetectionIsVerifiedByTheBackendAndItsResultShown() {
        String phone = "13300000105";
        AppHost.backend().addUser(phone, null);
        AppHost.backend().setCertified(phone, "王五", SecurityScreens.idCard("11010519800101001"));
        CameraAuthenActivity camera = (CameraAuthenActivity) SecurityScreens.tap(SecurityScreens.open(phone), R.id.camera_verify_check);
        // Each array holds different byte values, so the decode checks below would catch the two
        // images being swapped between fields.
        byte[] best = {1, 2, 3, 4}, env = {5, 6, 7, 8};
        Activity liveness = livenessBehindTheLicence(camera, "delta-105", best, env);

        com.alibaba.fastjson.JSONObject sent = AppHost.backend().lastRequest("face/verify");
        assertEquals("delta-105", sent.getString("delta"));
        // Decoding the Base64 text back with DEFAULT flags and comparing bytes checks that each
        // image arrived unchanged.
        assertArrayEquals(best, Base64.decode(sent.getString("image_best"), Base64.DEFAULT));
        assertArrayEquals(env, Base64.decode(sent.getString("image_env"), Base64.DEFAULT));
        assertEquals("VERIFY_SUCCESS", AppHost.backend().userState(phone).getString("faceStatus"));
        Activity result = AppHost.next(liveness);
        assertEquals(ResultActivity.class, result.getClass());
        assertEquals("验证成功", MineFragmentTest.text(result, R.id.result_text_result));
        assertEquals("完成", MineFragmentTest.text(result, R.id.result_next));
    }

    /**
     * A phone change confirmed by SMS yields an authCode, which the camera screen passes on in
     * face/verify. The new number becomes pendingPhone only after the commit button on
     * PhoneChangeResultActivity is pressed.
     */
    @Test
    public void aFaceCheckedPhoneChangeIsSubmittedFromItsConfirmScreen() {
        String token = AppHost.signIn("13600000066");
        AppHost.backend().setCertified("13600000066", "赵六", SecurityScreens.idCard("11010519900101002"));
        // Request then confirm the change with the code the backend last sent to the new number;
        // the confirm reply's data.authCode is what the camera flow must echo.
        AppHost.backend().call(token, "user/requestChangePhone", "phone", "13600000067");
        String authCode = AppHost.backend().call(token, "user/confirmChangePhone", "phone", "13600000067",
                "identifyingCode", AppHost.backend().lastSmsCode("13600000067")).getJSONObject("data").getString("authCode");
        // the camera screen as NewPhoneBindActivity starts it
        Intent toCamera = new Intent(RuntimeEnvironment.getApplication(), CameraAuthenActivity.class)
                .putExtra("open_verify_key", "verify_from_changephone_value")
                .putExtra("changephone_from_key", "changephone_from_userinfo_value")
                .putExtra("authCode", authCode).putExtra("phone", "13600000067");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the permission callback is called on it.
        CameraAuthenActivity camera = Robolectric.buildActivity(CameraAuthenActivity.class, toCamera).setup().get();
        Activity liveness = livenessBehindTheLicence(camera, "delta-066", new byte[]{9, 9}, new byte[]{8, 8});

        // The authCode from the confirm step travels in face/verify, tying this face check to the
        // phone change.
        assertEquals(authCode, AppHost.backend().lastRequest("face/verify").getString("authCode"));
        final Activity result = AppHost.next(liveness);
        assertEquals(PhoneChangeResultActivity.class, result.getClass());
        assertEquals("温馨提示", MineFragmentTest.text(result, R.id.order_head_text));
        // Nothing is pending before the commit tap, so the change is recorded by the commit and
        // not by the face check.
        assertNull(AppHost.backend().userState("13600000066").getString("pendingPhone"));
        result.findViewById(R.id.btn_commit_confirm).performClick();

        // The head text switches to the waiting message once the commit request returns, and only
        // then is pendingPhone the new number.
        assertTrue(AppHost.settle(() -> "等待客服确认".equals(MineFragmentTest.text(result, R.id.order_head_text))));
        assertEquals("13600000067", AppHost.backend().userState("13600000066").getString("pendingPhone"));
    }
}
