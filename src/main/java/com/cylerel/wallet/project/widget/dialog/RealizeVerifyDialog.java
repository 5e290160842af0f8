/*
 * Shows a confirmation dialog with a single OK button. A click first dismisses the dialog and
 * then, if a listener was registered through setOkButtonClickListener, calls its doOkClick.
 * onCreateView removes the title bar and gives the window a transparent background, and onStart
 * sets the window width to four fifths of the screen width.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

public class RealizeVerifyDialog extends ProDialogFragment implements
        OnClickListener {

    DialogFragmentClickImpl mClickImpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View root = inflater.inflate(R.layout.dialog_realize_verify, container, false);
        assginViews(root);
        return root;
    }

    private void assginViews(View root) {
        Button button = (Button) root.findViewById(R.id.dialog_button_ok);
        button.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is dismissed before doOkClick runs, so it is already closing when the
        // listener acts; with no listener set, the click only closes the dialog.
        dismiss();//首先消失掉
        if (mClickImpl != null) {
            mClickImpl.doOkClick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is multiplied before it is divided, so a 1080-pixel-wide screen gives 1080*4/5
        // = 864 pixels; the height stays at whatever the window attributes already hold.
        this.getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5, this.getDialog().getWindow().getAttributes().height);
    }

    public interface DialogFragmentClickImpl {
        public void doOkClick();
    }

    public void setOkButtonClickListener(DialogFragmentClickImpl mClickImpl){
        this.mClickImpl=mClickImpl;
    }


}
