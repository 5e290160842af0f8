/*
 * Shows a fixed red-packet detail page. initView binds five text views, sets the title and hides
 * the right title button. initData then fills the views from string resources and splices the
 * "mReceiveEli" intent extra into the first line, so the views from initView must already be bound
 * when it runs.
 */
package com.cylerel.wallet.bonus;

import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 * 红包详情页面
 */
public class BonusDetailActivity extends TitleBarActivity {
    private TextView tvBonusDetail1;
    private TextView tvBonusDetail2;
    private TextView tvBonusDetail3;
    private TextView tvBonusDetail4;
    private TextView tvBonusDetail5;

    @Override
    public int layoutId() {
        return R.layout.activity_bonus_detail;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText(getResources().getString(R.string.bonus_title));
        titleBtnRight.setVisibility(View.GONE);
    }

    private void bindViews() {
        tvBonusDetail1 = (TextView) findViewById(R.id.tv_bonus_detail1);
        tvBonusDetail2 = (TextView) findViewById(R.id.tv_bonus_detail2);
        tvBonusDetail3 = (TextView) findViewById(R.id.tv_bonus_detail3);
        tvBonusDetail4 = (TextView) findViewById(R.id.tv_bonus_detail4);
        tvBonusDetail5 = (TextView) findViewById(R.id.tv_bonus_detail5);

    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives null here, and string concatenation then puts the literal text
        // "null" between the two resource strings.
        String mReceiveEli = getIntent().getStringExtra("mReceiveEli");
        tvBonusDetail1.setText(getResources().getString(R.string.bonus_detail_1_1) + mReceiveEli + getResources().getString(R.string.bonus_detail_1_2));
        tvBonusDetail2.setText(getResources().getString(R.string.bonus_detail_2));
        tvBonusDetail3.setText(getResources().getString(R.string.bonus_detail_3));
        tvBonusDetail4.setText(getResources().getString(R.string.bonus_detail_4));
        tvBonusDetail5.setText(getResources().getString(R.string.bonus_detail_5));
    }


    /**
     * Only the left title button is handled, and it closes the page; any other view id falls
     * through with no effect.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }
}
