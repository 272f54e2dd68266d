/*
 * Each test sets up the shadowed device between admanager calls and checks the answers by step
 * number. Device steps are numbered too but do not launch the app, so the first admanager step
 * launches it.
 */
package com.valdator.mk_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    @Test
    public void getImeiAnswersTheDeviceIdOnlyWithThePhoneStatePermission() throws Exception {
        Start start = Start.run("device imei 861234567890123", "admanager getImei {}",
                "device grant android.permission.READ_PHONE_STATE", "admanager getImei {}");

        // Step 2 runs before the permission is granted, so the shadow withholds the id and the
        // answer is empty. Step 4 comes after the grant in step 3.
        assertEquals("success ", start.answers.get(2));
        assertEquals("success 861234567890123", start.answers.get(4));
    }

    @Test
    public void getMacAnswersTheWifiAddressOrNothing() throws Exception {
        Start start = Start.run("admanager getMac {}", "device mac 3c:5a:b4:01:02:03", "admanager getMac {}");

        // Before step 2 sets the Wi-Fi connection info, getMac answers an empty string.
        assertEquals("success ", start.answers.get(1));
        assertEquals("success 3c:5a:b4:01:02:03", start.answers.get(3));
    }

    @Test
    public void requestReviewOpensThisAppInTheMarketAppOnlyWhenItIsInstalled() throws Exception {
        Start start = Start.run("admanager isYYBInstalled {}", "admanager requestReview {}",
                "device install com.tencent.android.qqdownloader", "admanager isYYBInstalled {}",
                "admanager requestReview {}");

        assertEquals("success false", start.answers.get(1));
        assertEquals("success false", start.answers.get(2));
        assertEquals("success true", start.answers.get(4));
        assertEquals("success true", start.answers.get(5));
        // Only step 5's review opens an activity; step 2, made while the market app is absent,
        // starts none. The URI carries this app's package as the details id, the market app as the
        // target package, and flag 0x10000000, FLAG_ACTIVITY_NEW_TASK.
        assertEquals(1, start.out.stream().filter(line -> line.startsWith("started ")).count());
        assertTrue(start.out.contains("started market://details?id=com.valdator.mk_app#Intent;launchFlags=0x10000000;package=com.tencent.android.qqdownloader;end"));
    }

    @Test
    public void anUnknownMethodIsNotImplementedAndACallWithoutArgumentsAnError() throws Exception {
        Start start = Start.run("admanager other {}", "admanager getMac");

        assertEquals("notImplemented", start.answers.get(1));
        // "admanager getMac" has no third word, so Start sends null arguments, and the answer has
        // the error code "error".
        assertTrue(start.answers.get(2).startsWith("error error "));
    }
}
