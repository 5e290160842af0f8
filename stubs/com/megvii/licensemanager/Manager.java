// Stand-in for the Megvii licence SDK's Manager (not served by any registry): there is no licence server here, so fetching grants nothing.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
