package com.cylerel.wallet.model.constants;

/**
 * Older name of model.constant.AvatarResources; everything is inherited from there.
 */
public class AvatarResources extends com.cylerel.wallet.model.constant.AvatarResources {
	public static final String KEY_FIRST_PAGE_DATA = FIRST_PAGE_DATA;
}
