/*
 * A settings list fragment built on TitleBarFragment. It finds its row layouts and the hotline
 * text, registers itself as their click listener, and dispatches clicks by view id. Two rows open
 * WebViewActivity with different page codes, one opens FeedBackActivity, and one asks an app
 * market to show this app. The hotline text opens the dialer, and the title-bar back button
 * reopens SettingActivity with the "default" fragment key. initView must run before initData,
 * because initData uses the views that initView finds.
 */
package com.cylerel.wallet.minemodule.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.project.TitleBarFragment;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

public class SettingFragment extends TitleBarFragment implements View.OnClickListener {

    private  RelativeLayout userAgreementLayout,rateLayout,feedbackLayout,privacyLayout;
    TextView serviceHotlineText;
    private void findViews() {
        userAgreementLayout = (RelativeLayout) mContentView.findViewById(R.id.about_guoren_layout);
        rateLayout = (RelativeLayout) mContentView.findViewById(R.id.rate_app_layout);
        feedbackLayout = (RelativeLayout) mContentView.findViewById(R.id.feed_back_layout);
        privacyLayout = (RelativeLayout) mContentView.findViewById(R.id.privacy_appeal_layout);
        serviceHotlineText = (TextView) mContentView.findViewById(R.id.service_hotline_text);
    }
    /**
     * 去应用市场评价APP
     */
    private void rateApp() {
        try {
            // The market: URI names this app's package so an installed store can open its page. If
            // no app handles it, startActivity throws ActivityNotFoundException, which is caught
            // below and shown as a short toast.
            Uri uri = Uri.parse("market://details?id=" + CylerelApplication.application.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The application context is used for the toast, so the toast does not depend on the
            // fragment still being attached.
            Toast.makeText(CylerelApplication.application, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 呼叫客服热线
     */
    private void callHotline() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(callIntent);
    }
     @Override
    public void initData() {
        userAgreementLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
         // titleIbLeft comes from the title-bar base class. Its clicks arrive in onClick as
         // view_add_ib_left.
         titleIbLeft.setOnClickListener(this);
         serviceHotlineText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Runs first so that the title-bar fields tvUserTitle and titleBtnRight are ready before
        // they are used below.
        super.initView();
        findViews();
        tvUserTitle.setText("设置");
        titleBtnRight.setVisibility(View.GONE);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_setting_common;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //国好协议
            case R.id.about_guoren_layout:
                // The row stored as userAgreementLayout opens the web page for PAGE_CODE_ABOUT_US,
                // while the privacy row below opens PAGE_CODE_AGREEMENT.
                intent2Fragment(getActivity(), WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_ABOUT_US);
                break;
            //去评价app
            case R.id.rate_app_layout:
                rateApp();
                break;
            //反馈
            case R.id.feed_back_layout:
                intent2Activity(getActivity(), FeedBackActivity.class);
                break;
            //隐私维护
            case R.id.privacy_appeal_layout:
                intent2Fragment(getActivity(), WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_AGREEMENT);
                break;
            //客户热线
            case R.id.service_hotline_text:
                callHotline();
                break;
            case R.id.view_add_ib_left:
                // Back does not finish this activity; it reopens SettingActivity with the
                // "default" key.
                intent2Fragment(getActivity(), SettingActivity.class, "settings_fragment", "default");
                break;
        }
    }

}
