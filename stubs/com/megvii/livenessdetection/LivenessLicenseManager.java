// Stand-in for the Megvii liveness SDK's LivenessLicenseManager (not served by any registry): no licence can be obtained here, so the cached licence is always refused.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry time of the cached licence; 0 means there is none. */
    public long checkCachedLicense() {
        return 0;
    }
}
