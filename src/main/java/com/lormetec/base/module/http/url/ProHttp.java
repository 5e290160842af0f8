package com.lormetec.base.module.http.url;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's request classes. Subclasses fill params and send them (as JSON) to
 * provideBaseUrl() + path through OkHttpUtils.
 */
public abstract class ProHttp {

    /** Value given at construction (the callers pass their tag). */
    protected String baseUrl;

    /** Parameters of the next request; subclasses clear and fill it per call. */
    public Map<String, Object> params = new LinkedHashMap<>();

    public ProHttp(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Base URL the request paths are appended to, read at each request. */
    public abstract String provideBaseUrl();
}
