/*
 * Lets the user enter a custom base URL for the app's server environment, prefilled from the value
 * stored under UrlConfig.APP_CUSTOM. On confirm the trimmed text is validated and saved, the
 * dialog is dismissed, the login flag and token are cleared, and the push alias and tags are
 * removed. The handler then posts a login event, pops the activities above SplashActivity and
 * kills the process. Cancelling only dismisses, and onDismiss calls
 * ClickListenerInterface.doCancel when the dialog closed without a confirmed entry.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.login.LoginTextEvent;
import com.cylerel.wallet.model.http.GuoMarketHttp;

public class EditTextDialog extends ProDialogFragment implements View.OnClickListener {


    private EditText et_dialog_edittext;
    private Button btn_dialog_edittext_yes;
    private Button btn_dialog_edittext_no;
    public Activity activity;
    /**
     * Set to true before dismiss on a valid confirm, so onDismiss skips doCancel; the cancel
     * button leaves it false.
     */
    boolean confirmed = false;

    public EditTextDialog() {
    }

    public EditTextDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置显示的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        //设置dialog的动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View view = inflater.inflate(R.layout.dialog_edittext_environment, container, false);
        assignViews(view);

        btn_dialog_edittext_yes.setOnClickListener(this);
        btn_dialog_edittext_no.setOnClickListener(this);

        return view;
    }

    private void assignViews(View view) {
        et_dialog_edittext = (EditText) view.findViewById(R.id.et_dialog_edittext);
        // Shows the previously saved custom URL, or an empty field when none is stored.
        et_dialog_edittext.setText((String) SPUtils.get(ProHelper.getInstance().getApplicationContext(), UrlConfig.APP_CUSTOM, ""));
        btn_dialog_edittext_yes = (Button) view.findViewById(R.id.btn_dialog_edittext_yes);
        btn_dialog_edittext_no = (Button) view.findViewById(R.id.btn_dialog_edittext_no);
    }

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_dialog_edittext_yes:
                if (et_dialog_edittext.getText().toString().trim().equals("")) {
                    ToastUtils.show(ProHelper.getInstance().getApplicationContext(), "不要逗,谢谢", Toast.LENGTH_SHORT);
                } else if (!et_dialog_edittext.getText().toString().trim().startsWith("http://") && !et_dialog_edittext.getText().toString().trim().startsWith("https://")) {
                    ToastUtils.show(ProHelper.getInstance().getApplicationContext(), "请以http://或https://开头", Toast.LENGTH_SHORT);
                } else if (!et_dialog_edittext.getText().toString().trim().endsWith("/")) {
                    ToastUtils.show(ProHelper.getInstance().getApplicationContext(), "请以/结束", Toast.LENGTH_SHORT);
                } else {
                    // The trimmed value is stored, so leading or trailing spaces never reach the
                    // saved URL.
                    SPUtils.put(getActivity(), UrlConfig.APP_CUSTOM, et_dialog_edittext.getText().toString().trim());
                    confirmed = true;
                    this.dismiss();
                    check();
                }
                break;
            case R.id.btn_dialog_edittext_no:
                confirmed = false;
                this.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Logs the current environment and URLs, clears the login flag and token, then hands off to
     * cleanTag, whose paths all end in the handler's message 0.
     */
    public void check() {
        L.i(initTag() + "----AppUrlEnvironment--" + ProHelper.getInstance().appUrlEnvironment() + "---url:" + UrlUtils.getCurrentUrl()
                + "--weburl:" + UrlUtils.getCurrentWebUrl() + "---marketurl:" + GuoMarketHttp.getMarketCurrentUrl());

        SPUtils.put(getActivity(), "is_logined", false);
        SPUtils.put(getActivity(), Constants.gopToken, "");
        cleanTag();

    }


    /**
     * Same steps as ProjectPresenter.cleanTag, but it reads userTag through the activity. Message
     * 0 is sent both when there is no device token and, through finally, after any exception.
     */
    private void cleanTag() {
        if(BaseApplication.deviceToken == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        try {
            L.i("清除alias/tag");
            String oldAlias = (String) SPUtils.get(getActivity(), "userTag", "");
            ProHelper.getInstance().pushAgent.deleteAlias(oldAlias, "GOP_USER");
            L.i("setTag----removeResult----userTag--" + oldAlias);
            ProHelper.getInstance().pushAgent.getTagManager().a();
            L.i(initTag() + "---tagList--" + ProHelper.getInstance().pushAgent.getTagManager().b());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handler.sendEmptyMessage(0);
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LoginTextEvent textEvent = new LoginTextEvent();
                    textEvent.setbuttonVisible(true);
                    ProHelper.eventPost(textEvent);
                    ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);
                    // Killing the process after the event and the activity pops means no in-memory
                    // state survives the URL change, so any work that must happen has to come
                    // before this line.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!confirmed && clickListenerInterface != null) {
            clickListenerInterface.doCancel();
        }
    }
}
