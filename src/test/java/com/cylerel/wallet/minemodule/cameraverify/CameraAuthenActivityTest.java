package com.cylerel.wallet.minemodule.cameraverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivityTest;
import com.cylerel.wallet.project.widget.dialog.RealizeVerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class CameraAuthenActivityTest {

    private static RealizeVerifyDialog verifyDialog(RealizeActivity realize) {
        for (Fragment f : realize.getFragmentManager().getFragments()) {
            if (f instanceof RealizeVerifyDialog && f.isAdded()) {
                return (RealizeVerifyDialog) f;
            }
        }
        return null;
    }

    @Test
    public void faceVerificationFromTheSaleScreenStopsAtTheRefusedLicence() throws Exception {
        String phone = "13300000104";
        RealizeActivityTest.seller(phone, "6222020000000000104", 100);
        final RealizeActivity realize = RealizeActivityTest.openRealize(AppHost.launchSignedIn());
        // the face is not verified yet and the name is, so "improve speed" leads to the camera check
        assertTrue(AppHost.settle(() -> ReflectionHelpers.<Boolean>getField(realize, "hasVerified")));
        assertTrue(realize.findViewById(R.id.tv_improve_realizeSpeed).isShown());
        realize.findViewById(R.id.tv_improve_realizeSpeed).performClick();
        assertTrue(AppHost.settle(() -> verifyDialog(realize) != null));
        verifyDialog(realize).getDialog().findViewById(R.id.dialog_button_ok).performClick();

        Intent toCamera = shadowOf(realize).peekNextStartedActivity();
        assertEquals(CameraAuthenActivity.class.getName(), toCamera.getComponent().getClassName());
        assertEquals("verify_from_realize_value", toCamera.getStringExtra("open_verify_key"));
        final CameraAuthenActivity camera = (CameraAuthenActivity) AppHost.next(realize);
        int enableCalls = AppHost.backend().requestCount("face/verify/enable");
        camera.findViewById(R.id.btn_open_liveness).performClick();

        assertTrue(AppHost.settle(() -> "系统繁忙，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(camera).peekNextStartedActivity());
        assertEquals(enableCalls, AppHost.backend().requestCount("face/verify/enable"));
        assertEquals("NOT_VERIFY", AppHost.backend().userState(phone).getString("faceStatus"));
    }
}
