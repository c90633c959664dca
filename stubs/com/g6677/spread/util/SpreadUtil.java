// Stand-in for the Spread SDK utilities: the app's version name.
package com.g6677.spread.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SpreadUtil {
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
