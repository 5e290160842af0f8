/*
 * Supplies the two chart pages of the wealth ViewPager: position 0 makes a new FragmentIncome and
 * position 1 a new FragmentPrice. FragmentPagerAdapter calls getItem only when its FragmentManager
 * holds no fragment for that position yet.
 */
package com.cylerel.wallet.wealthmodule;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.cylerel.wallet.maintab.ViewpagerFragment;

/**
 * 切换不同曲线的适配器
 */
public class WealthGraphPager extends FragmentPagerAdapter {

	public WealthGraphPager(FragmentManager fm) {
		super(fm);
	}

	static SparseArray<ViewpagerFragment> fragmentCache = new SparseArray<ViewpagerFragment>();
	ViewpagerFragment currentFragment;

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public ViewpagerFragment getItem(int position) {
		switch (position) {
		case 0:
			currentFragment = new FragmentIncome();
			break;

		case 1:
			currentFragment = new FragmentPrice();
			break;
		// A position outside 0–1 returns the previously created fragment, or null if none was
		// made; getCount returning 2 keeps positions in range.
		default:
			break;
		}
		return currentFragment;
	}
}
