/*
 * Starts the app's main activity from a message posted to the main thread, passing the message
 * string as the "message" extra.
 */
package com.mivibex.event.pushlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * PushHandler
 * @description: Handler. push to main thread,start activity
 *
 */
public class PushHandler extends Handler {

    private Context mContext;

    public PushHandler(Context context) {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent
        // the message.
        super(Looper.getMainLooper());
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // msg.obj must be a String; any other type throws ClassCastException, which the catch
            // prints and swallows.
            String appMessage = (String) msg.obj;
            if (mContext != null && appMessage != null && !appMessage.isEmpty()){
                // The activity class is resolved by name at runtime; if it is absent,
                // ClassNotFoundException is caught below and nothing starts.
                Intent intent = new Intent(mContext, Class.forName("com.mivibex.apps.baisecatapp.MainActivity"));
                // NEW_TASK is required because the context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("message", appMessage);
                intent.putExtras(bundle);
                //start activity
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
