/*
 * Debug-only screen for picking which backend environment the app talks to: online, test, dev, or
 * a custom URL kept in SharedPreferences under UrlConfig.APP_CUSTOM. setupEnvironment checks the
 * radio that matches the stored state before it registers the change listener, so that first check
 * does not count as a switch. After that, onCheckedChanged uses the checkedEnv field to tell a
 * real switch from the programmatic re-check done when the custom-URL dialog is cancelled. A real
 * switch saves the new environment through ProHelper, then check() clears the custom URL and the
 * user info.
 */
package com.cylerel.wallet.minemodule.setting.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.http.GuoMarketHttp;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.EditTextDialog;

public class AboutFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout aboutLayout;
    /**
     * Holds the radio id of the previous environment, or "" when a change should be applied;
     * check() and the "same id" branches reset it to "".
     */
    RadioGroup envRadioGroup;
    RadioButton onlineRadio;
    RadioButton offlineRadio;
    RadioButton devRadio;
    RadioButton customRadio;
    String checkedEnv = "";
    EditTextDialog customUrlDialog;
    TextView marketText;
    TextView h5Text;
    private void bindViews() {
        aboutLayout =  (RelativeLayout) mContentView.findViewById(R.id.rl_setting_about);
        envRadioGroup = (RadioGroup) mContentView.findViewById(R.id.rg_about);
        onlineRadio = (RadioButton) mContentView.findViewById(R.id.rb_online);
        offlineRadio = (RadioButton) mContentView.findViewById(R.id.rb_offline);
        customRadio = (RadioButton) mContentView.findViewById(R.id.rb_custom);
        devRadio = (RadioButton) mContentView.findViewById(R.id.rb_dev);
        marketText = (TextView) mContentView.findViewById(R.id.env_market);
        h5Text = (TextView) mContentView.findViewById(R.id.env_h5);
    }
    @Override
    public int layoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initView() {
        bindViews();
        ((SettingActivity) context).tvUserTitle.setText("设置");
        ((SettingActivity) context).titleBtnRight.setVisibility(View.GONE);
        // Release builds hide the whole radio group, so none of the environment handling below can
        // run there.
        setupEnvironment();
    }

    private void setupEnvironment() {
        if (ProHelper.getInstance().isDebugMode() == false) {
            envRadioGroup.setVisibility(View.GONE);
        } else {
            envRadioGroup.setVisibility(View.VISIBLE);
            onlineRadio.setText("线上：https://endpoint.wallet.example/");
            offlineRadio.setText("测试：http://test-endpoint.wallet.example/");
            devRadio.setText("开发：http://dev.wallet.example/");
            customRadio.setText("自定义环境:" + SPUtils.get(ProHelper.getInstance().getApplicationContext(), UrlConfig.APP_CUSTOM, ""));
            // A non-empty custom URL takes priority over the stored environment; checkedEnv stays
            // "" in that case.
            if (!SPUtils.get(ProHelper.getInstance().getApplicationContext(), UrlConfig.APP_CUSTOM, "").equals("")) {
                envRadioGroup.check(R.id.rb_custom);
            } else if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_ONLINE)) {
                envRadioGroup.check(R.id.rb_online);
                checkedEnv = "rb_online";
            } else if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_DEV)) {
                envRadioGroup.check(R.id.rb_dev);
                checkedEnv = "rb_dev";
            } else {
                envRadioGroup.check(R.id.rb_offline);
                checkedEnv = "rb_offline";
            }
            // Registered only after the initial check() above, so opening the screen never fires
            // onCheckedChanged.
            envRadioGroup.setOnCheckedChangeListener(this);
            // Both labels are read once here, so they show the URLs as they were when the screen
            // opened, not after a later switch.
            h5Text.setText("碧谷网：  "+GuoMarketHttp.getMarketCurrentUrl());
            marketText.setText("网页环境：  "+UrlUtils.getCurrentWebUrl());
        }
    }

    @Override
    public void initData() {
        // Both this screen and the SettingFragment it opens set a listener on the shared title
        // back button; whichever sets it last receives the taps.
        aboutLayout.setOnClickListener(this);
        ((SettingActivity) context).titleIbLeft.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.title_ib_left:
                context.finish();
                break;
            case R.id.rl_setting_about:
                // Added to the back stack so the back button in SettingFragment (debug builds) can
                // pop back to this screen.
                commitBackStackFragment(new SettingFragment(),"SettingFragment");
                break;
        }
    }


    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Forwards the event to the GrowingIO agent before the app handles it.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.rb_online:
                // The else branch runs when the id equals checkedEnv. This happens after a
                // cancelled custom dialog re-checks the previous radio. For example, the
                // environment is online, the user taps custom (checkedEnv = "rb_online") and then
                // cancels: onlineRadio is re-checked, this branch only clears checkedEnv, and
                // nothing is switched.
                if (checkedEnv.equals("") || checkedEnv.equals("rb_offline") || checkedEnv.equals("rb_dev")) {
                    ProHelper.getInstance().setAppUrlEnvironment(UrlConfig.APP_ONLINE);
                    check();
                } else {
                    checkedEnv = "";
                }
                break;
            case R.id.rb_offline:
                if (checkedEnv.equals("") || checkedEnv.equals("rb_online") || checkedEnv.equals("rb_dev")) {
                    L.i("state1"+checkedEnv);
                    ProHelper.getInstance().setAppUrlEnvironment(UrlConfig.APP_OFFLINE);
                    check();
                } else {
                    L.i("state"+checkedEnv);
                    checkedEnv = "";
                }
                break;
            case R.id.rb_dev:
                if (checkedEnv.equals("") || checkedEnv.equals("rb_online")||checkedEnv.equals("rb_offline") ) {
                    L.i("state1"+checkedEnv);
                    ProHelper.getInstance().setAppUrlEnvironment(UrlConfig.APP_DEV);
                    check();
                } else {
                    L.i("state"+checkedEnv);
                    checkedEnv = "";
                }
                break;
            case R.id.rb_custom:
                // Records the radio matching the current environment so doCancel can restore it.
                // Any environment other than online or offline maps to "rb_dev".
                if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_ONLINE)) {
                    checkedEnv = "rb_online";
                } else if (ProHelper.getInstance().getAppUrlEnvironment().equals(UrlConfig.APP_OFFLINE)) {
                    checkedEnv = "rb_offline";
                } else {
                    checkedEnv = "rb_dev";
                }

                customUrlDialog = new EditTextDialog(getActivity());
                customUrlDialog.setClicklistener(new EditTextDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                    }

                    @Override
                    public void doCancel() {
                        // Re-checking the old radio fires onCheckedChanged again, and the equality
                        // branch there absorbs it.
                        if (checkedEnv.equals("rb_online")) {
                            onlineRadio.setChecked(true);
                        } else if (checkedEnv.equals("rb_dev")) {
                            devRadio.setChecked(true);
                        } else {
                            offlineRadio.setChecked(true);
                        }
                    }
                });
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                String tag = initTag();
                if (customUrlDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment(customUrlDialog, fragmentManager, tag);
                } else {
                    customUrlDialog.show(fragmentManager, tag);
                }
                break;

        }
    }

    public void check() {
        L.i(initTag()+"----AppUrlEnvironment--" + ProHelper.getInstance().getAppUrlEnvironment() + "---url:" + UrlUtils.getCurrentUrl() + "--weburl:" + UrlUtils.getCurrentWebUrl()+"---marketurl:" +GuoMarketHttp.getMarketCurrentUrl());
        // Emptying the custom URL means the next setupEnvironment checks a standard radio instead
        // of the custom one. Resetting checkedEnv lets the next change be applied.
        SPUtils.put(context, UrlConfig.APP_CUSTOM, "");
        checkedEnv = "";
        ProjectPresenter.getInstance().clearUserInfo();
}

   //关闭所有页面并结束进程
    Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 does anything. It calls popActivitiesAbove(null) on the screen helper
            // and then kills this app's own process. The no-argument Handler binds to the looper
            // of the thread that creates the fragment.
            super.handleMessage(msg);
            if (msg.what == 0) {
            ProHelper.getScreenHelper().popActivitiesAbove(null);
            android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    //清除环境切换前的alias,tag
    private void clearPushTags() {
        // With no device token the push cleanup is skipped and the restart message is sent
        // straight away.
        if (BaseApplication.deviceToken != null) {
            try {
                L.i("清除alias/tag");
                String userTag = (String) SPUtils.get(context, "userTag", "");
                BaseApplication.pushAgent.deleteAlias(userTag, "GOP_USER");
                L.i("setTag----removeResult----userTag--" + userTag);
                BaseApplication.pushAgent.getTagManager().a();
                L.i(initTag() + "---tagList--" + BaseApplication.pushAgent.getTagManager().b());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the restart happens even when deleting the alias or tags
                // throws.
                restartHandler.sendEmptyMessage(0);
            }
        } else {
            restartHandler.sendEmptyMessage(0);
        }
    }
}
