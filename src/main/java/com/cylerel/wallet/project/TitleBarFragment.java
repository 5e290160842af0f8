/*
 * Fragment base that looks up the title bar's left button, title text and right button inside
 * mContentView once the base initView has run, so subclasses can use them as public fields.
 */
package com.cylerel.wallet.project;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;

public class TitleBarFragment extends BaseFragment {

    /**
     * 按钮
     */
    public ImageButton titleIbLeft;
    public TextView tvUserTitle;
    public Button titleBtnRight;

    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) mContentView.findViewById(R.id.title_ib_left);
        tvUserTitle = (TextView) mContentView.findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) mContentView.findViewById(R.id.title_btn_right);
    }

    @Override
    protected void initView() {
        super.initView();
        actionBarAssignViews();
    }

}
