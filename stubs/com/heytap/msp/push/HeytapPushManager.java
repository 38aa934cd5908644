// Stand-in for OPPO's Heytap push SDK (handed out by its maker, not served here). It keeps its
// state in the app's storage: register answers onRegister(0, the id it issued) once init has run,
// and an error code before that.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    public static final int ERROR_NOT_INITIALIZED = -1;

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
    }

    public static void init(Context context, boolean debug) {
        state(context).edit().putBoolean("initialized", true).commit();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        SharedPreferences state = state(context);
        if (!state.getBoolean("initialized", false)) {
            callback.onRegister(ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        synchronized (HeytapPushManager.class) {
            if (!state.contains("registerId")) {
                state.edit().putString("registerId", UUID.randomUUID().toString()).commit();
            }
        }
        callback.onRegister(0, state.getString("registerId", null));
    }

    /** The system's permission dialog: nothing to show here. */
    public static void requestNotificationPermission() {
    }
}
