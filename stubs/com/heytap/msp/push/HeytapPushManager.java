// Stand-in for OPPO's Heytap push SDK (handed out by its maker, not served here). register answers
// onRegister(0, an id issued for this process) once init has run, and an error code before that.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    public static final int ERROR_NOT_INITIALIZED = -1;
    private static boolean initialized;
    private static String registerId;

    public static synchronized void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        synchronized (HeytapPushManager.class) {
            if (initialized && registerId == null) {
                registerId = UUID.randomUUID().toString();
            }
        }
        if (initialized) {
            callback.onRegister(0, registerId);
        } else {
            callback.onRegister(ERROR_NOT_INITIALIZED, "not initialized");
        }
    }

    /** The system's permission dialog: nothing to show here. */
    public static void requestNotificationPermission() {
    }
}
