/*
 * Traces push ids and notification payloads from the app's entry points to what Dart receives on
 * the event channel: launch intents, new intents, SDK broadcasts and receivers. Payloads are JSON
 * strings. A payload delivered with a cold start gains isNativeAppExit set to "1"; one from a
 * later intent does not. Register ids and tokens arrive later as separate events, so tests wait
 * with awaitEvents and then count exactly what came.
 */
package com.mivibex.apps.baisecatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.aaid.HmsInstanceId;
import com.mivibex.apps.baisecatapp.plugins.PushEventChannelPlugin;
import com.mivibex.apps.baisecatapp.utils.flyme.FlymePushManager;
import com.mivibex.apps.baisecatapp.utils.flyme.MyPushMsgReceiver;
import com.mivibex.apps.baisecatapp.utils.huawei.MyHmsMessageService;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.flutter.plugin.common.BinaryMessenger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Push ids and notification payloads on their way to Dart. */
public class PushEventTest extends AppTest {

    /**
     * Builds an intent of string extras from alternating keys and values; an odd count throws on
     * the missing last value.
     */
    private static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    /** An event's JSON object as a map, for payloads whose key order follows the intent's bundle. */
    private static Map<String, String> json(Object event) throws Exception {
        // getString turns any value into text and the TreeMap sorts the keys, so comparing with
        // Map.of ignores the payload's key order.
        JSONObject object = new JSONObject((String) event);
        Map<String, String> map = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    private static void clickMiPush(Map<String, String> extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Sent as the MiPush SDK broadcast, limited to this package. Idling the main looper runs
        // the receiver before the caller checks what it started.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(extra)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emuiTokenRefreshedTokenAndUriPayloadsReachDart() throws Exception {
        // The cold-start payload is built from the data URI's query parameters, each as a string.
        start("HUAWEI", new Intent().setData(Uri.parse("baisecat://push?type=2&content=hi")));
        awaitEvents(1, 10000);
        assertEquals(Collections.singletonList("{\"type\":\"2\",\"content\":\"hi\",\"isNativeAppExit\":\"1\"}"), events);
        // The refreshed token reaches Dart as the in-app broadcast that MyHmsMessageService sends,
        // delivered when awaitEvents idles the main looper.
        Robolectric.setupService(MyHmsMessageService.class).onNewToken("refreshed-token");
        // A URI with no query gives an empty object as the second event, and no cold-start flag is
        // added to a new intent.
        controller.newIntent(new Intent().setData(Uri.parse("baisecat://push")));
        awaitEvents(4, 10000);

        // This is the first token that HmsInstanceId hands out. The two token events are checked
        // with contains because their order is not asserted.
        String token = HmsInstanceId.getInstance(activity).getToken("YOUR_HMS_APP_ID", "HCM");
        assertEquals(4, events.size());
        assertEquals("{}", events.get(1));
        assertTrue(events.contains("{\"HmsToken\":\"" + token + "\"}"));
        assertTrue(events.contains("{\"HmsToken\":\"refreshed-token\"}"));
    }

    @Test
    public void oppoIdAndStringExtrasReachDart() throws Exception {
        // Empty strings and non-string extras, here the int, are left out of the payload, so only
        // a and the flag remain.
        Intent cold = extras("a", "1", "empty", "").putExtra("number", 5);
        start("OPPO", cold);
        awaitEvents(1, 10000);
        assertEquals(1, events.size());
        assertEquals(Map.of("a", "1", "isNativeAppExit", "1"), json(events.get(0)));
        controller.newIntent(extras("b", "2"));
        awaitEvents(3, 10000);
        assertEquals(3, events.size());
        // The new intent's payload comes second, before the register id event.
        assertEquals("{\"b\":\"2\"}", events.get(1));
        // The third event carries a non-empty oppoRegisterId.
        assertFalse(json(events.get(2)).get("oppoRegisterId").isEmpty());
    }

    @Test
    public void vivoIdAndStringExtrasReachDart() throws Exception {
        start("vivo", extras("v", "1", "empty", ""));
        awaitEvents(2, 10000);
        assertEquals(2, events.size());
        assertEquals(Map.of("v", "1", "isNativeAppExit", "1"), json(events.get(0)));
        // The vivoRegisterId sent is the id that PushClient reports.
        assertEquals("{\"vivoRegisterId\":\"" + PushClient.getInstance(activity).getRegId() + "\"}", events.get(1));
    }

    @Test
    public void flymeIdAndStringExtrasReachDartButNotAnEmptyId() throws Exception {
        start("Meizu", extras("f", "1", "empty", ""));
        // Setting an empty push id after start adds no event: exactly two arrive, and the id in
        // the second is not empty.
        FlymePushManager.getInstance().setPushId("");
        awaitEvents(2, 10000);
        assertEquals(2, events.size());
        assertEquals(Map.of("f", "1", "isNativeAppExit", "1"), json(events.get(0)));
        assertFalse(json(events.get(1)).get("flymePushId").isEmpty());
    }

    @Test
    public void flymeReceiverHandsOnOnlyANonEmptyPushId() {
        List<String> ids = new ArrayList<>();
        // Runs without starting the app; the callback collects each id the receiver passes on.
        FlymePushManager.getInstance().setFlymePushManagerCallBack(ids::add);
        MyPushMsgReceiver receiver = new MyPushMsgReceiver();
        // Empty and null register ids are dropped; only "id" reaches the callback.
        receiver.onRegisterStatus(RuntimeEnvironment.getApplication(), new RegisterStatus(""));
        receiver.onRegisterStatus(RuntimeEnvironment.getApplication(), new RegisterStatus(null));
        assertTrue(ids.isEmpty());
        receiver.onRegisterStatus(RuntimeEnvironment.getApplication(), new RegisterStatus("id"));
        assertEquals(Collections.singletonList("id"), ids);
    }

    @Test
    public void miuiColdStartAndClickedNotificationReachDart() throws Exception {
        // The message extra is read as JSON. Its own keys keep their order, and the flag is added
        // after them.
        Intent cold = new Intent().putExtra("message", "{\"content\":\"hi\",\"type\":\"1\"}");
        start("Xiaomi", cold);
        awaitEvents(1, 10000);
        assertEquals(Collections.singletonList("{\"content\":\"hi\",\"type\":\"1\",\"isNativeAppExit\":\"1\"}"), events);

        // Clicking a message with content, type and id starts MainActivity with a message extra
        // built from content and type only.
        clickMiPush(Map.of("content", "c", "type", "2", "id", "7"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"content\":\"c\",\"type\":\"2\"}", opened.getStringExtra("message"));
        // Handing that intent back as a new intent gives the same JSON as the second event,
        // without the flag.
        controller.newIntent(opened);
        awaitEvents(2, 10000);
        assertEquals(Arrays.asList(events.get(0), "{\"content\":\"c\",\"type\":\"2\"}"), events);
    }

    @Test
    public void miuiColdStartWithoutJsonAndClickWithoutContentOrTypeSendNothing() throws Exception {
        // A message extra that is not JSON, and a click with neither content nor type, start
        // nothing and send nothing. The wait runs its full 3.5 s, so a late event would still be
        // caught.
        start("Xiaomi", new Intent().putExtra("message", "not json"));
        clickMiPush(Map.of("id", "7"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        awaitEvents(1, 3500);
        assertTrue(events.isEmpty());
    }

    @Test
    public void eventsBeforeListenOrAfterCancelAreDropped() {
        // A bare messenger with only the plugin registered, outside any activity.
        BinaryMessenger dart = new BinaryMessenger();
        PushEventChannelPlugin plugin = PushEventChannelPlugin.registerWith(dart);
        List<Object> received = new ArrayList<>();
        // The plugin drops whatever is sent while no listener is attached, both before listen and
        // after cancel; nothing is kept for later.
        plugin.send("before");
        dart.listen(EVENTS, received::add);
        plugin.send("while");
        dart.cancel(EVENTS);
        plugin.send("after");
        assertEquals(Collections.singletonList("while"), received);
    }

    @Test
    public void destroyDetachesChannelsAndDropsWaitingPayloadAndLateId() throws Exception {
        start("OPPO", extras("a", "1"));
        // Destroying the activity detaches all three channels: calls answer null, and listen finds
        // no stream handler.
        controller.pause().stop().destroy();
        assertNull(messenger.invokeMethod(DEVICE, "getDeviceRomName", null));
        assertNull(messenger.invokeMethod(PUSH, "setAlias", null));
        assertFalse(messenger.listen(EVENTS, events::add));
        // Neither the waiting cold payload nor the register id that would come later may arrive
        // once the activity is gone.
        awaitEvents(1, 3500);
        assertTrue(events.isEmpty());
    }
}
