/*
 * Checks splash and full-screen ads by step. A splash shows in the overlay and answers its id once
 * both its load and its show have come, in either order. A skip, a click followed by one second,
 * or five seconds of looper time removes the splash and loads the next. Full-screen ads play
 * without adding anything to the overlay.
 */
package com.valdator.mk_app;

import static com.valdator.mk_app.Start.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAndFullScreenAdTest {
    private static final String INIT = ad("initAd", 1, "");

    @Test
    public void splashLoadedThenShownAnswersItsIdOverFlutterAndASkipLoadsTheNext() throws Exception {
        Start start = Start.run(INIT, ad("loadSplashAd", 1, "8001"), ad("showSplashAd", 1, "8001"), "skip",
                ad("showSplashAd", 1, "8001"));

        // A load on its own answers empty and adds nothing to the overlay.
        assertEquals(List.of("[2] success", "overlay 0"), start.printed(2));
        String id = start.answered(3);
        assertEquals(32, id.length());
        assertEquals(List.of("[3] success " + id, "overlay 1"), start.printed(3));
        // The skip at step 4 removes the splash, and step 5 gets a different id, so a new splash
        // was loaded.
        assertEquals(List.of("overlay 0"), start.printed(4));
        assertNotEquals(id, start.answered(5));
        assertEquals(List.of("[5] success " + start.answered(5), "overlay 1"), start.printed(5));
    }

    @Test
    public void splashShownThenLoadedAnswersWhenItShowsAndAClickRemovesItASecondLater() throws Exception {
        Start start = Start.run(INIT, ad("showSplashAd", 1, "8001"), ad("loadSplashAd", 1, "8001"), "click", "wait 999",
                "wait 1");

        assertEquals(List.of("overlay 0"), start.printed(2));
        // The show came first, so its answer waits: step 3's load answers itself, and then step 2
        // gets the id.
        assertEquals(List.of("[3] success", "[2] success " + start.answered(2), "overlay 1"), start.printed(3));
        assertEquals(List.of("dart admanager onAdEvent {event=3, placement_id=8001}", "overlay 1"), start.printed(4));
        assertEquals(List.of("overlay 1"), start.printed(5));
        // The click leaves the splash up, it is still there 999 ms later, and the final
        // millisecond removes it.
        assertEquals(List.of("overlay 0"), start.printed(6));
    }

    @Test
    public void splashTimeOverRemovesItAndLoadsTheNextAndAFailedLoadAnswersEmpty() throws Exception {
        Start start = Start.run(INIT, ad("showSplashAd", 1, ""), ad("loadSplashAd", 1, ""), ad("loadSplashAd", 1, "8001"),
                ad("showSplashAd", 1, "8001"), "wait 5000", ad("showSplashAd", 1, "8001"));

        // Both empty-placement steps answer empty once the load fails: the load itself first, then
        // the show that was waiting.
        assertEquals(List.of("[3] success", "[2] success", "overlay 0"), start.printed(3));
        // After 5000 ms of looper time the shown splash is gone, and step 7 shows the one that was
        // loaded next.
        assertEquals(List.of("overlay 0"), start.printed(6));
        assertNotEquals(start.answered(5), start.answered(7));
        assertEquals(List.of("[7] success " + start.answered(7), "overlay 1"), start.printed(7));
    }

    @Test
    public void fullScreenShowPlaysTheLoadedAdAndLoadsTheNextWhoseFailureIsOnlyAnEvent() throws Exception {
        Start start = Start.run(INIT, ad("loadFullScreenAd", 1, "6001"), ad("showFullScreenAd", 1, "6001"),
                ad("showFullScreenAd", 1, ""), ad("loadFullScreenAd", 1, ""));

        assertEquals(List.of("overlay 0"), start.printed(2));
        String id = start.answered(3);
        assertEquals(List.of("[3] success " + id, "dart admanager onAdEvent {event=2, placement_id=6001}", "overlay 0"),
                start.printed(3));
        assertNotEquals(id, start.answered(4));
        List<String> shownThenFailed = start.printed(4);
        assertEquals("[4] success " + start.answered(4), shownThenFailed.get(0));
        // Step 4 plays the ad preloaded for 6001, then starts a load for its own empty placement.
        // That load fails only as an event, and no answer carries the failure.
        assertTrue(shownThenFailed.get(1).matches("dart admanager onFullScreenAdError \\w{32}"));
        assertEquals(List.of("dart admanager onAdEvent {event=2, placement_id=6001}", "overlay 0"),
                shownThenFailed.subList(2, 4));
        List<String> failed = start.printed(5);
        assertTrue(failed.get(0).matches("dart admanager onFullScreenAdError \\w{32}"));
        // A direct load with the empty placement sends the error event and also answers error 101.
        assertEquals(List.of("[5] error 101 placement id is not a number:", "overlay 0"), failed.subList(1, 3));
    }
}
