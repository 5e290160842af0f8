package com.cylerel.wallet.model.business;

import android.text.TextUtils;

import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;

/**
 * Static resources (common/static: APK path, bank table, banners, avatars). A successful answer
 * is cached as JSON under ResourcesConstants.firstpage_resources and handed to the watcher.
 */
public class StaticResourcesPresenter {

    /**
     * Only one watcher is held; adding another replaces it.
     */
    private CommonResourcesWatcher resourcesWatcher;

    public void addCommonResourcesWatcher(CommonResourcesWatcher watcher) {
        this.resourcesWatcher = watcher;
    }

    /**
     * Hands the cached resources to the watcher, or requests them when nothing (readable) is
     * cached yet.
     */
    public void getStaticResources() {
        String cached = (String) SPUtils.get(ResourcesConstants.firstpage_resources, "");
        if (!TextUtils.isEmpty(cached)) {
            FirstPageBean bean = GsonUtil.json2Bean(cached, FirstPageBean.class);
            if (bean != null && bean.getData() != null) {
                notifyWatcher(bean);
                return;
            }
        }
        requestStaticResources();
    }

    /**
     * Asks the server again. Only a status-200 answer with data replaces the cache and reaches
     * the watcher.
     */
    public void requestStaticResources() {
        CommonHttp.getInstance().getStaticResources(new RequestResultCallBack<FirstPageBean>() {
            @Override
            public void onResponse(FirstPageBean bean) {
                if (bean != null && bean.getStatus() == 200 && bean.getData() != null) {
                    SPUtils.put(ResourcesConstants.firstpage_resources, GsonUtil.toJson(bean));
                    notifyWatcher(bean);
                }
            }
        });
    }

    private void notifyWatcher(FirstPageBean bean) {
        if (resourcesWatcher != null) {
            resourcesWatcher.getCommonResources(bean);
        }
    }

    public interface CommonResourcesWatcher {
        void getCommonResources(FirstPageBean bean);
    }
}
