/*
 * A fragment with a title bar, an update-info row and a button that opens AboutDialog. initView
 * must run before initData, because initData registers this fragment as the click listener on the
 * views that initView looks up. onClick then routes clicks by view id. Back goes to HomeActivity
 * on the "TAB_MINE" tab, the info row opens SettingActivity with the "setting_about" key, and the
 * dialog button shows AboutDialog.
 */
package com.cylerel.wallet.minemodule.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout aboutLayout;
    private ImageButton backButton;
    private TextView titleText;
    private Button titleRightButton;
    private Button aboutDialogButton;

    private void findLayout() {
        // The row layout is looked up separately from the title-bar views; initView calls both
        // lookups before it touches any view.
        aboutLayout = (RelativeLayout) mContentView.findViewById(R.id.update_info_layout);
    }

    private void findViews() {
        backButton = (ImageButton) mContentView.findViewById(R.id.view_add_ib_left);
        titleText = (TextView) mContentView.findViewById(R.id.view_add_title_tv);
        titleRightButton = (Button) mContentView.findViewById(R.id.view_add_btn_right);
        aboutDialogButton = (Button) mContentView.findViewById(R.id.about_dialog_button);
    }

    @Override
    public void initData() {
        aboutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aboutDialogButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        findLayout();
        findViews();
        titleText.setText("设置");
        titleRightButton.setVisibility(View.GONE);
    }

    @Override
    public int layoutId() {
        return R.layout.about_layout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_add_ib_left:
                // Passes Constants.MAIN_TAB_KEY with "TAB_MINE" to reach the mine tab, then
                // finishes the host activity so it is not left beneath the home screen.
                intent2Fragment(getActivity(), HomeActivity.class, Constants.MAIN_TAB_KEY, "TAB_MINE");
                getActivity().finish();
                break;
            case R.id.update_info_layout:
                // Reopens SettingActivity with "settings_fragment" set to "setting_about"; the
                // host activity is not finished here.
                intent2Fragment(getActivity(), SettingActivity.class, "settings_fragment", "setting_about");
                break;
            case R.id.about_dialog_button:
                // The dialog is given this fragment and is shown through the activity's framework
                // fragment manager under this screen's tag.
                AboutDialog aboutDialog = new AboutDialog(AboutFragment.this);
                aboutDialog.show(getActivity().getFragmentManager(), initTag());
                break;
        }
    }
}
