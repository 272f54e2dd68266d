/*
 * Plays ad steps on an xhdpi screen, where density 2 doubles every dp size in pixels. Each test
 * first inits type 1, shows feed or banner ads at a fixed rectangle and clicks the ad shown last.
 * It then reads the overlay, which holds one container per shown ad, sized from the arguments,
 * with the ad view inside.
 */
package com.valdator.mk_app;

import static com.valdator.mk_app.Start.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FeedAndBannerAdTest {
    /**
     * This is step 1 of every test.
     */
    private static final String INIT = ad("initAd", 1, "");

    /** A feed or banner step at x 10, y 20, 300 by 150 dp. */
    private static String overlayAd(String method, int type, String placementId) {
        // Swaps the closing brace so the map also gets x, y, width and height. The sizes are
        // written with ".0" because a whole number parses as Integer and the handler then fails,
        // as the last test shows.
        return ad(method, type, placementId).replace("}", ", \"x\": 10.0, \"y\": 20.0, \"width\": 300.0, \"height\": 150.0}");
    }

    /** Checks that the overlay's child is a container of 300 by 150 dp at 10, 20 (density 2) that holds the ad. */
    private static void assertShownInItsContainer(Start start, int child) {
        ViewGroup container = (ViewGroup) start.overlay.getChildAt(child);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        // 300 by 150 dp becomes 600 by 300 px, and x 10, y 20 become margins 20 and 40.
        assertEquals(List.of(600, 300, 20, 40), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(1, container.getChildCount());
    }

    private static void assertShowsAndClicks(Start start, int showStep, String placementId) {
        String id = start.answered(showStep);
        // 32 word characters, the shape of the generated id.
        assertTrue(id.matches("\\w{32}"));
        // The show step's first printed line is its "[n] success id" answer, so get(1) is the
        // exposure event sent while the looper idled. The click step prints the click event first.
        assertEquals("dart admanager onAdEvent {event=2, placement_id=" + placementId + "}", start.printed(showStep).get(1));
        assertEquals("dart admanager onAdEvent {event=3, placement_id=" + placementId + "}", start.printed(showStep + 1).get(0));
    }

    @Test
    public void feedAdsOfToutiaoAndGdtShowInTheirContainerAndTheSecondReplacesTheFirst() throws Exception {
        Start start = Start.run(INIT, overlayAd("showFeedAd", 1, "7001"), "click");
        ViewGroup first = (ViewGroup) start.overlay.getChildAt(0);
        assertShowsAndClicks(start, 2, "7001");
        assertShownInItsContainer(start, 0);

        start.play(List.of(overlayAd("showFeedAd", 3, "7101"), "click"));
        assertShowsAndClicks(start, 4, "7101");
        // The GDT feed replaced the Toutiao one: the overlay still has one child, and it is not
        // the same container object.
        assertEquals(1, start.overlay.getChildCount());
        assertNotSame(first, start.overlay.getChildAt(0));
        assertShownInItsContainer(start, 0);
    }

    @Test
    public void bannerAdsOfToutiaoAndGdtShowInTheirContainerAndHideBannerAdRemovesIt() throws Exception {
        Start start = Start.run(INIT, overlayAd("showBannerAd", 1, "7002"), "click");
        assertShowsAndClicks(start, 2, "7002");
        assertShownInItsContainer(start, 0);

        start.play(List.of(overlayAd("showBannerAd", 3, "7102"), "click", "admanager hideBannerAd {}"));
        assertShowsAndClicks(start, 4, "7102");
        assertEquals(List.of("[6] success null", "overlay 0"), start.printed(6));
    }

    @Test
    public void hideFeedAdAndHideOverlayAdsRemoveTheirAds() throws Exception {
        Start start = Start.run(INIT, overlayAd("showFeedAd", 1, "7001"), overlayAd("showBannerAd", 3, "7102"),
                "admanager hideFeedAd {}", overlayAd("showFeedAd", 3, "7101"), "admanager hideOverlayAds {}");

        // After step 3 the feed and banner containers are both in the overlay; this third line
        // follows the answer and the exposure event.
        assertEquals("overlay 2", start.printed(3).get(2));
        // hideFeedAd takes out only the feed container and leaves the banner. hideOverlayAds at
        // step 6 clears both the later feed and the banner.
        assertEquals(List.of("[4] success null", "overlay 1"), start.printed(4));
        assertEquals(List.of("[6] success null", "overlay 0"), start.printed(6));
    }

    @Test
    public void takeScreenshotCapturesTheAdsFirstWhileAnyShow() throws Exception {
        Start start = Start.run(INIT, overlayAd("showBannerAd", 1, "7002"), "appmanager takeScreenshot",
                "admanager hideOverlayAds {}", "appmanager takeScreenshot");

        List<String> withAd = start.printed(3);
        // While an ad shows, the ad capture is sent before the Flutter capture. After
        // hideOverlayAds only the Flutter capture is sent, and the answer comes after it.
        assertTrue(withAd.get(0).matches("dart appmanager onAdScreenshot byte\\[\\d+] JPEG"));
        assertTrue(withAd.get(1).matches("dart appmanager onFlutterScreenshot byte\\[\\d+] JPEG"));
        assertTrue(start.printed(5).get(0).matches("dart appmanager onFlutterScreenshot byte\\[\\d+] JPEG"));
        assertEquals("[5] success true", start.printed(5).get(1));
    }

    @Test
    public void aWholeNumberSizeAnswersErrorAndAnotherTypeLoadsNothing() throws Exception {
        Start start = Start.run(INIT, overlayAd("showFeedAd", 1, "7001").replace("300.0", "300"),
                overlayAd("showBannerAd", 2, "7002"));

        // JSONObject parses 300 as an Integer, so the handler's cast to Double fails and the
        // answer carries the exception message.
        assertTrue(start.answers.get(2).startsWith("error error class java.lang.Integer cannot be cast to class java.lang.Double"));
        // Type 2 answers an empty id, and printed() trims away the trailing space. It still adds a
        // container, which stays empty.
        assertEquals(List.of("[3] success", "overlay 1"), start.printed(3));
        assertEquals(0, ((ViewGroup) start.overlay.getChildAt(0)).getChildCount());
    }
}
