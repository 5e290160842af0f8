/*
 * Pager adapter for the two recharge tabs. getItem creates each fragment on first request and
 * caches it in a SparseArray by position, and destroyItem only detaches that fragment's view.
 * getPageTitle adds an inline icon to the second title. getTabView and getTabSelectedView share
 * the fields of the last inflated tab view, so getTabSelectedView restyles whichever view
 * getTabView built most recently and needs getTabView called first.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.flowcharge.FlowChargeFragment;
import com.cylerel.wallet.firstmodule.chongzhi.phonecharge.PhoneChargeFragment;
import com.cylerel.wallet.maintab.BaseFragment;

public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    private Context appContext;
    /**
     * Caching by position makes getItem return the same instance each time, and destroyItem reads
     * the fragment's view from here.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray();
    //tab选项卡标题
    private String[] titles = new String[]{"充话费", "充流量"};
    /**
     * Holds the last fragment returned by getItem.
     */
    BaseFragment currentFragment;
    private View tabView;
    private TextView tabTitleText;
    private ImageView tabIconView;

    public MyFragmentPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Keeps the application context rather than the activity for resources and inflation.
        appContext = context.getApplicationContext();
    }

    @Override
    public int getCount() { return titles.length; }

    @Override
    public BaseFragment getItem(int position) {
        // Only positions 0 and 1 create fragments; getCount keeps the pager within them.
        currentFragment = fragments.get(position);
        if (currentFragment == null) {
            switch (position) {
                case 0:
                    currentFragment = new PhoneChargeFragment();
                    break;
                case 1:
                    currentFragment = new FlowChargeFragment();
                    break;
            }
            fragments.put(position, currentFragment);
        }
        return currentFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the cached fragment's view from the container; the fragment stays cached
        // for the next getItem.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = titles[position];
        if (position == 1) {
            Drawable d = appContext.getResources().getDrawable(R.drawable.list_share_icon);
            // The drawable gets its intrinsic size as bounds so the span has a size to draw.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            SpannableString spannableText = new SpannableString(titles[position] + "  ");
            pageTitle = spannableText;
            VerticalImageSpan span = new VerticalImageSpan(d);
            // "充流量" has three characters, so the range 3–4 covers the first of the two appended
            // spaces; the second space stays as a gap.
            spannableText.setSpan(span, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return pageTitle;
    }

    public View getTabView(int position) {
        // Each call inflates a new view and overwrites the shared fields that getTabSelectedView
        // uses.
        tabView = LayoutInflater.from(appContext).inflate(R.layout.tab_item_title, null);
        tabTitleText = (TextView) tabView.findViewById(R.id.tv_tab_title);
        tabIconView = (ImageView) tabView.findViewById(R.id.iv_tab_icon);

        tabTitleText.setText(titles[position]);
        tabTitleText.setTextColor(appContext.getResources().getColor(R.color.text_gray));

        if (position == 1){
            tabIconView.setVisibility(View.VISIBLE);
        }else {
            tabIconView.setVisibility(View.GONE);
        }
        return tabView;
    }

    /**
     * Uses the view from the last getTabView call, whatever position that view was built for.
     */
    public View getTabSelectedView(int position) {
        tabTitleText.setText(titles[position]);
        tabTitleText.setTextColor(appContext.getResources().getColor(R.color.title_background_finance));

        if (position == 1) {
            tabIconView.setVisibility(View.VISIBLE);
        }else {
            tabIconView.setVisibility(View.GONE);
        }
        return tabView;
    }
}
