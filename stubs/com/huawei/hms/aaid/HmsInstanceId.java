// Stand-in for HMS's instance id (not served here): issues a push token for an app id and keeps it
// until deleteToken.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    private static final Map<String, String> tokens = new HashMap<>();

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("no app id");
        }
        synchronized (tokens) {
            return tokens.computeIfAbsent(appId + "/" + scope, key -> UUID.randomUUID().toString());
        }
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("no app id");
        }
        synchronized (tokens) {
            tokens.remove(appId + "/" + scope);
        }
    }
}
