/*
 * Receives push SDK callbacks and acts only on notification clicks. The click's extra map is
 * reduced to its "content" and "type" entries, serialized as JSON, and handed to
 * PushMessageManager, which launches the main activity with that string. Pass-through messages,
 * arrivals, command results and registration results are accepted and ignored.
 */
package com.mivibex.event.pushlibrary.utils.xiaomi;

import android.content.Context;

import com.mivibex.event.pushlibrary.utils.PushMessageManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

import org.json.JSONObject;

/**
 * XiaoMiMessageReceiver
 * @description: forwards clicked MiPush notifications to the app
 *
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * Data-only messages are ignored; only clicked notifications reach the app.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        try {
            if (miPushMessage != null) {
                Map<String, String> map = miPushMessage.getExtra();
                // Missing or empty extras stop here, so nothing is launched.
                if (map != null && map.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    //parse get extra
                    if (map.containsKey("content")) {
                        // JSONObject.put with a null value removes the key, so a key mapped to
                        // null is left out.
                        jsonObject.put("content", map.get("content"));
                    }
                    if (map.containsKey("type")) {
                        jsonObject.put("type", map.get("type"));
                    }
                    //check json length
                    if (jsonObject.length() > 0) {
                        String appMessage = jsonObject.toString();
                        if (!appMessage.isEmpty()) {
                            //start push message
                            PushMessageManager.getInstance().pushMessage(context, appMessage);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A JSONException from put lands here as well, and the click is then dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }
}
