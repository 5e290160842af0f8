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
        // Extras are absent on a plain launch. Debug builds open the environment switcher first;
        // release builds open the settings page directly.
        Bundle argu=getIntent().getExtras();
        if(argu==null) {
            if (ProHelper.getInstance().isDebugMode()==true){
                commitFragment(new AboutFragment(),"AboutFragment");
            }else {
                commitFragment(new SettingFragment(), "SettingFragment");
            }
        }else{
            // Bundle.getInt returns 0 when the key is missing, so any extras without
            // SETTINGPAGE_KEY also open feedback. Any other page value commits no fragment.
            settingPage = argu.getInt("SETTINGPAGE_KEY");
            if(settingPage==0){
                commitFragment(new FeedBackFragment(),"FeedBackFragment");
            };
        }

    }




}
