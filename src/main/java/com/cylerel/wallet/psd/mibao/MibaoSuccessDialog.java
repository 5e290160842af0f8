/*
 * Shows the two chosen questions and answers for confirmation and, when OK is tapped, submits the
 * whole map through SecurityHttp.settingQuestion. SettingMibao2Fragment builds the map, and this
 * class reads it under the keys question1, answer1, question2 and answer2. Any other entries in
 * the map go into the request as they are, because this class never changes them. On a 200 status
 * it posts a SecurityPageEvent, shows a toast and calls popActivitiesAbove with SecurityActivity.
 */
package com.cylerel.wallet.psd.mibao;

import android.app.Activity;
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
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.SecurityHttp;

import java.util.Map;

public class MibaoSuccessDialog extends ProDialogFragment implements View.OnClickListener {


    private TextView titleText;
    private TextView question1View;
    private TextView answer1View;
    private TextView question2View;
    private TextView answer2View;
    private Button okButton;
    /**
     * Supplied by the caller and used both to fill the text views and as the request body, so its
     * keys must match those read in onCreateView.
     */
    Map answers;
    /**
     * Used for resources and the toast inside the response callback, instead of getActivity().
     */
    Activity activity;


    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.dialog_desc_title);
        question1View = (TextView) view.findViewById(R.id.dialog_mibao_question1);
        answer1View = (TextView) view.findViewById(R.id.dialog_mibao_aneswer1);
        question2View = (TextView) view.findViewById(R.id.dialog_mibao_question2);
        answer2View = (TextView) view.findViewById(R.id.dialog_mibao_aneswer2);
        okButton = (Button) view.findViewById(R.id.dialog_mibao_ok);
    }

    public MibaoSuccessDialog(Activity activity, Map answers) {
        super();
        this.answers = answers;
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.dialog_mibao_ok:
                SecurityHttp securityHttp = new SecurityHttp(initTag());
                securityHttp.settingQuestion(answers, new RequestResultCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        super.onResponse(response);
                        // Only a 200 status triggers the event, the toast and popActivitiesAbove;
                        // the event carries the fifth entry (index 4) of the security_item array.
                        if (response.getStatus() == 200) {
                            L.i(initTag() + "-----");
                            ProHelper.eventPost(new SecurityPageEvent(activity.getResources().getStringArray(R.array.security_item)[4]));
                            ToastUtils.showShort(activity, "密保设置成功");
                            ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);

                        }
                        L.i(initTag() + "-----aaaaaaaa");
                        // Runs for every response that reaches this callback, so the dialog also
                        // closes on a non-200 status, without any message.
                        dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout is visible around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_mibao_ok, container, false);
        bindViews(view);
        question1View.setText((String) answers.get("question1"));
        question2View.setText((String) answers.get("question2"));
        answer1View.setText((String) answers.get("answer1"));
        answer2View.setText((String) answers.get("answer2"));

        okButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Sized in onStart, once the dialog window exists: 4/5 of the screen width and 2/5 of its
        // height. For example, a 1080×1920 display gives 864×768 pixels, with integer division
        // truncating any remainder.
        windowParams.width = metric.widthPixels * 4 / 5;
        windowParams.height = metric.heightPixels * 2 / 5;
        getDialog().getWindow().setLayout(windowParams.width, windowParams.height);
    }
}
