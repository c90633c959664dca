/*
 * Declares the activity calls that the native side makes beyond posting work to the handler
 * thread. These cover the message dialog, banner and native ads, game interstitials, reward
 * videos, Tapjoy rewards and analytics screens. The ad calls come in show, hide, pause and resume
 * groups, and readiness questions answer before a show call. MainGameActivity overrides
 * getPlatform to return 2.
 */
package com.dralerix.melteno.template;

/**
 * What the game's native side calls on the game activity: dialogs, ads, analytics screens and
 * rewards.
 */
public interface GameBaseHandlerInterface extends GameHandlerInterface {

    void showDialog(String pTitle, String pMessage);

    void loadAD();

    float showAD(boolean canShowNormalAD, boolean isHorizontal, int forceBanner);

    float showBanner(float duratrionTime, boolean isHBanner, boolean isNormalBanner, int forceBanner,
            String mobcoreToken, String supersonicToken);

    void pauseADBanner();

    void resumeADBanner();

    boolean hasNativeAd();

    void showNativeAD(String imgPath, float x, float y, float width, float height, String mobcoreToken);

    void hideNativeAD();

    void pauseNativeAD();

    void resumeNativeAD();

    boolean isGameInterstitialAdReady();

    boolean showGameInterstitialAd(String token);

    void setADLayoutUp(boolean isUp);

    void startGAIScreenForApp(String screenName);

    boolean isRewardVideoReady();

    void showRewardVideo();

    void setRewardVideoToken(String token);

    void setWillShowRewardInterstitial(boolean willShow);

    void pauseMCAdStickee();

    void resumeMCAdStickee();

    boolean hasTapjoyRewards();

    void showTapjoyRewards();

    /**
     * 1 for the Amazon build, 2 for the Android build.
     */
    int getPlatform();
}
