/*
 * Hosts a ContactsFragment under the shared title bar. The launching intent's extras become the
 * fragment's arguments, which is how the fragment receives its list type. The left title button
 * closes the screen, and the right button is hidden.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.project.TitleBarActivity;

public class ContactsActivity extends TitleBarActivity {

    @Override
    public void initView() {
        super.initView();
        ContactsFragment contactsFragment = new ContactsFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the fragment gets no arguments and keeps its default list type.
            contactsFragment.setArguments(bundle);
        }
        commitFragment(contactsFragment, "ContactsFragment");
        titleIbLeft.setOnClickListener(new View.OnClickListener() {//返回按钮监听
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvUserTitle.setText("我的联系人");
        titleBtnRight.setVisibility(View.GONE);
    }
}
