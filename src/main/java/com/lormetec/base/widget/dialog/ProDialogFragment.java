/*
 * Base framework DialogFragment that makes the dialog window's background transparent so the
 * layout's own background shows. When the instance is retained, it clears the dismiss message
 * before its view is destroyed. It also offers helpers that start an activity, with or without one
 * extra.
 */
package com.lormetec.base.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetec.base.common.log.L;

/**
 * FileName: ProDialogFragment<br>
 * Description: 对话框   Dialog
 * 创建后的Dialog选项是透明的 <br>
 */
public class ProDialogFragment extends DialogFragment {
    /**
     * Holds only the intent from the two-argument intent2Activity; the other helpers use local
     * intents.
     */
    Intent intent;

    public String initTag() {
        return getClass().getSimpleName();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The fragment must be shown as a dialog, because getDialog is used here without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dialog背景透明（这块不设置的话，布局文件中定义的背景颜色是不起作用的）
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        //处理Fragment中的Dialog不消失的问题
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Starts thisClass with no extras.
     */
    public void intent2Activity(Context context, Class thisClass) {
        intent = new Intent(context, thisClass);
        startActivity(intent);
    }

    /** Starts thisClass with the int extra key = value. */
    public void intent2Activity(Context context, Class thisClass, String key, int value) {
        Intent intent = new Intent(context, thisClass);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Starts thisClass with value as a String extra under key. When the fragment is not attached,
     * it only logs and starts nothing.
     */
    public void intent2Fragment(Context context, Class thisClass,
                                String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        Intent intent = new Intent(context, thisClass);
        intent.putExtras(b);
        if (isAdded()) {
            startActivity(intent);
        } else {
            L.e("Fragment ResetSuccessDialog{426f3308} not attached to Activity");
        }
    }

}
