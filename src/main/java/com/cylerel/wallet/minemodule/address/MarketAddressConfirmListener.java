package com.cylerel.wallet.minemodule.address;

import android.view.View;

/**
 * Confirm button of MarketAddActivity: the transfer screen opens with the typed market address.
 */
class MarketAddressConfirmListener implements View.OnClickListener {
    private final MarketAddActivity activity;

    MarketAddressConfirmListener(MarketAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToTransfer(activity.addressInput.getText().toString().trim());
    }
}
