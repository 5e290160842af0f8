/*
 * Shows the first question-setup step: when the launch extras carry "mibao_psd_tag" 0, their
 * "mibao_psd" string is passed in a fresh bundle to a new SettingMibao1Fragment, which is then
 * committed.
 */
package com.cylerel.wallet.psd.mibao;

import android.os.Bundle;

import com.cylerel.wallet.project.TitleBarActivity;

public class MibaoQuestionActivity extends TitleBarActivity {

    SettingMibao1Fragment questionFragment;
    Bundle extras;

    @Override
    public void initView() {
        super.initView();
        showSettingFragment();
    }

    private void showSettingFragment() {
        questionFragment = new SettingMibao1Fragment();
        extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an absent tag also shows the fragment; any
        // other value leaves the screen empty.
        if (extras.getInt("mibao_psd_tag") == 0) {
            String mibao_psd = extras.getString("mibao_psd");
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("mibao_psd", mibao_psd);
            questionFragment.setArguments(bundle);
            commitFragment(questionFragment, initTag());
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

}
