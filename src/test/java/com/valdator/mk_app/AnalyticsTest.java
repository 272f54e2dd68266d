/*
 * Launches the app with a harmless call, then moves the main looper clock by 1000 ms, then stops
 * the activity. It checks that Umeng's stored session spans at least that second.
 */
package com.valdator.mk_app;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Umeng sets its session up once a process, so this test has a class, and so a JVM (surefire's
 * reuseForks=false), of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void umengRecordsTheSessionOfAResumeAndAPause() throws Exception {
        Start.run("appmanager other", "wait 1000", "background");

        SharedPreferences record = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0);
        // The end time may be stored after the step returns, so this polls up to 100 times at 50
        // ms, five seconds in all. A key that is still missing reads as 0 and fails the check.
        for (int tries = 0; !record.contains("session_end_time") && tries < 100; tries++) {
            Thread.sleep(50);
        }
        assertTrue(record.getLong("session_end_time", 0) - record.getLong("session_start_time", 0) >= 1000);
    }
}
