/*
 * Shows non-cancelable lock dialogs over one activity held in a static field, which each
 * construction replaces. Every dialog has a single "知道了" button. One dialog only dismisses.
 * Another clears the stored user info and removes the push alias and tags on the HTTP thread pool,
 * then messages handler. The third sets result 100 and finishes the activity. The handler in turn
 * posts a LoginTextEvent and pops back to SplashActivity.
 */
package com.cylerel.wallet.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.model.event.login.LoginTextEvent;
import com.cylerel.wallet.project.business.ProjectPresenter;

public class MyDialog {
    /**
     * Static and shared by every instance, so showLockDialog, although static, needs a MyDialog to
     * have been constructed first; the most recent construction wins.
     */
    private static Activity context = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs MyDialog, so
     * handleMessage runs there, not on the pool thread used by cleanTag.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one sent, from cleanTag; it posts an event that makes the
            // login button visible, then removes every activity above SplashActivity.
            if (msg.what == 1) {
                LoginTextEvent loginTextEvent = new LoginTextEvent();
                loginTextEvent.setbuttonVisible(true);
                ProHelper.eventPost(loginTextEvent);
                ProScreenManager.getInstance().popActivitiesAbove(SplashActivity.class);
            }
        }
    };

    public MyDialog(Activity context) {
        MyDialog.context = context;
    }

    public static void showLockDialog() {
        View lockView = context.getLayoutInflater().inflate(R.layout.dialog_pay_locked5, (ViewGroup) context.findViewById(R.id.dialog));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(lockView);
        builder.setCancelable(false);

        //设置退出按钮
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int i) {
                VdsAgent.onClick(this, dialog, i);
                dialog.dismiss();
            }
        });


        AlertDialog dialog = builder.create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // getButton returns the button only once the dialog has been shown, so the color is
        // applied after the show call.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.font_func_blue));
    }

    public void showLock10Dialog() {
        View lockView = context.getLayoutInflater().inflate(R.layout.dialog_pay_locked10, (ViewGroup) context.findViewById(R.id.dialog2));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(lockView);
        builder.setCancelable(false);

        //设置退出按钮
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int i) {
                VdsAgent.onClick(this, dialog, i);
                dialog.dismiss();

                // User info is cleared first; cleanTag then runs in the background, and the return
                // to the splash screen happens only when its message arrives.
                ProjectPresenter.getInstance().clearUserInfo();
                cleanTag();
            }
        });


        AlertDialog dialog = builder.create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.font_func_blue));
    }

    public void showLockDialogAndFinish() {
        View lockView = context.getLayoutInflater().inflate(R.layout.dialog_pay_locked5, (ViewGroup) context.findViewById(R.id.dialog));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(lockView);
        builder.setCancelable(false);

        //设置退出按钮
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int i) {
                VdsAgent.onClick(this, dialog, i);
                dialog.dismiss();
                // Result code 100 goes to the activity that started this one for a result.
                context.setResult(100);
                context.finish();
            }
        });


        AlertDialog dialog = builder.create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.font_func_blue));
    }

    //清除推送设置的alias和tag
    private void cleanTag() {
        ProHelper.getThreadPoolHelper().getHttpExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Without a device token, no push removal is attempted, but message 1 is still
                // sent, so the navigation happens on every path.
                if(BaseApplication.deviceToken != null) {
                    try {
                        L.i("清除alias/tag");
                        // The alias removed is the value stored under userTag, with alias type
                        // GOP_USER; an empty stored value is passed through as is.
                        String userTag = (String) SPUtils.get(context, "userTag", "");
                        ProHelper.getInstance();
                        boolean removeResult = BaseApplication.mPushAgent.removeAlias(userTag, "GOP_USER");
                        L.i("setTag----removeResult--" + removeResult + "--userTag--" + userTag);
                        ProHelper.getInstance();
                        BaseApplication.mPushAgent.getTagManager().a();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Sent in finally, so an exception during removal still leads to the
                        // splash navigation.
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

}
