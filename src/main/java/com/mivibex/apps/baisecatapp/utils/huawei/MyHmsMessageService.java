package com.mivibex.apps.baisecatapp.utils.huawei;

import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;

/**
 * Receives HMS push callbacks. A new token is passed on as the in-app broadcast that
 * HmsPushManager.MyReceiver listens for.
 */
public class MyHmsMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        Intent intent = new Intent(HmsPushManager.CODELABS_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("method", "onNewToken");
        intent.putExtra("token", token);
        sendBroadcast(intent);
    }
}
