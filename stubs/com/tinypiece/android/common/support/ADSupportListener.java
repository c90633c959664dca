// Stand-in for the tinypiece common library's ad events: what ADSupport tells the game.
package com.tinypiece.android.common.support;

import android.widget.FrameLayout;

public interface ADSupportListener {

    void onBannerDidLoad(String token, boolean isHBanner);

    void onBannerDidShow(String token, boolean isHBanner);

    void onBannerDidHide(boolean isHBanner);

    void onBannerDidClick(String token, boolean isHBanner);

    void onBannerFailToLoad(String token, boolean isHBanner);

    void checkSpreadBannerShow(FrameLayout spreadBanner);

    void onInterstitialDidShow(String token);

    void onInterstitialDidClick(String token);

    void onInterstitialDidDismiss(String token);

    void onVideoDidShow(String token);

    void onVideoDidComplete(String token);

    void onVideoDidClose(String token);

    void onVideoDidFailToPlay(String token);

    void onNativeDidShow(String token);

    void onNativeDidClick(String token);

    void onExitDialogDidCancel();

    void onPauseDialogDidShow();

    void onPauseDialogDidClose();

    void tapjoyContentIsReady();

    void addTapjoyCurrency(int point);
}
