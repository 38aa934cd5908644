// Stand-in for Huawei's AppGallery Connect config (not served here): reads the app's
// agconnect-services.json from its assets, a path such as "client/app_id" split at "/".
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /** The value at the path, or null when the file or the path is missing. */
    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            Object node = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = ((JSONObject) node).opt(key);
            }
            return node == null ? null : node.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
