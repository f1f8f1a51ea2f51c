/*
 * Reads this app's own version name from the package manager.
 */
package com.meta.chat.ad;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The versionName of this package, or an empty string when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string, never this exception, when the package lookup fails.
            return "";
        }
    }
}
