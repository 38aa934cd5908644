// Stand-in for Xiaomi's MiPush client (handed out by its maker, not served here). It keeps the
// client's state in the app's storage: the registration id it issues, the aliases and the paused
// state.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the reg id, aliases and paused flag in app storage and answers at once, ignoring appId,
 * appKey and category; MiPush instead contacts its server and reports results to the app's
 * PushMessageReceiver.
 */
public final class MiPushClient {

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (getRegId(context) == null) {
            state(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
        }
    }

    public static String getRegId(Context context) {
        return state(context).getString("regId", null);
    }

    public static void setAlias(Context context, String alias, String category) {
        changeAliases(context, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        changeAliases(context, alias, false);
    }

    private static synchronized void changeAliases(Context context, String alias, boolean add) {
        Set<String> aliases = new LinkedHashSet<>(getAllAlias(context));
        if (add) {
            aliases.add(alias);
        } else {
            aliases.remove(alias);
        }
        state(context).edit().putStringSet("aliases", aliases).commit();
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(state(context).getStringSet("aliases", Collections.emptySet()));
    }

    public static void pausePush(Context context, String category) {
        state(context).edit().putBoolean("paused", true).commit();
    }

    public static void resumePush(Context context, String category) {
        state(context).edit().putBoolean("paused", false).commit();
    }

    public static boolean isPaused(Context context) {
        return state(context).getBoolean("paused", false);
    }
}
