// Stand-in for KeepLive's service callback (not served here).
package com.fanjun.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
