/*
 * A pager adapter that reports one page and hands out a FragmentPrice for it. getItem caches the
 * fragment for each position in a SparseArray, so repeated calls for position 0 return the same
 * instance, and currentFragment points at the one returned last.
 */
package com.cylerel.wallet.firstmodule.wealth.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cylerel.wallet.maintab.ViewpagerFragment;

public class WealthGraphPager extends FragmentPagerAdapter {

    public WealthGraphPager(FragmentManager fm) {
        super(fm);
    }

    ViewpagerFragment currentFragment;
    SparseArray<ViewpagerFragment> fragments = new SparseArray<>();

    @Override
    public ViewpagerFragment getItem(int position) {
        currentFragment = fragments.get(position);
        if (currentFragment == null) {
            currentFragment = new FragmentPrice();
            fragments.put(position, currentFragment);
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
