package com.cylerel.wallet;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Starts the app (README: "Start the app") and prints what its first screen shows. Not part of the test run. */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AppHost.prepare();
        System.out.println("backend replacement at " + AppHost.backend().baseUrl());
        final Activity activity = AppHost.launch();
        AppHost.settle(() -> false, 3000);
        System.out.println(AppHost.screen(activity));
    }
}
