/*
 * Shows a bottom-anchored, non-cancelable payment progress dialog whose progress bar starts as
 * soon as its view is built. The host drives it through startShow, paySuccess and payFailure; the
 * last two show a result on the bar and then dismiss. The close button dismisses it, closes every
 * activity stacked above HomeActivity and posts an UpdateData(true) event.
 */
package com.cylerel.wallet.project.widget.dialog.payloading;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lormetec.base.ProHelper;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.PayLoadProgressBar;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.event.first.UpdateData;

public class PayLoadingDialog extends ProDialogFragment implements View.OnClickListener {
    /**
     * Both views are looked up in assignViews and stay null until onCreateView has run, so the
     * public methods below must not be called before that.
     */
    public Button closePop;
    public PayLoadProgressBar dialog_pay_loading_bar;

    private void assignViews(View view) {
        closePop = (Button) view.findViewById(R.id.close_pop);
        dialog_pay_loading_bar = (PayLoadProgressBar)view.findViewById(R.id.dialog_pay_loading_bar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the dialog window exists; it is sized to the full screen
        // width and two fifths of the height, e.g. a 1920 px tall screen gives 1920 * 2 / 5 = 768
        // px.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels * 2 / 5);//设置宽高
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the fragment installs the returned view as
        // the dialog content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With both flags off, neither back nor an outside tap closes the dialog; only the close
        // button, paySuccess or payFailure do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        //设置动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View view = inflater.inflate(R.layout.dialog_pay_loading, container, false);
        assignViews(view);
        closePop.setOnClickListener(this);
        dialog_pay_loading_bar.startProgress(view);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()) {
            case R.id.close_pop:
                dismiss();
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);//关闭除HomeActivity外的所有activity
                ProHelper.eventPost(new UpdateData(true));
                break;
            default:
                break;
        }
    }

    public void startShow(){
        dialog_pay_loading_bar.startProgress(null);
    }
    public void paySuccess(){
        dialog_pay_loading_bar.showPaySuccess();
        dismiss();
    }
    public void payFailure(){
        dialog_pay_loading_bar.showPayFailure();
        dismiss();
    }



}
