package com.mivibex.apps.baisecatapp.keeps.servers;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.mivibex.apps.baisecatapp.MyApplication;
import com.mivibex.apps.baisecatapp.R;

/**
 * Keep-alive service in the app's main process. It runs in the foreground with a notification on
 * the app's channel, and the system starts it again after killing it.
 */
public class LocalService extends Service {
    private static final int NOTIFICATION_ID = 1001;

    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService requires startForeground within the system time limit.
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, ((MyApplication) getApplication()).getCHANNEL_ID());
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()));
        startForeground(getNotificationId(), builder.build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
