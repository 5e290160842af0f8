package com.cylerel.wallet.globe;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The "loading" dialog of the old project.ProActivity / project.ProFragment bases, shown and
 * dismissed through the platform fragment manager.
 */
public class ProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
