/*
 * Exercises the shared response callback through a real request. postFeedToServer sends the text,
 * the callback's base onResponse runs first, and then the anonymous subclass hands the parsed
 * BaseBean back to the test. Outcomes are read from the status, the latest toast and SPUtils:
 * status 200 shows no toast, 400 shows the server's message as a toast and keeps the token, and
 * 300 shows the sign-out message and clears the token, the login flag and the cached user info.
 */
package com.cylerel.wallet.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppTestRunner.class)
public class RequestResultCallBackTest {

    /** Sends feedback through the app's CommonHttp and waits for the answer. */
    private static BaseBean sendFeedback(String text) {
        // The anonymous callback cannot assign a local variable, so it stores the answer in an
        // AtomicReference that the polling below reads.
        final AtomicReference<BaseBean> answer = new AtomicReference<>();
        new CommonHttp("RequestResultCallBackTest").postFeedToServer(text, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // The base onResponse is called first so that its status handling (toasts,
                // sign-out) runs as it does in the app; without this call the tests would have no
                // effects to observe.
                super.onResponse(response);
                answer.set(response);
            }
        });
        // assertTrue fails here when settle gives up before any answer arrives, so callers never
        // get null back.
        assertTrue(AppHost.settle(() -> answer.get() != null));
        return answer.get();
    }

    @Test
    public void successPassesQuietlyAndOtherStatusesToastTheServersMessage() {
        Application app = AppHost.prepare();
        AppHost.signIn("13000000020");

        assertEquals(200, sendFeedback("钱包很好用，就是转账页面有点慢").getStatus());
        assertNull(ShadowToast.getLatestToast());

        // An empty text is the case the backend refuses with status 400; the token check below
        // shows that this status keeps the session.
        BaseBean refused = sendFeedback("");
        assertEquals(400, refused.getStatus());
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Only status 300 signs the user out.
        assertTrue(((String) SPUtils.get(app, Constants.gopToken, "")).length() > 0);
    }

    @Test
    public void status300SignsTheUserOut() {
        Application app = AppHost.prepare();
        AppHost.signIn("13000000021");
        // A token the backend never issued makes it answer 300, the status that makes the callback
        // clear the stored session.
        SPUtils.put(app, Constants.gopToken, "a-token-the-server-never-issued");
        SPUtils.put(app, "is_logined", true);

        assertEquals(300, sendFeedback("钱包很好用，就是转账页面有点慢").getStatus());

        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.get(app, Constants.gopToken, "x"));
        assertEquals(false, SPUtils.get(app, "is_logined", true));
        assertEquals("", SPUtils.get(app, "userinfo", "x"));
    }
}
