package com.cylerel.wallet.model.db;

import android.content.Context;

import com.cylerel.wallet.DaoMaster;
import com.cylerel.wallet.DaoSession;

/**
 * Opens the app's greenDAO database once per application and hands out its session.
 */
public class DBManager {
    private static final String DB_NAME = "cylerel_wallet.db";
    private static DBManager instance;

    private final Context appContext;
    private final DaoSession daoSession;

    private DBManager(Context appContext) {
        this.appContext = appContext;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application object (a new process, or a new test) gets its own database handle.
        if (instance == null || instance.appContext != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
