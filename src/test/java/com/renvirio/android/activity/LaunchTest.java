/*
 * These tests check start-up. A launcher launch must create the Cocos2dx GL view and register the
 * activity with the share service, the ad utilities and the native ad API. The intent's "extra"
 * value must reach the game as the linker parameter. Without GLES 2 the activity must finish
 * during create, before any layout or analytics exist.
 */
package com.renvirio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dralerix.melteno.template.PubShareService;
import com.funkidsgame.android.footsurgery.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.melteno.nativeadscreen.NativeAdApi;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends GameHarness {

    @Test
    public void launcherStartsTheGameAndWiresItsServices() {
        launch();
        View gl = activity.findViewById(R.id.game_gl_surfaceview);
        assertTrue(gl instanceof Cocos2dxGLSurfaceView);
        assertSame(gl, ReflectionHelpers.getField(activity, "mGLSurfaceView"));
        assertSame(activity, PubShareService.getInstance().getGameHandler());
        assertSame(activity, DGAdUtils.getActivity());
        // The ad parent layout must sit directly under the window's content view.
        assertSame(activity.findViewById(android.R.id.content), DGAdUtils.getAdParentLayout().getParent());
        assertSame(activity.findViewById(R.id.nativeContentLayout),
                ReflectionHelpers.getField(NativeAdApi.getInstance(), "mNativeContentlayout"));
        assertTrue(logs("ADSupport").contains("showBanner 30.0"));
        assertEquals(activity.getPackageName(), AppActivity.Package_Name);
    }

    @Test
    public void launchExtraIsHandedToTheGameAsLinkerParameter() {
        launch(launcherIntent().putExtra("extra", "level=3"));
        // The linker parameter must be the first thing the native side receives.
        assertEquals("linker level=3", game.get(0));
    }

    @Test
    public void withoutGles2TheActivityFinishesBeforeAnyServiceStarts() {
        // 0x10001 encodes OpenGL ES 1.1, below the 2.0 that freshProcess sets.
        setGlEsVersion(0x10001);
        // Only create() is run, because the activity is expected to finish inside it.
        activity = Robolectric.buildActivity(MainGameActivity.class, launcherIntent()).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.glContentLayout));
        assertTrue(logs("FlurryAgent").isEmpty());
        assertFalse(PubShareService.getInstance().getGameHandler() == activity);
    }
}
