package com.cylerel.wallet.model.constant;

import com.cylerel.wallet.R;

/**
 * Avatars of transfer targets. AVATARS is index-aligned with ResourcesConstants.transfer_item3:
 * 0 new target, 1 own wallet, 2 market, 3 app contact, 4 wallet contact.
 */
public class AvatarResources {
	public static final int[] AVATARS = ResourcesConstants.transfer_item3;
	public static final int DEFAULT_AVATAR = R.drawable.default_icon;
	public static final int GOP_AVATAR = R.drawable.he_icon;
}
