package com.cylerel.wallet.maintab;

import com.lormetec.base.common.log.L;

/**
 * Fragment hosted in a ViewPager that loads its data the first time it becomes visible.
 */
public class ViewpagerFragment extends BaseFragment {
    /**
     * This is set once initData has run, so later visibility changes do not reload data.
     */
    protected boolean dataLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
//        如果是第一次显示就只执行initData()
        if (isVisibleToUser && isPrepared && !dataLoaded) {
            L.i(initTag() + "-ViewpagerFragment--" + "setUserVisibleHint()--fragment可见");
            // If the fragment is not prepared when it becomes visible, loading waits for a later
            // visible hint.
            initData();
            dataLoaded = true;
        } else {
            L.i(initTag() + "-ViewpagerFragment--" + "setUserVisibleHint()--fragment不可见");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
