/*
 * Tests, under Robolectric, which settings page the battery-optimization helper opens and what it
 * returns. If the app is not exempt it asks for the app's own exemption. If it is exempt it opens
 * the general list. On a Huawei device it falls to a vendor page, and it returns false when
 * nothing can start. Each test shares the Robolectric application and the helper's INSTANCE. The
 * application shadow records every started activity, so getNextStartedActivity shows which intent
 * the helper chose.
 */
package com.lanvilor.clock_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BatteryOptimizationHelper helper = BatteryOptimizationHelper.INSTANCE;

    @Test
    public void notExemptAsksForTheExemption() {
        assertFalse(helper.isWhitelisted(app));
        // Robolectric does not check that activities exist unless checkActivities is turned on, so
        // this start succeeds without any registered resolver.
        assertTrue(helper.requestOrOpenSettings(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.getAction());
        // The request carries this app's package as a package: URI, which is how the exemption
        // prompt knows which app it is for.
        assertEquals("package:" + app.getPackageName(), started.getDataString());
    }

    @Test
    public void exemptOpensTheGeneralSettings() {
        // Marks the package exempt through the PowerManager shadow, so isWhitelisted turns true,
        // and registers an activity for the general settings action so a lookup for that action
        // finds one.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "BatterySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settings);

        assertTrue(helper.isWhitelisted(app));
        assertTrue(helper.requestOrOpenSettings(app));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void huaweiFallsBackToTheFirstVendorPageThatResolves() {
        ShadowBuild.setManufacturer("HUAWEI");
        // With checking on, starting an intent that no registered activity matches throws, so only
        // the Huawei component added below can start; the test expects the helper to end on that
        // component.
        shadowOf(app).checkActivities(true);
        ComponentName permissions =
                new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(permissions);

        assertTrue(helper.requestOrOpenSettings(app));
        assertEquals(permissions, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void nothingThatStartsGivesFalse() {
        // Checking is on and nothing is registered, so every start fails; the helper must then
        // return false and leave no started activity behind.
        shadowOf(app).checkActivities(true);

        assertFalse(helper.requestOrOpenSettings(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
