/*
 * About page of the settings flow: it shows the app version and opens the about-us and agreement
 * web pages in WebViewActivity, the store listing for rating, and a phone action. The back button
 * pops back to AboutFragment in debug builds, where that fragment added this one to the back
 * stack. In release builds, where this fragment is the activity's first page, it finishes the
 * activity.
 */
package com.cylerel.wallet.minemodule.setting.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetec.base.ProHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.TitleBarFragment;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

public class SettingFragment extends TitleBarFragment implements View.OnClickListener {
    private RelativeLayout aboutUsLayout;
    private RelativeLayout ratingLayout;
    private RelativeLayout termsLayout;
    TextView phoneText;
    TextView aboutTitle;
    private void bindViews() {
        aboutUsLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_about_us);
        ratingLayout =  (RelativeLayout) mContentView.findViewById(R.id.rl_about_pingfen);
        termsLayout =  (RelativeLayout) mContentView.findViewById(R.id.rl_about_tiaokuan);
        phoneText =  (TextView) mContentView.findViewById(R.id.about_phone);
        TextView version = (TextView) mContentView.findViewById(R.id.about_guoren);
        // Prefixes the version name, so for example "1.2.0" is shown as "v1.2.0".
        version.setText("v" + AppUtils.getVersionName());
    }
    @Override
    public int layoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        ((SettingActivity)getActivity()).tvUserTitle.setText("关于");
        ((SettingActivity)getActivity()).titleBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Set in initData after initView has bound the views, so none of these fields is still
        // null here.
        aboutUsLayout.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        ((SettingActivity)getActivity()).titleIbLeft.setOnClickListener(this);
        phoneText.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.title_ib_left:
                // Debug builds reach this page from AboutFragment through the back stack, so
                // popping returns there. In release builds nothing is beneath it.
                if (ProHelper.getInstance().isDebugMode()==true){
                    PopBackStack();
                }else{
                    getActivity().finish();
                }
                break;
            case R.id.rl_about_us:
                intent2Fragment(getActivity(), WebViewActivity.class,WebConstants.KEY_WEBVIEW,WebConstants.PAGE_CODE_ABOUT_US);
                break;
            case R.id.rl_about_pingfen:
                openMarketRating();
                break;
            case R.id.rl_about_tiaokuan:
                intent2Fragment(getActivity(), WebViewActivity.class,WebConstants.KEY_WEBVIEW,WebConstants.PAGE_CODE_AGREEMENT);
                break;
            case R.id.about_phone:
                callHtmlPhone();
                break;
        }
    }
   //评分
  private void openMarketRating() {
      try {
          Uri myWebLink = Uri.parse("market://details?id=" + CylerelApplication.instance.getPackageName());
          Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, myWebLink);
          // NEW_TASK opens the store in its own task rather than on top of this activity's stack.
          myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(myAppLinkToMarket);
      }catch (ActivityNotFoundException e){
          Toast toast = Toast.makeText(CylerelApplication.instance,"Couldn't launch the market !", Toast.LENGTH_SHORT);
          if (toast instanceof Toast) {
              VdsAgent.showToast(toast);
          } else {
              toast.show();
          }
      }
  }



}
