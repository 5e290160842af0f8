package com.lormetec.base.module.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.common.ConfigQueryBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.model.http.common.CommonHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

@RunWith(AppTestRunner.class)
public class BeanCallbackTest {

    @Test
    public void aRawCallbackGetsTheAnswerParsedIntoTheBeanItCastsTo() {
        AppHost.prepare();
        double rate = Double.parseDouble(String.valueOf(AppHost.backend().state().config.get("v3NewUserBonusRate")));
        final AtomicReference<ConfigQueryBean> answer = new AtomicReference<>();
        // The app's own shape: a raw callback that casts the BaseBean it is given.
        new CommonHttp("BeanCallbackTest").queryConfigMulti("v3NewUserBonusRate", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                answer.set((ConfigQueryBean) response);
            }
        });

        assertTrue(AppHost.settle(() -> answer.get() != null));
        assertEquals(200, answer.get().getStatus());
        assertEquals(rate, answer.get().getData().getV3NewUserBonusRate(), 0);
    }

    @Test
    public void aRefusedRequestEndsInOnError() {
        AppHost.prepare();
        final AtomicReference<Exception> error = new AtomicReference<>();
        final AtomicReference<BaseBean> answer = new AtomicReference<>();
        new BaseHttp("BeanCallbackTest").requestServerDataGet(AppHost.backend().baseUrl() + "no/such/path", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                answer.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                error.set(e);
            }
        });

        assertTrue(AppHost.settle(() -> error.get() != null));
        assertTrue(error.get().getMessage().contains("404"));
        assertNull(answer.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
    }
}
