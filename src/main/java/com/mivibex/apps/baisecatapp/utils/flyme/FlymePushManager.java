/*
 * Wraps Meizu push registration in a lazily created singleton. initFlymePush registers the app
 * with the Flyme push SDK, and the push id the SDK later reports through MyPushMsgReceiver comes
 * back in via setPushId. That id is handed to whatever callback is set at that moment.
 */
package com.mivibex.apps.baisecatapp.utils.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class FlymePushManager {
    private static volatile FlymePushManager instance;
    String AppID = "YOUR_FLYME_APP_ID";
    String AppKey = "YOUR_FLYME_APP_KEY";

    private FlymePushManagerCallBack flymePushManagerCallBack;

    private FlymePushManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static FlymePushManager getInstance() {
        if (instance == null) {
            synchronized (FlymePushManager.class) {
                if (instance == null) {
                    instance = new FlymePushManager();
                }
            }
        }
        return instance;
    }

    public void initFlymePush(Context mContext) {
        if (mContext != null) {
            // Registration is skipped on non-Meizu devices, so setPushId is never reached there.
            if (MzSystemUtils.isBrandMeizu(mContext)) {
                PushManager.register(mContext, AppID, AppKey);
            }
        }
    }

    public void setPushId(String pushId) {
        // The id is not stored, so if no callback is set yet it is dropped.
        if (flymePushManagerCallBack != null) {
            flymePushManagerCallBack.getPushIdSuccess(pushId);
        }
    }

    public void setFlymePushManagerCallBack(FlymePushManagerCallBack flymePushManagerCallBack) {
        this.flymePushManagerCallBack = flymePushManagerCallBack;
    }

    public interface FlymePushManagerCallBack {
        void getPushIdSuccess(String pushId);
    }
}
