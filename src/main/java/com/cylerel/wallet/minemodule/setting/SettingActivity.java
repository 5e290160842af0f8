package com.cylerel.wallet.minemodule.setting;

import android.os.Bundle;

import com.lormetec.base.ProHelper;
import com.cylerel.wallet.minemodule.setting.fragment.AboutFragment;
import com.cylerel.wallet.minemodule.setting.fragment.FeedBackFragment;
import com.cylerel.wallet.minemodule.setting.fragment.SettingFragment;
import com.cylerel.wallet.project.TitleBarActivity;

public class SettingActivity extends TitleBarActivity{
    public AboutFragment aboutFragment;
    int settingPage=-1;


    @Override
    public void initView() {
        super.initView();
        showInitialFragment();

    }

    /**
     * 显示初始Fragment
     */
    private void showInitialFragment() {
        // Without a page key (a plain launch, or only a fragment name) debug builds open the
        // environment switcher first; release builds open the settings page directly.
        Bundle argu=getIntent().getExtras();
        if(argu==null || !argu.containsKey("SETTINGPAGE_KEY")) {
            if (ProHelper.getInstance().isDebugMode()==true){
                commitFragment(new AboutFragment(),"AboutFragment");
            }else {
                commitFragment(new SettingFragment(), "SettingFragment");
            }
        }else{
            // Any page value other than 0 (feedback) commits no fragment.
            settingPage = argu.getInt("SETTINGPAGE_KEY");
            if(settingPage==0){
                commitFragment(new FeedBackFragment(),"FeedBackFragment");
            };
        }

    }




}
