/*
 * A BaseActivity whose only own code supplies the activity_xtlist layout id; all other behaviour
 * is inherited.
 */
package com.cylerel.wallet.firstmodule.message;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.BaseActivity;

public class GxmListActivity extends BaseActivity{

    @Override
    public int layoutId() {
        return R.layout.activity_xtlist;
    }
}
