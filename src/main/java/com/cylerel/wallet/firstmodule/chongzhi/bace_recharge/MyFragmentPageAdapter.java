/*
 * Supplies the recharge pages to the ViewPager: the phone page at position 0 and the flow page at
 * position 1, with matching tab titles. getItem builds each fragment at most once, caching it by
 * position and recording the last one returned in currentFragment. getTabView inflates a custom
 * tab and keeps its views in fields. getTabSelectedView restyles those same fields, so it depends
 * on an earlier getTabView call. destroyItem only detaches the fragment's view.
 */
package com.cylerel.wallet.firstmodule.chongzhi.bace_recharge;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

/**
 * 手机充值fragment 将view抽取到adapter中
 *
 */

public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position. Entries are never removed, so each position returns the same
     * instance for the adapter's lifetime.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();
    BaseFragment currentFragment;
    private Context appContext;
    private View tabView;
    private TextView tabTitleView;
    private ImageView tabImageView;
    private String[] titles;
    private static final int PAGE_COUNT = 2;

    public MyFragmentPageAdapter(FragmentManager fm,Context context) {
        super(fm);
        // Inflation and color lookups in the tab views use the application context, not the
        // passed-in one.
        appContext = context.getApplicationContext();
        // The title order must match the page positions: phone first, flow second.
        this.titles = new String[]{context.getString(R.string.phone_charge),context.getString(R.string.flow_charge)};
    }

    @Override
    public BaseFragment getItem(int position) {
        // A position outside 0 and 1 falls through the switch, so null is cached and returned.
        currentFragment = fragmentCache.get(position);
        if (currentFragment == null) {
            switch (position) {
                case 0:
                    currentFragment = new PhoneChargeFragment();
                    break;
                case 1:
                    currentFragment = new FlowChargeFragment();
                    break;
            }
            fragmentCache.put(position, currentFragment);
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position){
        // Each call inflates a new tab view and overwrites all three view fields. The image is
        // shown only for position 1.
        tabView = LayoutInflater.from(appContext).inflate(R.layout.item_tab, null);
        tabTitleView = (TextView) tabView.findViewById(R.id.tab_title);
        tabImageView = (ImageView) tabView.findViewById(R.id.tab_img);
        tabTitleView.setText(titles[position]);
        tabTitleView.setTextColor(appContext.getResources().getColor(R.color.font2));
        if(position ==1){
            tabImageView.setVisibility(View.VISIBLE);
        }else{
            tabImageView.setVisibility(View.GONE);
        }
        return tabView;
    }

    /**
     * Restyles whichever view the latest getTabView call built, using the selected text color,
     * whatever position that view was built for.
     */
    public View getTabSelectedView(int position){
        tabTitleView.setText(titles[position]);
        tabTitleView.setTextColor(appContext.getResources().getColor(R.color.font6));
        if(position ==1){
            tabImageView.setVisibility(View.VISIBLE);
        }else{
            tabImageView.setVisibility(View.GONE);
        }
        return tabView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached fragment's view from the container; the fragment stays in
        // fragmentCache and is reused by getItem.
        View view = fragmentCache.get(position).getView();
        container.removeView(view);
    }
}
