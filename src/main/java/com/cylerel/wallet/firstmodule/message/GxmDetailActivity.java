/*
 * Shows a static detail screen: the activity only inflates activity_gxm_detail and adds no
 * behaviour of its own.
 */
package com.cylerel.wallet.firstmodule.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cylerel.wallet.R;

public class GxmDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxm_detail);
    }
}
