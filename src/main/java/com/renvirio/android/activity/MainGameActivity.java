package com.renvirio.android.activity;

/**
 * The launcher activity of the Android build.
 */
public class MainGameActivity extends AppActivity {

    @Override
    public int getPlatform() {
        return 2;
    }
}
