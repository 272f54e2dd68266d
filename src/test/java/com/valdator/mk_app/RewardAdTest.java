/*
 * Checks the reward-ad paths over admanager. initAd answers true for each type, and Toutiao shows
 * at once. GDT and type 4 show only a preloaded ad, and otherwise fall back to the Toutiao
 * placement saved by an earlier type-1 loadRewardAd.
 */
package com.valdator.mk_app;

import static com.valdator.mk_app.Start.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    private static final String INIT = ad("initAd", 1, "");
    /**
     * Used only to store 9001 as the placement that later fallbacks play.
     */
    private static final String SAVE_TOUTIAO_PLACEMENT = ad("loadRewardAd", 1, "9001");

    private static List<String> played(String placementId, String id) {
        // The four lines a played reward prints after its answer: the exposure event, the verified
        // and close callbacks with the answered id, and an empty overlay once the ad closes.
        return List.of("dart admanager onAdEvent {event=2, placement_id=" + placementId + "}",
                "dart admanager onRewardAdVerified " + id, "dart admanager onRewardAdClose " + id, "overlay 0");
    }

    @Test
    public void initAdAnswersTrueForEveryTypeAndRequestPermissionAfterToutiao() throws Exception {
        Start start = Start.run(INIT, ad("initAd", 4, ""), ad("initAd", 2, ""), "admanager request_permission {}");

        for (int step = 1; step <= 4; step++) {
            assertEquals("success true", start.answers.get(step));
        }
    }

    @Test
    public void toutiaoRewardAnswersItsIdAndPlaysOrFailsWithTheSdksCode() throws Exception {
        Start start = Start.run(INIT, ad("showRewardAd", 1, "9002"), ad("showRewardAd", 1, ""));

        String id = start.answered(2);
        assertEquals("[2] success " + id, start.printed(2).get(0));
        assertEquals(played("9002", id), start.printed(2).subList(1, 5));
        // The empty placement fails on Toutiao's path with code 101 and a message that ends in the
        // empty placement.
        assertEquals("error 101 placement id is not a number: ", start.answers.get(3));
    }

    @Test
    public void gdtRewardShowsTheLoadedAdAndFallsBackToToutiaoUntilTheReloadHasLanded() throws Exception {
        Start start = Start.run(INIT, SAVE_TOUTIAO_PLACEMENT, ad("loadRewardAd", 3, "3001"), ad("showRewardAd", 3, "3001"),
                ad("showRewardAd", 3, "3001"), "wait 1000", ad("showRewardAd", 3, "3001"));

        String first = start.answered(4);
        assertEquals(played("3001", first), start.printed(4).subList(1, 5));
        // Step 5 comes before the 3001 reload has landed, so the fallback plays. After step 6
        // waits a second, step 7 plays a new 3001 ad.
        assertEquals(played("9001", start.answered(5)), start.printed(5).subList(1, 5));
        String reloaded = start.answered(7);
        assertNotEquals(first, reloaded);
        assertEquals(played("3001", reloaded), start.printed(7).subList(1, 5));
    }

    @Test
    public void gdtRewardPastItsExpiryIsNotShownButReloaded() throws Exception {
        // 1800000 ms is 30 minutes on the looper clock, so step 5 falls back while a reload
        // starts, and step 6 plays the fresh ad.
        Start start = Start.run(INIT, SAVE_TOUTIAO_PLACEMENT, ad("loadRewardAd", 3, "3001"), "wait 1800000",
                ad("showRewardAd", 3, "3001"), ad("showRewardAd", 3, "3001"));

        assertEquals(played("9001", start.answered(5)), start.printed(5).subList(1, 5));
        assertEquals(played("3001", start.answered(6)), start.printed(6).subList(1, 5));
    }

    @Test
    public void kuaishouRewardPlaysOnceLoadedLoadsTheNextOnCloseAndElseFallsBack() throws Exception {
        Start start = Start.run(INIT, SAVE_TOUTIAO_PLACEMENT, ad("initAd", 4, ""), ad("showRewardAd", 4, "4001"),
                ad("loadRewardAd", 4, "4001"), ad("showRewardAd", 4, "4001"), ad("showRewardAd", 4, "4001"));

        // Step 4 shows before any type 4 ad is loaded, so it falls back. Step 7 comes right after
        // step 6 and still plays 4001, because closing step 6's ad loaded the next one.
        assertEquals(played("9001", start.answered(4)), start.printed(4).subList(1, 5));
        assertEquals(played("4001", start.answered(6)), start.printed(6).subList(1, 5));
        assertEquals(played("4001", start.answered(7)), start.printed(7).subList(1, 5));
    }
}
