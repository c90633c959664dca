// Stand-in for the Spread house banner: it has no banner data, so it stays GONE.
package com.g6677.game.spread;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class SpreadBanner extends FrameLayout {
    private static SpreadBanner instance;

    private SpreadBanner(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public static SpreadBanner getInstance(Context context) {
        if (instance == null) {
            instance = new SpreadBanner(context);
        }
        return instance;
    }

    public void checkBannerShow() {
        Log.d("SpreadBanner", "checkBannerShow");
        setVisibility(GONE);
    }
}
