package com.mivibex.apps.baisecatapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as Robolectric builds it from the manifest, after the phone's maker is set, and
 * plays Dart's side on the channels through the Flutter stand-in's messenger.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    static final String EVENTS = "plugins.flutter.zll/my_push_message";
    static final String DEVICE = "plugins.flutter.zll/my_device";
    static final String PUSH = "plugins.flutter.zll/my_push";

    /** What Dart received on the event channel. */
    protected final List<Object> events = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BinaryMessenger messenger;
    private Set<Thread> threadsBefore;

    @Before
    public void rememberThreads() {
        threadsBefore = Thread.getAllStackTraces().keySet();
    }

    static void setMaker(String maker) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
    }

    /** Sets the maker, starts the app and MainActivity with the intent (may be null); Dart listens. */
    protected MainActivity start(String maker, Intent intent) {
        setMaker(maker);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        messenger.listen(EVENTS, events::add);
        return activity;
    }

    protected Object call(String channel, String method, Object arguments) {
        return messenger.invokeMethod(channel, method, arguments).value;
    }

    /**
     * Lets real time pass for the app's worker threads, running what they post to the main thread,
     * until Dart has received that many events or the time is up.
     */
    protected void awaitEvents(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (events.size() < count && System.currentTimeMillis() < end);
    }

    /**
     * Wakes the app's worker threads that this test started and waits them out, so that none acts
     * in the next test, then destroys the activity as the system would.
     */
    @After
    public void endThreadsAndActivity() throws InterruptedException {
        for (List<Thread> left = threadsStarted(); !left.isEmpty(); left = threadsStarted()) {
            for (Thread thread : left) {
                if (thread.getState() == Thread.State.TIMED_WAITING) {
                    thread.interrupt();
                }
                thread.join(50);
            }
        }
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private List<Thread> threadsStarted() {
        List<Thread> started = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && !threadsBefore.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                started.add(thread);
            }
        }
        return started;
    }
}
