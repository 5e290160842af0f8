package com.lormetec.base.widget.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's dialogs (android.app.DialogFragment, shown with getFragmentManager()).
 */
public class ProDialogFragment extends DialogFragment {

    public String initTag() {
        return getClass().getSimpleName();
    }

    public void intent2Activity(Context context, Class thisClass) {
        Intent intent = new Intent(context, thisClass);
        startActivity(intent);
    }

    /** Starts thisClass with the int extra key = value. */
    public void intent2Activity(Context context, Class thisClass, String key, int value) {
        Intent intent = new Intent(context, thisClass);
        intent.putExtra(key, value);
        startActivity(intent);
    }
}
