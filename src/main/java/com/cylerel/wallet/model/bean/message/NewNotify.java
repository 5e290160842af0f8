/*
 * Event carrying one flag that is fixed at construction and read through getMsg; with no setter,
 * each value needs a new event.
 */
package com.cylerel.wallet.model.bean.message;

import com.lormetec.base.common.event.ProEvent;

public class NewNotify extends ProEvent{
    private boolean newMsg;

    public NewNotify(boolean newMsg) {
        this.newMsg=newMsg;
    }
    public boolean getMsg(){
        return newMsg;
    }
}
