/*
 * Feeds the home pager its three tab fragments, building each one the first time its position is
 * asked for. The instances are cached in a SparseArray keyed by position, so later getItem calls
 * return the same object. currentFragment holds only the result of the most recent lookup.
 */
package com.cylerel.wallet.maintab;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cylerel.wallet.findmodule.FindFragment;
import com.cylerel.wallet.firstmodule.FirstFragment;
import com.cylerel.wallet.minemodule.MineFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    SparseArray<ViewpagerFragment> fragments = new SparseArray<>();
    ViewpagerFragment currentFragment;
    /**
     * getItem builds fragments only for positions 0 to 2, so this count has to stay in step with
     * its switch.
     */
    public int TAB_COUNT = 3;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public ViewpagerFragment getItem(int position) {
        // Example: the first getItem(1) finds nothing, builds a FindFragment and stores it under
        // key 1; the next getItem(1) returns that same instance.
        currentFragment = fragments.get(position);
        if (currentFragment == null) {
            switch (position) {
                case 0:
                    currentFragment = new FirstFragment();
                    break;
                case 1:
                    currentFragment = new FindFragment();
                    break;
                case 2:
                    currentFragment = new MineFragment();
                    break;
                default:
                    break;
            }
            fragments.put(position, currentFragment);

        }
        return currentFragment;
    }



    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the page's view is taken out of the container; the fragment stays in the cache for
        // later reuse.
        container.removeView(fragments.get(position)
                .getView());
    }
}
