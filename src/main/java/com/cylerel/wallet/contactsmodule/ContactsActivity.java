/*
 * Hosts ContactsFragment under the title bar: it commits the fragment, hooks the left title
 * button, sets the title text and hides the right button.
 */
package com.cylerel.wallet.contactsmodule;

import android.view.View;

import com.cylerel.wallet.project.TitleBarActivity;

public class ContactsActivity extends TitleBarActivity {

    @Override
    public void initView() {
        super.initView();
        commitFragment(new ContactsFragment(), "ContactsFragment");
        titleIbLeft.setOnClickListener(new TitleBackListener(this));
        tvUserTitle.setText("联系人");
        titleBtnRight.setVisibility(View.GONE);
    }

}
