/*
 * Activity base that binds the shared title bar views after initView and runs every click through
 * a per-view double-click guard. The guard blocks a repeated tap on the same view within one
 * second by changing that view's id to 0. It restores the id on the next tap on that view or on
 * the first tap on another view.
 */
package com.cylerel.wallet.project;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;

public class TitleBarActivity extends BaseActionbarActivity {

    public TitleBarActivity activity;
    public ImageButton titleIbLeft;
    public TextView tvUserTitle;
    public Button titleBtnRight;
    public ImageView titleIconRight;

    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) findViewById(R.id.title_ib_left);
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
        titleIconRight = (ImageView) findViewById(R.id.title_icon_right);

    }

    @Override
    public void init() {
        super.init();
        activity = this;
    }

    @Override
    public void initView() {
        super.initView();
        actionBarAssignViews();
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar;
    }

    long lastClickTime ;
    int oldId = -1 ;	//肯定找不到的id
    private View blockedView;

    @Override
    public void onClick(View v) {
        avoidDoubleClick(v);
    }

    /**
     * Worked example: a tap on A at 0 ms stores A. A tap on A at 400 ms is under 1000, so A's id
     * becomes 0. Tapping it again at 900 ms finds id 0, restores A and restarts the timer at 900.
     * A tap on A at 1500 ms is 600 ms later and is blocked again. A handler that reads getId()
     * after this sees 0 on a blocked tap.
     */
    private void avoidDoubleClick(View v){
        //防重复点击逻辑
        if(oldId==-1){	//默认第一个属性即可
            lastClickTime = SystemClock.elapsedRealtime();
            oldId = v.getId();
        }else{
            if(v.getId()==oldId){	//前后两个id相同
                // lastClickTime is set on every click that is not blocked, so the 1000 ms
                // window counts from the last accepted click.
                if(SystemClock.elapsedRealtime()-lastClickTime < 1000){	//时间差在1秒内
                    v.setId(0);			//点击按钮后在1秒的间隔内将id置为0
                    blockedView = v;
                }else{
                    lastClickTime = SystemClock.elapsedRealtime();
                }
            }else{
                if(v.getId()==0){
                    lastClickTime = SystemClock.elapsedRealtime();
                    v.setId(oldId);
                    blockedView = null;
                }else{
                    if(blockedView != null){
                        blockedView.setId(oldId);
                        blockedView = null;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    oldId = v.getId();
                }
            }
        }
        //end防重复点击

    }
}
