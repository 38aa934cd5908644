// Stand-in for vivo's push client (handed out by its maker, not served here). It keeps its state
// in the app's storage: turnOnPush answers state 0 and issues the reg id once initialize has run,
// and an error state before that.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    public static final int STATE_NOT_INITIALIZED = 101;
    private final SharedPreferences state;

    private PushClient(Context context) {
        state = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() throws VivoPushException {
        state.edit().putBoolean("initialized", true).commit();
    }

    public void turnOnPush(IPushActionListener listener) {
        boolean initialized = state.getBoolean("initialized", false);
        synchronized (PushClient.class) {
            if (initialized && getRegId() == null) {
                state.edit().putString("regId", UUID.randomUUID().toString()).commit();
            }
        }
        listener.onStateChanged(initialized ? 0 : STATE_NOT_INITIALIZED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return state.getString("regId", null);
    }
}
