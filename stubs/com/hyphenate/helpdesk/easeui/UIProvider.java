// Stand-in for the EaseMob (Hyphenate) helpdesk UI kit's UIProvider (not served by any registry): nothing to set up without a chat service.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider instance = new UIProvider();

    private UIProvider() {
    }

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
