/*
 * Shows three push-reminder switches, loads their saved values from the server on the first
 * resume, and writes back only the changed ones when the page stops. The first successful fetch
 * fills both the local flags and the server snapshot, applies them to the switches and only then
 * attaches the change listeners, so the initial setChecked calls run before any listener exists.
 * After that, the switch listeners keep the local flags current, and onStop compares them with the
 * snapshot and sends one setReceiveMessage call per differing flag. Turning a switch on while
 * system notifications are off, or resuming with any reminder enabled, raises a dialog that leads
 * to the system Settings screen.
 */
package com.cylerel.wallet.minemodule.notificationmanager;

import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.NotificationsUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.MessageListBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.message.MessageHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * This page display some items to set receive something
 */

public class NotificationManagerActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Bound in bindSwitches from initView; they must exist before applyLocalStates or
     * registerSwitchListeners run, which happens only from onResume or the fetch callback.
     */
    private SwitchButton morningBonusSwitch, unReceiveBonusSwitch, priceChangeSwitch;
    /**
     * Local, possibly unsaved reminder flags; the switch listeners overwrite them and onStop
     * compares them with the server snapshot below.
     */
    private boolean morningBonusPush, unReceiveBonusPush, priceChangePush;
    /**
     * These hold the values from the last successful fetch, and are updated when onStop sends a
     * changed flag.
     */
    private boolean serverMorningBonusPush, serverUnReceiveBonusPush, serverPriceChangePush;
    private MessageHttp messageHttp;
    /**
     * True when the last successful fetch had at least one reminder enabled; it is set only in the
     * fetch callback, so later switch changes do not update it.
     */
    boolean hasReceiveMessageList;
    /**
     * Kept so showNotificationDialog can skip building a second dialog while one is still added.
     */
    private TwoSelectDialog selectDialog;
    /**
     * Stays true until a fetch returns status 200, so a failed or non-200 fetch is retried on the
     * next onResume.
     */
    boolean needsInitialFetch = true;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    public void initView() {
        super.initView();
        bindSwitches();
        tvUserTitle.setText("提醒设置");
        titleBtnRight.setVisibility(View.GONE);
        titleIbLeft.setOnClickListener(this);


    }
    private void bindSwitches(){
        morningBonusSwitch = (SwitchButton) findViewById(R.id.sb_time_am9_onoff);
        unReceiveBonusSwitch = (SwitchButton) findViewById(R.id.sb_time_pm5_onoff);
        priceChangeSwitch = (SwitchButton) findViewById(R.id.sb_time_pm8_onoff);
    }


    @Override
    public void initData() {
        super.initData();
        messageHttp = new MessageHttp(initTag());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, or any resume after an unsuccessful fetch, loads from the server.
        // Later resumes, such as a return from the Settings screen, re-check the permission and
        // restore the switches from the local flags.
        if(needsInitialFetch) {
            this.requestReceiveMessages();
        }else{
            checkNotificationPermission();
            applyLocalStates();
        }
    }

    private void checkNotificationPermission(){
        L.i(initTag()+"--hasReceiveMessageList="+hasReceiveMessageList+"--isNotificationEnabled="+isNotificationEnabled());
        if (hasReceiveMessageList) {
            //如果存在某一项选中 就需要检查是否打开通知安全中心，如果没有打开那么需要提示用户
            if (!isNotificationEnabled()) {
                showNotificationDialog();
            }
        }
    }

    private void showNotificationDialog() {
        // A new dialog is built only when none exists or the previous one is no longer added, so
        // repeated toggles do not stack dialogs.
        if (selectDialog == null || !selectDialog.isAdded()) {
            selectDialog = new TwoSelectDialog();
            selectDialog.setSelectButtonClick(new TwoSelectDialog.DialogFragmentClickImpl() {
                @Override
                public void doPositiveClick() {
                    selectDialog.dismiss();
                    // Opens the general system Settings screen; when the user comes back, onResume
                    // runs the permission check again.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void doNegativeClick() {
                    selectDialog.dismiss();
                }
            });
            selectDialog.setDialogText(getString(R.string.dialog_warm_tips), getString(R.string.notification_is_enable),
                    "去设置", "取消");
            selectDialog.setContentGravity(Gravity.LEFT);
            // Not cancelable, so the dialog closes only through its two buttons.
            selectDialog.setCancelable(false);
            selectDialog.show(getFragmentManager(), initTag());
        }
    }

    private void requestReceiveMessages() {
        // The three keys passed after the callback name the flags to fetch. Both onResponse
        // overloads funnel into handleMessageList, which casts the result to MessageListBean.
        this.messageHttp.getReceiveMessage(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleMessageList((MessageListBean)bean);
            }

            @Override
            public void onResponse(Object data) {
                handleMessageList((MessageListBean)data);
            }

            public void handleMessageList(MessageListBean bean){
                // Passes the response to the base callback before handling it here.
                super.onResponse(bean);
                // A non-200 response changes nothing and leaves needsInitialFetch true.
                if (bean.getStatus() == 200) {
                    serverMorningBonusPush = bean.getData().isMORNING_BONUS_PUSH();
                    serverUnReceiveBonusPush = bean.getData().isUN_RECEIVE_BONUS_PUSH();
                    serverPriceChangePush = bean.getData().isPRICE_CHANGE_PUSH();
                    NotificationManagerActivity.this.morningBonusPush = serverMorningBonusPush;
                    NotificationManagerActivity.this.unReceiveBonusPush = serverUnReceiveBonusPush;
                    NotificationManagerActivity.this.priceChangePush = serverPriceChangePush;
                    // For example, flags (false, true, false) make this true, so
                    // checkNotificationPermission below may show the dialog.
                    NotificationManagerActivity.this.hasReceiveMessageList = serverMorningBonusPush || serverPriceChangePush ||serverUnReceiveBonusPush;
                    showContent();
                    checkNotificationPermission();
                    // The switches are set before registerSwitchListeners runs, so these
                    // setChecked calls go through no listener.
                    applyLocalStates();
                    registerSwitchListeners();
                    // Cleared last, only after the whole success path has run.
                    needsInitialFetch = false;
                }
            }
        }, "MORNING_BONUS_PUSH", "UN_RECEIVE_BONUS_PUSH", "PRICE_CHANGE_PUSH");
    }

    /**
     * Pushes the local flags onto the switches; this runs after a fetch and on every later resume.
     */
    private void applyLocalStates(){
        this.morningBonusSwitch.setChecked(this.morningBonusPush);
        this.unReceiveBonusSwitch.setChecked(this.unReceiveBonusPush);
        this.priceChangeSwitch.setChecked(this.priceChangePush);
    }

    private void applyServerStates(boolean hasReceiveMessageList){
        if(!hasReceiveMessageList){
            this.morningBonusSwitch.setChecked(this.serverMorningBonusPush);
            this.unReceiveBonusSwitch.setChecked(this.serverUnReceiveBonusPush);
            this.priceChangeSwitch.setChecked(this.serverPriceChangePush);
        }
    }


    private void registerSwitchListeners(){
        this.morningBonusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Records the new state for onStop; only turning a switch on prompts about
                // disabled notifications.
                morningBonusPush = isChecked;
                if(isChecked && !isNotificationEnabled()){
                    showNotificationDialog();
                }
            }
        });

        this.unReceiveBonusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                unReceiveBonusPush = isChecked;
                if(isChecked && !isNotificationEnabled()){
                    showNotificationDialog();
                }
            }
        });

        this.priceChangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                priceChangePush = isChecked;
                if(isChecked && !isNotificationEnabled()){
                    showNotificationDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    private boolean isNotificationEnabled() {
        // Asks NotificationsUtils whether notifications are enabled for this context.
        return NotificationsUtils.isNotificationEnabled(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i(initTag() + "--is_morning_bonus_push=" + morningBonusPush + "--is_un_receive_bonus_push=" + unReceiveBonusPush + "--is_price_change_push=" + priceChangePush);
        // The snapshot is overwritten before the request is sent, so a later onStop resends this
        // flag only if the user changes it again; the empty callback adds no handling of the
        // response here.
        if (this.morningBonusPush!= this.serverMorningBonusPush) {
            this.serverMorningBonusPush = this.morningBonusPush;
            messageHttp.setReceiveMessage("MORNING_BONUS_PUSH", morningBonusPush, new RequestResultCallBack<BaseBean>() {
            });
        }

        if (this.unReceiveBonusPush!= this.serverUnReceiveBonusPush) {
            this.serverUnReceiveBonusPush = this.unReceiveBonusPush;
           messageHttp.setReceiveMessage("UN_RECEIVE_BONUS_PUSH", unReceiveBonusPush, new RequestResultCallBack<BaseBean>() {
            });
        }

        if (this.priceChangePush != this.serverPriceChangePush) {
            this.serverPriceChangePush = this.priceChangePush;
            messageHttp.setReceiveMessage("PRICE_CHANGE_PUSH", priceChangePush, new RequestResultCallBack<BaseBean>() {
            });
        }
    }
}
