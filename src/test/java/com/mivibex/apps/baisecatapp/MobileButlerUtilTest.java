/*
 * Checks that each of MobileButlerUtil's go*Setting chains tries its screens in turn and stops at
 * the first one that opens, falling back to the system's app details screen. Only activities the
 * package manager resolves can be started, so each test decides which screens exist by registering
 * them.
 */
package com.mivibex.apps.baisecatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.mivibex.apps.baisecatapp.keeps.MobileButlerUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The makers' background screens, opened from MainActivity as its checkPermission does, each
 * chain ending at the app details screen.
 */
public class MobileButlerUtilTest extends AppTest {
    private final MobileButlerUtil util = new MobileButlerUtil();

    @Before
    public void onlyScreensThatExistOpen() {
        start("samsung", null);
        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on, starting an intent that no activity resolves fails instead of
        // being recorded.
        shadowOf(app).checkActivities(true);
        // Registers only the app details screen. Its filter matches the action, the default
        // category and the package scheme, so the last step of every chain resolves.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
    }

    @Test
    public void vendorScreenOpensWhereItExists() throws Exception {
        ComponentName startup = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        // Registers the startup screen, so the first step of that chain resolves.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(startup);
        util.goHuaweiSetting(activity);
        assertEquals(startup, shadowOf(activity).getNextStartedActivity().getComponent());
        // Nothing after it is started, so the chain stops at the first screen that opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyChainEndsAtAppDetailsWhereNoVendorScreenExists() {
        List<Consumer<MainActivity>> chains = Arrays.asList(util::goHuaweiSetting, util::goXiaomiSetting,
                util::goSamsungSetting, util::goMeizuSetting, util::goOPPOSetting, util::goVIVOSetting,
                util::goSmartisanSetting, util::goLeeco);
        // With no vendor screen registered, every chain falls through to app details, and exactly
        // one started screen is recorded per chain. getNextStartedActivity consumes it, so each
        // pass begins with an empty record.
        for (Consumer<MainActivity> chain : chains) {
            chain.accept(activity);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
            assertEquals("package:" + activity.getPackageName(), opened.getDataString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
