/*
 * Holds one lazily created handler and posts each push message string to it, so the activity
 * launch happens on the main thread. Callers go through getInstance and call pushMessage as often
 * as needed. onDestroy drops pending messages and clears both the handler and the singleton, so
 * the next getInstance builds a fresh manager.
 */
package com.mivibex.event.pushlibrary.utils;

import android.content.Context;
import android.os.Message;

/**
 * PushMessageManager
 * @description: message manager
 *
 */
public class PushMessageManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PushMessageManager instance;
    private PushHandler pushHandler;

    private PushMessageManager() {

    }

    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * push Message
     * @param appMessage
     */
    public void pushMessage(Context appContext, String appMessage) {
        // A null context drops the message silently.
        if (appContext != null) {
            // The handler keeps the context from the first call; later contexts are ignored until
            // onDestroy resets it.
            if (pushHandler == null) {
                pushHandler = new PushHandler(appContext);
            }
            Message message = pushHandler.obtainMessage();
            message.obj = appMessage;
            pushHandler.sendMessage(message);
        }
    }


    /**
     * Drops pending messages and releases the handler and the singleton.
     */
    public void onDestroy() {
        try {
            if (pushHandler != null) {
                // A null token removes every pending message and callback.
                pushHandler.removeCallbacksAndMessages(null);
                pushHandler = null;
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
