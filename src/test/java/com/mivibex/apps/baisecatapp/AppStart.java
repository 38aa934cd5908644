package com.mivibex.apps.baisecatapp;

import org.junit.Test;

/**
 * The app's start, left out of the test run: mvn -B test -Dtest=AppStart -Drom=vivo. It sets the
 * phone's maker from -Drom, starts MyApplication and MainActivity through Robolectric, plays Dart's
 * part on the channels and prints what came once the push delays have passed.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String rom = System.getProperty("rom", "vivo");
        start(rom, null);
        System.out.println("getDeviceRomName: \"" + call(DEVICE, "getDeviceRomName", null) + "\"");
        awaitEvents(Integer.MAX_VALUE, 6000);
        for (Object event : events) {
            System.out.println("event: " + event);
        }
        System.out.println(events.size() + " event(s) from the push service for " + rom);
    }
}
