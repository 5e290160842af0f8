// Stand-in for the Umeng share SDK's UMShareAPI (not served by any registry): isInstall asks the package manager for the platform's app; no share flow is ever pending.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Whether the app the platform shares through is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String appPackage;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                appPackage = "com.tencent.mm";
                break;
            default:
                appPackage = "com.tencent.mobileqq";
                break;
        }
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Finishes a share flow that went through the platform app; the stand-in never starts one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
