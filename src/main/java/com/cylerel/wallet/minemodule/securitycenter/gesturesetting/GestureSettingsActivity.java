/*
 * Lets the user turn the gesture password on or off and open the flow for changing it. The switch
 * and the modify row both follow the toggle stored through GuorenBusinessUtils. Turning the switch
 * on first asks the server whether a login password exists. The page then does one of three
 * things: it opens the login-password reset page, it opens gesture setup when no gesture is
 * stored, or it stores the toggle as on. An event-bus event reports the end of the gesture flow;
 * it re-reads the stored values and resyncs the switch and the row.
 */
package com.cylerel.wallet.minemodule.securitycenter.gesturesetting;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.IsSetPsd;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.event.globe.OnlyArgumnetEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.cylerel.wallet.psd.gesture.SetGestureActivity;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 *手势密码设置页面
 */
public class GestureSettingsActivity extends TitleBarActivity  implements View.OnClickListener{


    /**
     * Its checked state is written from the stored toggle in initView and in onEvent, and its
     * listener is added in initData.
     */
    private SwitchButton gestureSwitch;
    private SettingItemView modifyItem;
    /**
     * Created in initData with this page's tag; checkLoginPsdSet uses it, and that method is only
     * reached through the listener that initData also attaches.
     */
    UserHttp userHttp;

    private void findViews(){
        gestureSwitch= (SwitchButton) findViewById(R.id.sb_gesture_onoff);
        modifyItem=(SettingItemView)findViewById(R.id.siv_ges_modify);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_gesture_settings;
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("设置手势密码");

        modifyItem.setTitle("修改手势密码");
        modifyItem.hideItemIcon();

        // The switch starts from the stored toggle, and the modify row is visible only while that
        // toggle is on.
        boolean gestureToggle= GuorenBusinessUtils.getGesturePsdToggle();
        L.e("手势是否开启："+gestureToggle+";");
        gestureSwitch.setChecked(gestureToggle);
        if(gestureToggle){
            modifyItem.setVisibility(View.VISIBLE);
        }else {
            modifyItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ib_left://返回按钮
                finish();
                break;
            case R.id.siv_ges_modify://修改手势密码
                // Opens the gesture page, passing GESTURE_PSD_MODIFY under GESTURE_PSD_KEY as its
                // mode.
                intent2Activity(context,GesturePsdActivity.class,GesturePsdActivity.GESTURE_PSD_KEY,GesturePsdActivity.GESTURE_PSD_MODIFY);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        userHttp =new UserHttp(initTag());
        gestureSwitch.setOnCheckedChangeListener(new GestureToggleListener());
        modifyItem.setOnClickListener(this);
        titleIbLeft.setOnClickListener(this);
    }

    /**
     * 检查用户是否设置了登陆密码
     */
    private void checkLoginPsdSet() {
        userHttp.requestIsSetLoginPsd(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleIsSetPsd((IsSetPsd) response);
            }

            @Override
            public void onResponse(Object iJson) {
                handleIsSetPsd((IsSetPsd) iJson);
            }

            // Both onResponse overloads end here with the response cast to IsSetPsd. The progress
            // bar shown when the switch was turned on is dismissed before branching.
            public void handleIsSetPsd(IsSetPsd response) {
                dismissProgressBar();
                super.onResponse(response);
                // Any status other than 200 turns the switch back off.
                if(response.getStatus() == 200){
                    // If a login password exists, the gesture step goes ahead. If not, the switch
                    // is turned back off and the login-password reset page opens with tag 4.
                    if(response.getData().isIsPasswordSetting()){
                        //设置手势密码
                        setGesturePsd();
                    }else{
                        // Unchecking here runs GestureToggleListener's off branch, which stores
                        // the toggle as false and hides the modify row.
                        gestureSwitch.setChecked(false);
                        //跳转设置登陆密码
                        intent2Activity(context, ResetPsdActivity.class, "reset_psd_tag", 4);
                    }
                }else{
                    gestureSwitch.setChecked(false);
                }
            }
        });
    }



    /**
     * 开关手势按钮监听
     */
    class GestureToggleListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning on does not store the toggle yet; it is stored only once checkLoginPsdSet
            // and setGesturePsd succeed. Turning off is stored at once.
            if(isChecked){
                showProgrsssBar();
                checkLoginPsdSet();//手势开启，首先检测用户是否设置了登陆密码
            }else {//按钮关闭，关闭手势密码
                GuorenBusinessUtils.setGestureToggle(false);
                modifyItem.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置手势密码
     */
    public void setGesturePsd(){
        String gesturePsd= GuorenBusinessUtils.getGesturePsd();
        // With no stored gesture, SetGestureActivity opens and the toggle stays unsaved; the
        // outcome is applied later in onEvent. Otherwise the existing gesture is reused and the
        // toggle is stored as on.
        if(gesturePsd.equals("")){
            intent2Activity(activity,SetGestureActivity.class,SetGestureActivity.SKIP_ADDRESS,2);
        }else {
            GuorenBusinessUtils.setGestureToggle(true);
            modifyItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * 监听手势密码设置结果
     * @param event
     */
    public void onEvent(OnlyArgumnetEvent event){
        L.i(initTag()+"----onEvent---"+event.getMsg());
        // Only a true message resyncs. If no gesture is stored, the toggle is forced off first, so
        // the switch never shows on without a gesture. Example: setup ends with an empty gesture,
        // so the toggle becomes false, the switch is unchecked and the modify row is hidden.
        if(event.getMsg()){
            if(TextUtils.isEmpty(GuorenBusinessUtils.getGesturePsd())){
                GuorenBusinessUtils.setGestureToggle(false);//没有手势密码，修改开关状态
            }
            boolean gestureToggle= GuorenBusinessUtils.getGesturePsdToggle();
            L.e("手势是否开启："+gestureToggle);
            gestureSwitch.setChecked(gestureToggle);

            modifyItem.setVisibility(gestureToggle?View.VISIBLE:View.GONE);

        }
    }
}
