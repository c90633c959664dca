// Stand-in for the tinypiece common library's UI helper: keeps the game's main view immersive.
package com.tinypiece.android.common.support;

import android.view.View;

public class UISupport {

    private static UISupport sInstance = null;

    private View mMainView = null;

    public static synchronized UISupport getInstance() {
        if (sInstance == null) {
            sInstance = new UISupport();
        }
        return sInstance;
    }

    public void setMainView(View mainView) {
        mMainView = mainView;
    }

    /** Hides the status and navigation bars, sticky immersive, on the main view. */
    public void hideSystemUI() {
        if (mMainView != null) {
            mMainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
