/*
 * Checks DGAdNativeHelper's native ad and exit dialog inside the launched game. Ads come from
 * NativeAdNetwork.give, which seeds a placement, and views appear in DGAdUtils' ad layer. The
 * listener installed before each test records every close, as a string, in heard, in order.
 * Assertions read the helper's layouts directly, so they depend on its view ids, colours and
 * layout params.
 */
package com.ixnotia.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.mediation.network.NativeAdNetwork;
import com.renvirio.android.activity.GameHarness;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeHelperTest extends GameHarness {

    /** What the helper's listener heard. */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() {
        launch();
        DGAdNativeHelper.getInstance().setListener(new DGAdNativeHelperListener() {
            public void onCloseExit(boolean cancel) {
                heard.add("exit " + cancel);
            }

            public void onCloseNative(DGAdNativeHelper.NativeAd nativeAd) {
                // Records true when the closed ad is the helper's X ad.
                heard.add("native " + (nativeAd == DGAdNativeHelper.getNativeAdX()));
            }
        });
    }

    private static int background(View view) {
        // Assumes the helper set a plain colour background, so the drawable is a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void nativeAdIsRenderedThemedAndHidden() {
        NativeAdNetwork.give("native_game", "Title", "Text", "Install");
        DGAdNativeHelper.setNativeAdPlacement("native_game");
        // The y of 600 is measured up from the bottom of the real display. On a 1920-pixel-high
        // screen the top margin becomes 1920 − 600 = 1320.
        DGAdNativeHelper.setNativeAdRect(10, 600, 300, 200, true);
        DGAdNativeHelper.showNativeAd(false, DGAdNativeHelper.nativeTheme, "tok");
        idle();
        RelativeLayout layout = DGAdNativeHelper.getNativeAd().getAdLayout();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.y - 600, ((RelativeLayout.LayoutParams) layout.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Title", ((TextView) layout.findViewById(R.id.native_title)).getText().toString());
        assertEquals("Install", ((Button) layout.findViewById(R.id.native_cta)).getText().toString());
        // nativeTheme's background comes out as the opaque form of 213368, the way
        // DGAdUtils.colorFromHexRGB builds it.
        assertEquals(0xFF000000 | 213368, background(layout));
        // The call-to-action button is stretched to the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.findViewById(R.id.native_cta).getLayoutParams().width);

        View adView = layout.findViewById(R.id.native_title);
        // Showing again while an ad is up keeps the same views (the assertSame) and only applies
        // the X theme, whose title colour is opaque 460551.
        DGAdNativeHelper.showNativeAd(true, DGAdNativeHelper.nativeXTheme, "tok2");
        assertSame(adView, layout.findViewById(R.id.native_title));
        assertEquals(0xFF000000 | 460551, ((TextView) adView).getCurrentTextColor());

        // Hiding with true removes the ad view as well as hiding the layout.
        DGAdNativeHelper.hideNativeAd(true);
        assertEquals(View.GONE, layout.getVisibility());
        assertNull(layout.findViewById(R.id.native_title));
        // No second ad was given to the network, so this show leaves the layout INVISIBLE.
        DGAdNativeHelper.showNativeAd(false, null, "tok");
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    @Test
    public void plainExitDialogHasA90DpAdAreaAndReportsTheChoice() {
        // No ad was given, so the exit layout has an empty ad area.
        DGAdNativeHelper.showExitNativeDlg(DGAdNativeHelper.nativeTheme, "tok");
        RelativeLayout exit = DGAdNativeHelper.getExitLayout();
        assertNull(exit.findViewById(R.id.native_title));
        // 90 dp converted as DGAdDips does. At density 2.0 that is round(90 × 2.0) = 180 pixels.
        assertEquals(Math.round(90 * activity.getResources().getDisplayMetrics().density),
                exit.findViewById(R.id.native_ad).getLayoutParams().height);
        // Calling showExitDlg while the exit layout is up detaches it.
        DGAdNativeHelper.showExitDlg();
        assertNull(exit.getParent());

        DGAdNativeHelper.showExitDlg();
        DGAdNativeHelper.getExitLayout().findViewById(R.id.yes).performClick();
        // Two closes are recorded in this order, and the ad layer ends with no views.
        assertEquals(Arrays.asList("exit true", "exit false"), heard);
        assertEquals(0, DGAdUtils.getAdParentLayout().getChildCount());
    }

    @Test
    public void themeKeysApplyOneByOne() {
        NativeAdNetwork.give("native_0", "Title", "Text", "Install");
        // With no placement set, the ad seeded for native_0 is the one shown.
        DGAdNativeHelper.showNativeAd(false, null, "tok");
        DGAdNativeHelper.NativeAd ad = DGAdNativeHelper.getNativeAd();
        TextView title = (TextView) ad.getAdLayout().findViewById(R.id.native_title);
        TextView text = (TextView) ad.getAdLayout().findViewById(R.id.native_text);
        int original = title.getCurrentTextColor();

        // The theme string lacks its closing brace, so nothing is applied and the content colour
        // stays as it was.
        ad.setNativeTheme("{\"color_title\":255, \"color_content\":255");
        assertEquals(original, text.getCurrentTextColor());

        // A non-numeric colour skips only its own key. color_content still applies: 0xFF000000 |
        // 255 = 0xFF0000FF.
        ad.setNativeTheme("{\"color_title\":\"red\",\"color_content\":255}");
        assertEquals(original, title.getCurrentTextColor());
        assertEquals(0xFF0000FF, text.getCurrentTextColor());
        // The skipped key is logged under DGAd with the setNativeTheme:color_title: prefix.
        assertTrue(logs("DGAd").get(logs("DGAd").size() - 1).startsWith("setNativeTheme:color_title:"));

        ((ViewGroup) title.getParent()).removeView(title);
        // A theme key whose view is missing logs that the view was not found instead of failing.
        ad.setNativeTheme("{\"color_title\":255}");
        assertTrue(logs("DGAd").contains("native_title not found!"));
    }
}
