/*
 * Drives MainActivity's device and push channels the way Dart would, through the messenger that
 * AppTest.start sets up. Each test checks what a call answers and what it does to the app: the rom
 * name, exit, the keep-alive services, settings screens opened for a result, and the MiPush alias
 * and pause state. Each test starts the app with the maker it needs, and the rom name is worked
 * out anew at each call, as romNameFollowsTheMaker shows.
 */
package com.mivibex.apps.baisecatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.mivibex.apps.baisecatapp.keeps.servers.LocalService;
import com.mivibex.apps.baisecatapp.keeps.servers.RemoteService;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Dart's calls on the device and push channels. */
public class DeviceChannelTest extends AppTest {

    /**
     * Turns the intents into their component class names and keeps a null intent as null, so a
     * missing start or stop fails the list comparison instead of throwing.
     */
    private static List<String> serviceNames(Intent... intents) {
        String[] names = new String[intents.length];
        for (int i = 0; i < intents.length; i++) {
            names[i] = intents[i] == null ? null : intents[i].getComponent().getClassName();
        }
        return Arrays.asList(names);
    }

    @Test
    public void romNameFollowsTheMaker() {
        start("samsung", null);
        // Map.of has no fixed order, so each maker is checked on its own, with the maker key as
        // the assertion message; the samsung entry expects an empty name.
        Map<String, String> names = Map.of("Xiaomi", "MIUI", "HUAWEI", "EMUI", "OPPO", "OPPO", "vivo", "VIVO",
                "360", "QIKU", "Meizu", "FLYME", "smartisan", "SMARTISAN", "samsung", "");
        for (Map.Entry<String, String> maker : names.entrySet()) {
            // The maker changes after the app has started, so the loop passes only if the name is
            // read at each call rather than kept from start.
            setMaker(maker.getKey());
            assertEquals(maker.getKey(), maker.getValue(), call(DEVICE, "getDeviceRomName", null));
        }
        // Puts back the maker the app was started with.
        setMaker("samsung");
    }

    @Test
    public void exitAppFinishesMainActivity() {
        start("samsung", null);
        // exitApp marks the activity as finishing rather than destroying it at once, so
        // isFinishing is what can be checked straight after the call.
        call(DEVICE, "exitApp", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initBackServicesStopsAndStartsKeepAliveServices() {
        start("samsung", null);
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity's start already starts both keep-alive services; clearing the record leaves
        // only what the calls below cause.
        shadowOf(app).clearStartedServices();
        List<String> both = Arrays.asList(LocalService.class.getName(), RemoteService.class.getName());

        // "0" stops LocalService, then RemoteService, in that order, and starts nothing.
        call(DEVICE, "initBackServices", Map.of("backServices", "0"));
        assertEquals(both, serviceNames(shadowOf(app).getNextStoppedService(), shadowOf(app).getNextStoppedService()));
        assertNull(shadowOf(app).getNextStartedService());

        // "1" starts both in the same order; getNextStartedService consumes them, so the record is
        // empty again afterwards.
        call(DEVICE, "initBackServices", Map.of("backServices", "1"));
        assertEquals(both, serviceNames(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService()));

        // An empty value and a missing key both leave the services alone, so nothing further is
        // started or stopped.
        call(DEVICE, "initBackServices", Map.of("backServices", ""));
        call(DEVICE, "initBackServices", Collections.emptyMap());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void batteryRequestReturnsToToastAndVendorScreen() {
        start("vivo", null);
        call(DEVICE, "requestIgnoreBatteryOptimizations", null);
        // The results delivered below go back with this same intent and request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        assertEquals(74594, request.requestCode);

        // The result code is 0 both times. Whether a toast shows follows PowerManager's exemption
        // state, not the result code, and the vendor screen opens either way.
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("com.vivo.permissionmanager", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Reports the app as exempt, so the second result shows the toast.
        shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
        assertEquals("com.vivo.permissionmanager", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void specialCompetenciesOpensAppDetails() {
        start("samsung", null);
        call(DEVICE, "requestSpecialCompetencies", null);
        // The app's own details screen opens for a result, with this package's package: URI as its
        // data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        assertEquals(74595, request.requestCode);
    }

    @Test
    public void deviceChannelPassesUnknownMethodsOnAndAnswersErrors() {
        start("samsung", null);
        // An unknown method is answered with true and has no other effect: no permission type is
        // recorded and no screen opens.
        assertEquals(true, call(DEVICE, "unknownMethod", null));
        assertEquals(0, activity.getRequestPermissionType());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A null method name is answered with an error carrying the asserted code, not with true.
        assertEquals("Name not found", messenger.invokeMethod(DEVICE, null, null).errorCode);
    }

    @Test
    public void pushChannelSetsAliasesAndPausesMiPushOnMiui() {
        start("Xiaomi", null);
        // Aliases accumulate: after a and b are set and a is unset, only b remains.
        assertEquals(true, call(PUSH, "setAlias", Map.of("alias", "a")));
        call(PUSH, "setAlias", Map.of("alias", "b"));
        call(PUSH, "unsetAlias", Map.of("alias", "a"));
        assertEquals(Collections.singletonList("b"), MiPushClient.getAllAlias(activity));
        call(PUSH, "setAlias", Map.of("alias", "c"));
        // Unsetting an empty alias clears every alias still set, here b and c.
        assertEquals(true, call(PUSH, "unsetAlias", Map.of("alias", "")));
        assertTrue(MiPushClient.getAllAlias(activity).isEmpty());

        // stopPush and startPush answer true, and they pause and resume MiPush.
        assertEquals(true, call(PUSH, "stopPush", null));
        assertTrue(MiPushClient.isPaused(activity));
        assertEquals(true, call(PUSH, "startPush", null));
        assertFalse(MiPushClient.isPaused(activity));
    }

    @Test
    public void pushChannelAnswersOffMiuiUnknownMethodsAndErrors() {
        start("vivo", null);
        // Off the MIUI maker the push calls still answer true but leave MiPush alone: no alias is
        // set and stopPush pauses nothing.
        assertEquals(true, call(PUSH, "setAlias", Map.of("alias", "a")));
        assertTrue(MiPushClient.getAllAlias(activity).isEmpty());
        assertEquals(true, call(PUSH, "stopPush", null));
        assertFalse(MiPushClient.isPaused(activity));
        // Unknown push methods are answered as not implemented, unlike the device channel's true;
        // a null method is an error on both channels.
        assertEquals("notImplemented", messenger.invokeMethod(PUSH, "unknownMethod", null).kind);
        assertEquals("Name not found", messenger.invokeMethod(PUSH, null, null).errorCode);
    }
}
