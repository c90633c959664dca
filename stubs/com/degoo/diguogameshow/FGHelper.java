// Stand-in for the Melteno GameShow helper: no Play services here, so no Google ad id is read; records the device id.
package com.degoo.diguogameshow;

import android.content.Context;
import android.util.Log;

public class FGHelper {
    public static void getGoogleAdId(Context context, FGOnDeviceIdsRead callback) {
        callback.onGoogleAdIdRead(null);
    }

    public static void setDeviceIdEx(String deviceId) {
        Log.d("FGHelper", "setDeviceIdEx " + deviceId);
    }
}
