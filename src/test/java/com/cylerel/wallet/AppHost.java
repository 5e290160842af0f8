package com.cylerel.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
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
    private static Application preparedApp;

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
        // Answers still in flight land now, before this test stores anything.
        landAnswers();
        Application app = RuntimeEnvironment.getApplication();
        // Classes that keep the Application in a static field would otherwise hold the previous test's one (the test
        // JVM keeps statics; a device has one Application per process).
        GuorenBusinessUtils.context = app;
        new UserInfoManager(app);
        if (app != preparedApp) {
            preparedApp = app;
            // The screens of earlier tests are never destroyed, so they would still be subscribed to the event bus and
            // act on this test's events with their old Application; a new process starts with a new bus.
            org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        }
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

    /** Launches the app for a signed-in user and returns the screen Splash opens after its delay (Home, no gesture lock). */
    public static Activity launchSignedIn() {
        final Activity splash = launch();
        settle(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    /**
     * Launches the app for a signed-in user, opens the Mine tab and taps its menu row at the given list position
     * (the header is 0, the bank-card row 1); returns the screen the row opened.
     */
    public static Activity openMineRow(int position) {
        Activity home = launchSignedIn();
        home.findViewById(R.id.func_mine).performClick();
        final ListView list = (ListView) home.findViewById(R.id.lv_mine);
        // the rows open their screens once the tab's own user-info request has been answered
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > position
                && !"".equals(SPUtils.get(RuntimeEnvironment.getApplication(), "userinfo", "")));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return next(home);
    }

    /** On Home, opens the Find tab and taps its function grid at the given position; returns the screen the entry opened. */
    public static Activity tapFindEntry(Activity home, int position) {
        home.findViewById(R.id.func_find).performClick();
        final android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.gv_find_func);
        settle(() -> grid.getAdapter() != null && grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(home);
    }

    /**
     * Types on one of the app's number pads (a KeyboardView), key by key, as its key listener receives them; '\b'
     * presses the delete key.
     */
    public static void pressKeys(KeyboardView keyboard, String keys) {
        try {
            java.lang.reflect.Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            getter.setAccessible(true);
            KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) getter.invoke(keyboard);
            for (char c : keys.toCharArray()) {
                int key = c == '\b' ? android.inputmethodservice.Keyboard.KEYCODE_DELETE : c;
                listener.onPress(key);
                listener.onKey(key, new int[]{key});
                listener.onRelease(key);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws a gesture on the 3x3 gesture lock shown in the activity's gesture_container: one finger stroke through
     * the points given by their numbers 1..9 (row by row), e.g. "14789".
     */
    public static void drawGesture(Activity activity, String points) {
        drawGesture(activity, R.id.gesture_container, points);
    }

    /** As drawGesture(activity, points), on the gesture lock shown in the layout with the given id. */
    public static void drawGesture(Activity activity, int containerId, String points) {
        final ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        settle(() -> container.getChildCount() > 0 && ((ViewGroup) container.getChildAt(0)).getChildAt(0).getWidth() > 0);
        View lock = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2f;
        float top = (lock.getHeight() - cell * 3) / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            int p = points.charAt(i) - '1';
            float x = left + cell * (p % 3) + cell / 2f;
            float y = top + cell * (p / 3) + cell / 2f;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == points.length() - 1) {
                lock.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50 + 20,
                        android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Types a pay password on the number pad of the pay-password dialog (CustomizePsdDiaog) the activity shows;
     * false when no such dialog is showing.
     */
    public static boolean typePayPassword(Activity activity, String password) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog && f.isAdded() && f.getView() != null) {
                pressKeys((KeyboardView) f.getView().findViewById(R.id.keyboard_view), password);
                return true;
            }
        }
        return false;
    }

    /**
     * Brings an activity back to the front as the host does once the screens started above it have closed: it is
     * paused (it was covered) and resumed.
     */
    public static void bringBack(Activity activity) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "bringBack"));
    }

    /** Hands the result an activity finished with to the activity that started it for a result, as the host does. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * What the WeChat app does after the user agrees to an auth request: it hands the answer (the request's state and
     * an auth code) to the app's WXEntryActivity, which is returned.
     */
    public static Activity weChatAnswers(String state, String code) {
        Application app = RuntimeEnvironment.getApplication();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + com.cylerel.wallet.wxapi.WeChatConfig.getWeChatAppId();
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return Robolectric.buildActivity(com.cylerel.wallet.wxapi.WXEntryActivity.class, intent).setup().get();
    }

    /**
     * Completes a pull on a pull-to-refresh view: calls the refresh listener its screen installed, as the view does
     * when the user lets go of the pull (its own scroll animation does not run without a real layout).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase view) {
        try {
            java.lang.reflect.Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) field.get(view)).onRefresh(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
     * thirty seconds pass.
     */
    public static boolean settle(BooleanSupplier done) {
        return settle(done, 30000);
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

    /**
     * Waits until every request the app has sent is answered and its callback has run on the main looper (at most ten
     * seconds). Call it at the end of a test whose screens still have requests under way, so that no answer reaches
     * the next test, whose Application the old screens do not belong to.
     */
    public static boolean quiet() {
        final okhttp3.Dispatcher http = org.robolectric.util.ReflectionHelpers
                .<okhttp3.OkHttpClient>getStaticField(com.zhy.http.okhttp.request.RequestCall.class, "CLIENT").dispatcher();
        return settle(() -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * quiet(), dropping an answer that fails on screens of an earlier test (gone with that test's Application), at most
     * ten of them.
     */
    public static void landAnswers() {
        for (int i = 0; i < 10; i++) {
            try {
                quiet();
                return;
            } catch (RuntimeException answerOfAnEarlierTest) {
                // its screen belongs to a finished test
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
