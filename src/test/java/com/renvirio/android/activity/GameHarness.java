/*
 * GameHarness is the shared Robolectric base for the activity tests. Its @Before resets the static
 * singletons of the ad, native-ad and promotion classes by field name, and clears the recorded
 * game lines and the alert setting, so no state carries between tests. Tests then call launch() or
 * build the activity themselves, run posted work with idle(), and read ShadowLog messages by tag
 * through logs(). The two shadows stand in for the game's native entry points and its settings,
 * and they are the only source of the game list and the 30 s banner time.
 */
package com.renvirio.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.degoo.diguogameshow.MeltenoGameShow;
import com.dralerix.melteno.template.AppConfig;
import com.dralerix.melteno.template.DDJni;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdNativeHelper;
import com.mediation.network.NativeAdNetwork;
import com.melteno.nativeadscreen.NativeAdApi;
import com.tinypiece.android.common.support.ADSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts MainGameActivity as the launcher does, each test in a fresh "process" (the game's
 * singletons dropped, as AppActivity.onDestroy's process kill drops them), with frames drawn as
 * on a device. The game's native side records what it is handed in {@link #game}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { GameHarness.ShadowDDJni.class, GameHarness.ShadowAppConfig.class })
public abstract class GameHarness {

    /** What the game's native side was handed, in order. */
    public static final List<String> game = new ArrayList<String>();

    // Set by launch(Intent). Stays null in a test that builds the activity without launch().
    protected ActivityController<MainGameActivity> controller;
    protected MainGameActivity activity;

    // Each native entry point is replaced by a recorder that appends "name arg" to game, so tests
    // can compare exact sequences.
    @Implements(DDJni.class)
    public static class ShadowDDJni {
        @Implementation
        protected static void nativeSetLinkerFromParam(String param) { game.add("linker " + param); }
        @Implementation
        protected static void nativeAddTapjoyCurrency(int point) { game.add("tapjoy " + point); }
        @Implementation
        protected static void nativePhotoIsPickedWithData(String path) { game.add("photo " + path); }
        @Implementation
        protected static void videoDismiss(int type) { game.add("videoDismiss " + type); }
        @Implementation
        protected static void hideLoadingIndicator() { game.add("hideLoadingIndicator"); }
    }

    /** The game's settings: ShowAlert as {@link #showAlert}, a 30 s banner time. */
    @Implements(AppConfig.class)
    public static class ShadowAppConfig {
        /**
         * Static, so a test must set it before launch() for the launch-time resume to see it.
         */
        public static boolean showAlert;
        @Implementation
        protected static boolean getGameFunctionSettingBool(String key, boolean defaultJudge) {
            // Only "ShowAlert" is overridden. Every other key gets the caller's default.
            return key.equals("ShowAlert") ? showAlert : defaultJudge;
        }
        @Implementation
        protected static float getHBannerShowTime() { return 30f; }
    }

    @Before
    public void freshProcess() {
        // game and showAlert are static and outlive a test, so they are reset here first.
        game.clear();
        ShadowAppConfig.showAlert = false;
        // Fields are reached by name. If a class renames one, ReflectionHelpers throws here rather
        // than leaving stale state behind.
        ReflectionHelpers.setStaticField(ADSupport.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NativeAdApi.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DGAdMediationManager.class, "mInstance", null);
        for (String field : new String[] { "mInstance", "mNativeAd", "mNativeAdExit", "mExitLayout", "mNativeAdX", "mNativeAdXLayout" }) {
            ReflectionHelpers.setStaticField(DGAdNativeHelper.class, field, null);
        }
        // The inventory map is emptied in place, not set to null.
        ReflectionHelpers.<Map<?, ?>>getStaticField(NativeAdNetwork.class, "sInventory").clear();
        ReflectionHelpers.setStaticField(MeltenoGameShow.class, "alert", null);
        // In reqGlEsVersion the major version sits in the high 16 bits, so 0x20000 means OpenGL ES
        // 2.0, which the game needs to start.
        setGlEsVersion(0x20000);
        // Views are laid out and drawn through real draw traversals, as on a device.
        ShadowView.setUseRealDrawTraversals(true);
    }

    // Sets the ConfigurationInfo that ActivityManager.getDeviceConfigurationInfo returns to the
    // activity.
    protected static void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    protected static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // This is the manifest's launcher intent. PackageManager returns null if the package
        // declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Launches the game with the launcher's intent and lets the main looper run. */
    protected MainGameActivity launch() {
        return launch(launcherIntent());
    }

    protected MainGameActivity launch(Intent intent) {
        // setup() runs the create, start, postCreate, resume and visible steps in order.
        controller = Robolectric.buildActivity(MainGameActivity.class, intent).setup();
        activity = controller.get();
        // Tasks posted during those steps are drained before the test looks at anything.
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper without advancing the clock.
        // Delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static ADSupport ads() {
        // Called without a context. Tests call it only after launch(), so it relies on the
        // instance the game set up.
        return ADSupport.getInstance(null);
    }
}
