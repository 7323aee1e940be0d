// Stand-in for the private com.ken.androidkit library (not served): the running app's package info.
package com.ken.androidkit.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtil {

    public static PackageInfo getApkInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
