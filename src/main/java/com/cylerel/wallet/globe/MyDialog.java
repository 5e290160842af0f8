/*
 * Shows three lock notices, each an AlertDialog built on an inflated view with one negative
 * button, and they differ only in what that button does after dismissing. One clears the stored
 * login flag, asks ProScreenManager to pop screens above LoginActivity and starts a new login
 * screen. One only closes, and one opens the security screen and finishes the calling activity.
 * Each method builds and shows its dialog at once, so it needs a live activity and the UI thread.
 */
package com.cylerel.wallet.globe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerel.wallet.R;
import com.cylerel.wallet.logandregi.login.LoginActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.project.ProScreenManager;
import com.cylerel.wallet.utils.SPUtils;

public class MyDialog {
    /**
     * The button handler logs the user out, and the caller's screen gives way to the login screen
     * rather than staying open behind it.
     */
    public static void showLock10Dialog(final Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog_view = layoutInflater.inflate(2130903182,
                (ViewGroup) activity.findViewById(R.id.llDialog));

        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(activity);
        alertDialog_builder.setView(dialog_view);
        alertDialog_builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                dialog.dismiss();
                // The flag is written before any navigation, so the login screen that starts next
                // already sees is_logined as false.
                SPUtils.put(activity, "is_logined", false);
                // Pops the tracked screens down to LoginActivity first, then starts a fresh
                // LoginActivity, so back from login does not return to the locked screens.
                ProScreenManager.getInstance().popActivitiesAbove(LoginActivity.class);

                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        });
        AlertDialog alertDialog =  alertDialog_builder.create();
        alertDialog.show();
    }

    /**
     * Uses the same layout as showLockDialogAndOpenSecurity but only closes. The user stays on
     * the current screen.
     */
    public static void showLockDialog(Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog_view = layoutInflater.inflate(2130903181,
                (ViewGroup) activity.findViewById(R.id.llDialog_time30));

        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(activity);
        alertDialog_builder.setView(dialog_view);
        alertDialog_builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog =  alertDialog_builder.create();
        alertDialog.show();
    }

    /**
     * Uses the same layout and button text as showLockDialog, but closing the dialog moves the
     * user to the security center.
     */
    public static void showLockDialogAndOpenSecurity(final Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog_view = layoutInflater.inflate(2130903181,
                (ViewGroup) activity.findViewById(R.id.llDialog_time30));

        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(activity);
        alertDialog_builder.setView(dialog_view);
        alertDialog_builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                dialog.dismiss();
                Intent intent = new Intent(activity, SecurityActivity.class);
                activity.startActivity(intent);
                // Finishing after startActivity removes the calling screen from the back stack, so
                // back from SecurityActivity does not return here.
                activity.finish();
            }
        });
        AlertDialog alertDialog =  alertDialog_builder.create();
        alertDialog.show();
    }
}
