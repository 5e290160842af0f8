/*
 * Declares a single no-argument callback, onEvent, for implementers to receive.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

/**
 * 资产详情的回调
 */
public interface AssetDetailsCallback {

    void onEvent();
}
