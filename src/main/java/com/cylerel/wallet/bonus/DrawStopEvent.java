/*
 * Event carrying one boolean, fixed at construction and read back through getMsg.
 */
package com.cylerel.wallet.bonus;

import com.lormetec.base.common.event.ProEvent;

public class DrawStopEvent extends ProEvent{
    private boolean mMsg;

    public DrawStopEvent(boolean msg) {
        mMsg = msg;
    }

    public boolean getMsg() {
        return mMsg;
    }
}
