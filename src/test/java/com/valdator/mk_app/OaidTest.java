/*
 * Registers the OAID provider before launching, then polls up to five seconds of real time for
 * Umeng's answer. Step 3 then asks for the OAID over the admanager channel.
 */
package com.valdator.mk_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Umeng keeps the OAID that it first found for the rest of the process, so this test has a class,
 * and so a JVM (surefire's reuseForks=false), of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OaidTest {
    @Test
    public void getOaidAnswersWhatTheMakersServiceGives() throws Exception {
        // Step 1 only sets up the device, so step 2 launches the app after the provider exists.
        // Lazy loading keeps the Application from being made any earlier.
        Start start = Start.run("device oaid 6f1c2e0a-0b57", "appmanager other");
        for (int tries = 0; MkApplication.getOaid() == null && tries < 100; tries++) {
            Thread.sleep(50);
        }
        start.play(List.of("admanager getOaid {}"));

        assertEquals("success 6f1c2e0a-0b57", start.answers.get(3));
    }
}
