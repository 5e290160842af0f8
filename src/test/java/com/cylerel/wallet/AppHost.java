package com.cylerel.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.utils.MD5Encoder;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as its host does under Robolectric: the backend replacement on loopback (one for the whole JVM,
 * since the app keeps its URLs in static fields), the app's own custom-URL setting pointed at it, the launcher
 * activity taken from the manifest.
 */
public final class AppHost {
    private static BackendServer backend;

    private AppHost() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer().start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Points the app at the backend and grants the permissions a user grants at the prompts. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, UrlConfig.APP_CUSTOM, backend().baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Starts the manifest's launcher activity with its launch intent. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a user of the backend in as the app does after a successful login (RegisterFragment): token and phone
     * stored, then UserInfoManager fetches the profile. Creates the user (password "a123456") when new.
     */
    public static String signIn(String phone) {
        Application app = prepare();
        try {
            if (backend().userState(phone) == null) {
                backend().addUser(phone, MD5Encoder.encode("a123456"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String token = backend().login(phone);
        SPUtils.put(app, Constants.gopToken, token);
        SPUtils.put(app, Constants.user_phone, phone);
        UserInfoManager.getInstance(app).fetchUserInfo();
        settle(() -> !"".equals(SPUtils.get(app, phone, "")));
        return token;
    }

    /** Builds and starts the activity that the given one started last (Robolectric records it, the host would run it). */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, where HTTP answers arrive, with its clock following the wall clock, until done holds or
     * ten seconds pass.
     */
    public static boolean settle(BooleanSupplier done) {
        return settle(done, 10000);
    }

    /** As settle(done), waiting at most the given milliseconds. */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The visible texts and controls of an activity's window, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
