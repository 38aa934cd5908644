// Stand-in for the KeepLive library (not served here). It keeps the foreground notification and
// the callback it is given, and reports onWorking() on the main thread, as the library's
// keep-alive service does once it runs.
package com.fanjun.keeplive;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.KeepLiveService;

public final class KeepLive {
    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;

    public enum RunMode {
        ROGUE
    }

    public static void startWork(Application application, RunMode runMode,
                                 ForegroundNotification notification, KeepLiveService service) {
        foregroundNotification = notification;
        keepLiveService = service;
        new Handler(Looper.getMainLooper()).post(service::onWorking);
    }
}
