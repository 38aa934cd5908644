// Stand-in for Meizu's push SDK (not served here). register issues a push id for this process and
// sends it, as the push service does, in a broadcast to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class PushManager {
    private static String pushId;

    public static void register(Context context, String appId, String appKey) {
        synchronized (PushManager.class) {
            if (pushId == null) {
                pushId = UUID.randomUUID().toString();
            }
        }
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER)
                .setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }
}
