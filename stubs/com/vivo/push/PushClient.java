// Stand-in for vivo's push client (handed out by its maker, not served here). turnOnPush answers
// state 0 and issues the reg id once initialize has run, and an error state before that.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    public static final int STATE_NOT_INITIALIZED = 101;
    private static final PushClient client = new PushClient();
    private boolean initialized;
    private String regId;

    public static PushClient getInstance(Context context) {
        return client;
    }

    public synchronized void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        synchronized (this) {
            if (initialized && regId == null) {
                regId = UUID.randomUUID().toString();
            }
        }
        listener.onStateChanged(initialized ? 0 : STATE_NOT_INITIALIZED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public synchronized String getRegId() {
        return regId;
    }
}
