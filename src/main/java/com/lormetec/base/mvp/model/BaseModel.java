/*
 * Default model whose base URL is whatever UrlUtils reports as current at call time.
 */
package com.lormetec.base.mvp.model;

import com.lormetec.base.module.http.url.UrlUtils;

public class BaseModel<T> implements ModelHelper<T> {
    @Override
    public String provideBaseUrl() {
        return UrlUtils.getCurrentUrl();
    }
}
