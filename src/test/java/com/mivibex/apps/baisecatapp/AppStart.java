package com.mivibex.apps.baisecatapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, left out of the test run: mvn -B test -Dtest=AppStart -Drom=vivo. It sets the
 * phone's maker from -Drom, starts MyApplication and MainActivity through Robolectric, plays Dart's
 * part on the channels and prints what came once the push delays have passed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() throws Exception {
        String rom = System.getProperty("rom", "vivo");
        ShadowBuild.setManufacturer(rom);
        ShadowBuild.setBrand(rom);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();

        List<Object> events = new ArrayList<>();
        messenger.listen("plugins.flutter.zll/my_push_message", event -> {
            events.add(event);
            System.out.println("event: " + event);
        });
        Object romName = messenger.invokeMethod("plugins.flutter.zll/my_device", "getDeviceRomName", null).value;
        System.out.println("getDeviceRomName: \"" + romName + "\"");

        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println(events.size() + " event(s) from the push service for " + rom);
    }
}
