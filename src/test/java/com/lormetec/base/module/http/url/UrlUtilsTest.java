package com.lormetec.base.module.http.url;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylerel.wallet.AppHost;
import com.lormetec.base.ProHelper;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void aStoredCustomUrlWinsOverTheEnvironment() {
        Application app = AppHost.prepare();
        String custom = AppHost.backend().baseUrl();
        ProHelper.getInstance().setAppUrlEnvironment(UrlConfig.APP_DEV);

        assertEquals(custom, UrlUtils.getCurrentUrl());
        assertEquals(custom, UrlUtils.getCurrentWebUrl());
        assertEquals(custom, UrlUtils.getCurrentWebUrl2());
        // The CMS base has no trailing slash (callers append "/cms/...").
        assertEquals(custom.substring(0, custom.length() - 1), UrlUtils.getCurrentCmsUrl());
        assertEquals(UrlConfig.APP_DEV, SPUtils.get(app, UrlConfig.APP_LINE_KEY, ""));
    }

    @Test
    public void withoutACustomUrlThisReleaseBuildTalksToTheOnlineServers() {
        Application app = AppHost.prepare();
        SPUtils.put(app, UrlConfig.APP_CUSTOM, "");
        try {
            // The environment chosen in the debug switcher is kept but only a debug build follows it.
            ProHelper.getInstance().setAppUrlEnvironment(UrlConfig.APP_DEV);
            assertEquals(UrlConfig.APP_DEV, ProHelper.getInstance().getAppUrlEnvironment());
            assertEquals("https://endpoint.wallet.example/", UrlUtils.getCurrentUrl());
            assertEquals("https://www.wallet.example/h5/", UrlUtils.getCurrentWebUrl());
            assertEquals("https://cms.wallet.example", UrlUtils.getCurrentCmsUrl());
        } finally {
            AppHost.prepare();
        }
    }
}
