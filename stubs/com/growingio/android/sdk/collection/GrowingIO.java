// Stand-in for the GrowingIO SDK's GrowingIO entry point (not served by any registry): no analytics server here; it keeps the configuration and the custom user variables in memory.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static final GrowingIO instance = new GrowingIO();

    private Configuration configuration;
    private final Map<String, String> customVariables = new HashMap<String, String>();

    private GrowingIO() {
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance.configuration = configuration;
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public synchronized GrowingIO setCS1(String key, String value) {
        customVariables.put(key, value);
        return this;
    }

    public synchronized GrowingIO setCS2(String key, String value) {
        customVariables.put(key, value);
        return this;
    }
}
