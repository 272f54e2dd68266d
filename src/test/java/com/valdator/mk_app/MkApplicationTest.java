/*
 * Checks MkApplication's two outputs through Start. The OAID stays null when no maker's provider
 * exists. The lifecycle counter sends foreground, background and foreground across launch, stop
 * and restart.
 */
package com.valdator.mk_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MkApplicationTest {
    @Test
    public void getOaidAnswersNullWhereTheDeviceOffersNone() throws Exception {
        Start start = Start.run("appmanager other");
        // A real-time sleep, not a looper wait, to give Umeng's lookup time to answer before step
        // 2 asks for the OAID.
        Thread.sleep(1000);
        start.play(List.of("admanager getOaid {}"));

        assertEquals("success null", start.answers.get(2));
    }

    @Test
    public void flutterHearsWhenTheAppComesToAndLeavesTheForeground() throws Exception {
        Start start = Start.run("appmanager other", "background", "foreground");

        List<String> heard = start.out.stream().filter(line -> line.startsWith("dart appmanager on"))
                .map(String::trim).collect(Collectors.toList());
        assertEquals(List.of("dart appmanager onForeground", "dart appmanager onBackground", "dart appmanager onForeground"), heard);
    }
}
