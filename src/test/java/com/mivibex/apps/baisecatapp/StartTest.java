/*
 * Checks what MyApplication does as it is created and what MainActivity's start leaves running:
 * the notification channel, KeepLive's notification and callback, push registration for the maker,
 * the keep-alive services and the Flutter channels. Tests that need only the application create it
 * through startApp, without any activity.
 */
package com.mivibex.apps.baisecatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fanjun.keeplive.KeepLive;
import com.mivibex.apps.baisecatapp.keeps.servers.LocalService;
import com.mivibex.apps.baisecatapp.keeps.servers.RemoteService;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The app's start, keep-alive and MainActivity's start. */
public class StartTest extends AppTest {

    /**
     * The application is created lazily on first access, so the maker must be set before
     * getApplication for MyApplication to see it.
     */
    private static Application startApp(String maker) {
        setMaker(maker);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void miuiStartCreatesChannelStartsKeepLiveAndRegistersMiPush() {
        Application app = startApp("Xiaomi");
        // LocalService's notifications use this same channel id, as the last test shows.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("mivibexChannelNotify"));
        assertEquals("百色猫 正在运行", KeepLive.foregroundNotification.getTitle());
        assertNotNull(MiPushClient.getRegId(app));
    }

    @Test
    public void vivoStartInitializesAndTurnsOnPush() {
        Application app = startApp("vivo");
        assertNotNull(PushClient.getInstance(app).getRegId());
        // Off the MiPush maker, MiPush has no register id.
        assertNull(MiPushClient.getRegId(app));
    }

    @Test
    public void keepLiveWorkingRousesMainActivityOrTheLaunchIntent() {
        Application app = startApp("samsung");
        // KeepLive posts onWorking as the app starts. The app's start of an activity comes more
        // than 4 s, and at most 5 s, of main-looper time after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent rouse = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), rouse.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from the application, not from an activity.
        assertTrue((rouse.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // In another process of the app, the package's launch intent is used.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        // Lists the current pid under the package's :remote process name, so the app finds itself
        // in that process.
        remote.processName = app.getPackageName() + ":remote";
        remote.pid = android.os.Process.myPid();
        ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
        activityManager.setProcesses(Collections.singletonList(remote));
        // onWorking is called directly to run the callback again under that process name.
        KeepLive.keepLiveService.onWorking();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // In that process the package's launcher intent is started instead of MainActivity.
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void keepLiveNotificationClickOpensMainActivity() {
        Application app = startApp("samsung");
        // The click is given a null intent and still opens MainActivity.
        KeepLive.foregroundNotification.getForegroundNotificationClickListener().foregroundNotificationClick(app, null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void mainActivityStartRunsKeepAliveServicesAndRegistersChannels() {
        start("samsung", null);
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity's start starts LocalService and then RemoteService. Each is run here to
        // read the foreground notification that its onStartCommand posts.
        for (Class<? extends LocalService> service : Arrays.asList(LocalService.class, RemoteService.class)) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // startCommand(0, 1) passes no flags and start id 1, which is enough for
            // onStartCommand to reach startForeground.
            ServiceController<? extends LocalService> running = Robolectric.buildService(service).create().startCommand(0, 1);
            assertEquals("mivibexChannelNotify", shadowOf(running.get()).getLastForegroundNotification().getChannelId());
        }
        // All three channels have handlers: listen succeeds, and both method calls get an answer.
        assertTrue(messenger.listen(EVENTS, events::add));
        assertNotNull(messenger.invokeMethod(DEVICE, "getDeviceRomName", null));
        assertNotNull(messenger.invokeMethod(PUSH, "startPush", null));
    }
}
