/*
 * A fragment whose only behaviour is to hand BaseFragment its layout, fragment_qcoin_charge.
 */
package com.cylerel.wallet.firstmodule.chongzhi.qcoincharge;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;

public class QcoinChargeFragment extends BaseFragment {
    @Override
    public int layoutId() {
        return R.layout.fragment_qcoin_charge;
    }
}
