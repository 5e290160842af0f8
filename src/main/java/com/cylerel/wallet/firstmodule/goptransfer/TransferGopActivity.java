/*
 * Hosts the transfer screens under a title bar. On creation it commits TransferHomeFragment only
 * when the launching intent has no extras; with extras, no fragment is added here.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.os.Bundle;

import com.cylerel.wallet.firstmodule.goptransfer.fragment.TransferHomeFragment;
import com.cylerel.wallet.project.TitleBarActivity;

public class TransferGopActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addHomeFragment();
    }

    private void addHomeFragment() {
        if (getIntent().getExtras() == null) {
            commitFragment(new TransferHomeFragment(), initTag());
        }

    }

}
