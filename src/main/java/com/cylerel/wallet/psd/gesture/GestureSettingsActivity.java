/*
 * Runs the gesture password settings screen. initView sets the switch from
 * GuorenUtils.getGesturePsdToggle() and shows the change item only while that is on. initData
 * attaches a GestureSwitchListener to the switch and this activity's click handler. Tapping the
 * change item opens a bottom popup that asks for the login password. Its confirm button runs
 * verifyPassword, which checks the format with CheckUtils.isPsdNO and sends check_login_pwd with
 * the gopToken to a VerifyPsdCallback. GestureSwitchListener, PopupPsdWatcher and
 * VerifyPsdCallback are each built with this activity.
 */
package com.cylerel.wallet.psd.gesture;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.minemodule.SettingItemView;
import com.lormetec.base.utils.KeyboardUtils;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;
import com.cylerel.wallet.utils.ScreenUtils;
import com.cylerel.wallet.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 设置_手势密码设置界面
 */
public class GestureSettingsActivity extends TitleBarActivity implements View.OnClickListener {

    /**基本设置_开关*/
    private SwitchButton gestureSwitch;
    /**修改手势密码按钮入口*/
    SettingItemView changeGestureItem;
    boolean gestureToggle;


    PopupWindow verifyPopup;
    private Button popupCancelButton;
    private TextView popupPhoneText;
    EditText popupPsdInput;
    Button popupConfirmButton;

    String password;
    /**
     * Built once for the activity and added to each popup's password field when the popup is
     * shown.
     */
    EditTextWatcher psdWatcher=new PopupPsdWatcher(this);


    private void bindViews() {
        gestureSwitch = (SwitchButton) findViewById(R.id.switch_gesture);
        changeGestureItem = (SettingItemView) findViewById(R.id.styleitem_change_gesture);
    }

    /**
     * Looks up ids in the inflated popup layout, not the activity, because these views live only
     * in the popup.
     */
    private void bindPopupViews(View parent) {
        popupCancelButton = (Button) parent.findViewById(R.id.bt_cancel);
        popupPhoneText = (TextView) parent.findViewById(R.id.tv_popup_phone);
        popupPsdInput = (EditText) parent.findViewById(R.id.et_input_psd);
        popupConfirmButton = (Button) parent.findViewById(R.id.bt_popup_confirm);
    }

    /**验证独立登录密码*/
    private void verifyPassword() {
        // Kept in a field so the verify callback can reach what was sent.
        password = popupPsdInput.getText().toString().trim();
        int isNo = CheckUtils.isPsdNO(password);
        // Only the codes 10, 20 and 30 count as well-formed. Any other code shows the format toast
        // and no request is sent.
        if (isNo != 10 && isNo != 20 && isNo != 30){
            ToastUtils.showShort(activity, "密码只能包含6-20位的字母、数字以及标点符号");
        }
        else{
            // params is shared and reused, so it is cleared first to keep keys from an earlier
            // request from being sent along.
            params.clear();
            params.put("gopToken",GuorenUtils.getGopToken() );
            params.put("pwd", password);
            /**<验证密码>*/
            httpRequest(GuorenHttp.check_login_pwd, params, new VerifyPsdCallback(this));
        }
    }

    private void showVerifyPopup(){
        // The layout is inflated anew on every show, so bindPopupViews rebinds the popup fields to
        // the fresh views each time.
        View popupView = View.inflate(activity, R.layout.popup_verify_psd, null);
        verifyPopup = new PopupWindow();
        verifyPopup.setWidth(ScreenUtils.getScreenWidth(activity));
        // The popup takes the full width and three quarters of the height; on a 1920-pixel-tall
        // screen that is 1440 pixels.
        verifyPopup.setHeight(ScreenUtils.getScreenHeight(activity) * 3 / 4);
        verifyPopup.setContentView(popupView);
        bindPopupViews(popupView);
        //设置背景
        GuorenUtils.backgroundAlpha(this, 0.5f);
        // A PopupWindow must be focusable for its EditText to take keyboard input.
        verifyPopup.setFocusable(true);
        verifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including back or an outside touch, undims the window again.
                GuorenUtils.backgroundAlpha(activity, 1f);
            }
        });
        verifyPopup.setAnimationStyle(R.style.PopupAnim);
        verifyPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        /**弹出软键盘*/
        KeyboardUtils.showSoftInput(activity, popupPsdInput);

        // Both popup buttons go to this activity's onClick, which tells them apart by id.
        popupCancelButton.setOnClickListener(this);
        popupConfirmButton.setOnClickListener(this);

        String mobile = (String) SPUtils.get(activity, Constants.user_phone, "");
        String maskPhone = GuorenUtils.getMaskPhone(mobile);
        popupPhoneText.setText(maskPhone);
        // Each show creates a new EditText, so the one watcher is attached once per popup
        // instance.
        popupPsdInput.addTextChangedListener(psdWatcher);
    }

    @Override
    protected void initData() {
        super.initData();

        /**手势密码开关*/
        gestureSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
        changeGestureItem.setOnClickListener(this);

        // The title bar's back button shares this activity's onClick.
        titleIbLeft.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        // The right title button has no use on this screen.
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("设置手势密码");

        changeGestureItem.setTitle("修改手势密码");
        changeGestureItem.initItemStyle();

        boolean gesturePsdToggle = GuorenUtils.getGesturePsdToggle();
        L.e("手势是否开启：" + gesturePsdToggle+";");

        gestureSwitch.setChecked(gesturePsdToggle);
        // The change entry only makes sense while gestures are on, so it is hidden otherwise.
        if (gesturePsdToggle){
            changeGestureItem.setVisibility(View.VISIBLE);
        }else {
            changeGestureItem.setVisibility(View.GONE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_gesture_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.style_left_iv:
                finish();
                break;

            case R.id.styleitem_change_gesture:
                /**修改手势密码需要验证独立密码*/
                showVerifyPopup();
                break;

            case R.id.bt_cancel:
                // The background is undimmed both here and in the dismiss listener.
                verifyPopup.dismiss();
                GuorenUtils.backgroundAlpha(activity, 1f);
                break;

            case R.id.bt_popup_confirm:
                // The popup stays open while the password is checked.
                verifyPassword();
                break;
        }
    }

}
