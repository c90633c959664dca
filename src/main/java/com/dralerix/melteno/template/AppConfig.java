/*
 * Exposes configuration values held in native code through static native methods: ad placement
 * settings, feature switches, and the fields of one custom cross-promotion entry. Three key-based
 * lookups take a caller-supplied fallback, and one-argument overloads fill in a fixed fallback for
 * each. Every native method needs its implementing library loaded first, or the call throws
 * UnsatisfiedLinkError.
 */
package com.dralerix.melteno.template;

public class AppConfig {

    public static native String getCBInterstitialLocation();
    public static native float getCBInterstitialRate();
    public static native float getHBannerShowTime();
    public static native boolean getIsLocalCBInterstititial();
    public static native boolean getIsStartInterstitial();
    public static native boolean getIsRatingPage();
    public static native boolean getIsMoreGame();
    public static native boolean getIsFriendGame();
    public static native boolean getIsChargingBoost();
    public static native boolean getIsRewardVideo();
    public static native boolean getIsCBVideoFirst();
    public static native boolean getIsStickee();
    public static native boolean getIsGameWall();
    public static native float getCBVideoRate();
    public static native int getCustomCBDataTheId();
    public static native String getCustomCBDataName();
    public static native String getCustomCBDataStoreURL();
    public static native String getCustomCBDataBundleId();
    public static native String getCustomCBDataLocalImagePath();
    public static native void setCurrentCustomCBShowed();

    /**
     * In each key-based lookup, the second argument is the fallback value passed across to the
     * native side along with the key.
     */
    public static native boolean getGameFunctionSettingBool(String key, boolean defaultJudge);
    public static native String getGameFunctionSettingString(String key, String defaultText);
    public static native float getGameFunctionSettingFloat(String key, float defaultNumber);

    /**
     * Passes false as the fallback.
     */
    public static boolean getGameFunctionSettingBool(String key) {
        return getGameFunctionSettingBool(key, false);
    }

    /**
     * Passes null as the fallback, so callers of this overload must handle a null result.
     */
    public static String getGameFunctionSettingString(String key) {
        return getGameFunctionSettingString(key, null);
    }

    /**
     * Passes 0.0f as the fallback, so a caller cannot tell a stored zero from the fallback.
     */
    public static float getGameFunctionSettingFloat(String key) {
        return getGameFunctionSettingFloat(key, 0.0f);
    }
}
