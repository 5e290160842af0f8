/*
 * Carries one boolean, fixed by the constructor and read back by getMsg, as a ProEvent subtype.
 */
package com.cylerel.wallet.model.bean.findpage;

import com.lormetec.base.common.event.ProEvent;

public class FindFragUpdateData extends ProEvent {
    private boolean mMsg;
    public FindFragUpdateData(boolean msg){
        mMsg = msg;
    }

    public boolean getMsg() {
        return mMsg;
    }
}
