package com.mivibex.apps.baisecatapp.keeps.servers;

/**
 * The same keep-alive service in its own process (":remote" in the manifest), with its own
 * notification.
 */
public class RemoteService extends LocalService {
    private static final int NOTIFICATION_ID = 1002;

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }
}
