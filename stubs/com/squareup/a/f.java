// Stand-in for an obfuscated Square SDK entry point called once from Application.onCreate (not served by any registry; it looks like a leak-watcher install): nothing to install here, a no-op.
package com.squareup.a;

import android.app.Application;

public class f {
    public static void a(Application application) {
    }
}
