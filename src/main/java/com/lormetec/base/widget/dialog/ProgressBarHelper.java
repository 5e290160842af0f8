package com.lormetec.base.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lormetec.base.ProHelper;

/**
 * The single "loading" progress dialog, shown over the activity on top of the screen stack.
 */
public class ProgressBarHelper {

    private static ProgressBarHelper instance;

    private ProgressDialog progressDialog;
    private Activity owner;

    public static synchronized ProgressBarHelper getInstance() {
        if (instance == null) {
            instance = new ProgressBarHelper();
        }
        return instance;
    }

    public void showProgressBar() {
        showProgressBar("加载中...");
    }

    /** Shows the dialog with message over the current activity, replacing one already shown. */
    public void showProgressBar(String message) {
        Activity activity = ProHelper.getScreenHelper().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressBar();
        owner = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && owner != null && !owner.isDestroyed()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            owner = null;
        }
    }
}
