// Stand-in for the Umeng push SDK's UTrack (not served by any registry): no push server here, so click tracking is a no-op.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;
import com.umeng.message.a.a_2;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(a msg) {
    }

    public void trackMsgClick(a_2 msg) {
    }
}
