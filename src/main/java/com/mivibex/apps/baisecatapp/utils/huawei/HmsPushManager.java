/*
 * Obtains a Huawei push token by two routes and reports it through one callback.
 * initHmsPushService registers an in-app broadcast receiver for CODELABS_ACTION and then requests
 * a token on a worker thread. A token can come from that request or from a broadcast whose extras
 * carry method "onNewToken" and a token. Both paths call getTokenSuccess on the current listener.
 * onDestroy unregisters the receiver and drops the singleton, so the next getInstance starts
 * fresh.
 */
package com.mivibex.apps.baisecatapp.utils.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HmsPushManager {
    /**
     * Broadcasts must use this exact action string to reach MyReceiver.
     */
    static final String CODELABS_ACTION = "com.mivibex.apps.baisecatapp.action";
    private static volatile HmsPushManager instance;
    private String TAG = HmsPushManager.class.getSimpleName();
    private HmsPushManagerCallBack hmsPushManagerCallBack;
    private MyReceiver receiver = null;

    private HmsPushManager() {
    }

    public static HmsPushManager getInstance() {
        if (instance == null) {
            synchronized (HmsPushManager.class) {
                if (instance == null) {
                    instance = new HmsPushManager();
                }
            }
        }
        return instance;
    }

    public void initHmsPushService(Context mContext) {
        try {
            // The null check keeps repeated init calls from registering a second receiver, but the
            // token request below still runs on every call.
            if (receiver == null) {
                receiver = new MyReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(CODELABS_ACTION);
                // On API 33 and above the export flag is passed, and RECEIVER_NOT_EXPORTED lets
                // only broadcasts from this app reach the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(receiver, filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getToken(mContext);
    }

    private void getToken(final Context mContext) {
        // The token request blocks, so it runs on its own thread. The callback therefore fires on
        // that worker thread, not on the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    // 从AGConnectServicesConfig实例读取app_id获取token
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    // 输入token标准Scope "HCM"
                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    // A null or empty token produces no callback, and an ApiException ends the
                    // thread without any report.
                    if (token != null && !token.isEmpty()) {
                        if (hmsPushManagerCallBack != null) {
                            hmsPushManagerCallBack.getTokenSuccess(token);
                        }
                    }
                } catch (ApiException e) {
                }
            }
        }.start();
    }

    private void deleteToken(final Context mContext) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // 从AGConnectServicesConfig实例读取app_id
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    // 输入token标准Scope "HCM"
                    HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                } catch (ApiException e) {
                }
            }
        }.start();
    }

    public void setHmsPushManagerCallBack(HmsPushManagerCallBack hmsPushManagerCallBack) {
        this.hmsPushManagerCallBack = hmsPushManagerCallBack;
    }

    /**
     * Must be given the same Context that registered the receiver. If unregistering throws, the
     * catch skips the resets below, leaving the receiver, listener and singleton in place.
     */
    public void onDestroy(Context mContext) {
        if (mContext != null) {
            try {

                mContext.unregisterReceiver(receiver);
                receiver = null;
                setHmsPushManagerCallBack(null);
                // Clearing the static field means a later getInstance builds a new manager with no
                // receiver and no listener.
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface HmsPushManagerCallBack {
        void getTokenSuccess(String Token);
    }

    /**
     * Non-static, so it reads the enclosing manager's listener as it is when the broadcast
     * arrives.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key yields "", which skips the switch. For example, method
                // "onNewToken" with token "abc" calls getTokenSuccess("abc"), while any other
                // method value is ignored.
                String method = bundle.getString("method", "");
                if (null != method && !method.isEmpty()) {
                    switch (method) {
                        case "onNewToken":
                            String token = bundle.getString("token", "");
                            if (token != null && !token.isEmpty()) {

                                if (hmsPushManagerCallBack != null) {
                                    hmsPushManagerCallBack.getTokenSuccess(token);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
