/*
 * Drives the appmanager channel through Start. A screenshot taken with an empty ad overlay sends
 * only the Flutter view, as JPEG, and answers true. The two notification methods answer false, the
 * same as an unknown method.
 */
package com.valdator.mk_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    @Test
    public void takeScreenshotSendsTheFlutterViewAsJpegAndNoAdCaptureWithoutAds() throws Exception {
        Start start = Start.run("appmanager takeScreenshot");

        assertEquals("success true", start.answers.get(1));
        // "JPEG" means Start saw the bytes begin with FF D8; only the byte count is printed.
        assertTrue(start.out.stream().anyMatch(line -> line.matches("dart appmanager onFlutterScreenshot byte\\[\\d+] JPEG")));
        assertFalse(start.out.stream().anyMatch(line -> line.contains("onAdScreenshot")));
    }

    @Test
    public void notificationsAndAnyOtherMethodAnswerFalse() throws Exception {
        Start start = Start.run("appmanager requestNotification", "appmanager sendNotification", "appmanager other");

        for (int step = 1; step <= 3; step++) {
            assertEquals("success false", start.answers.get(step));
        }
    }
}
