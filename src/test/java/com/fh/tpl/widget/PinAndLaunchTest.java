/*
 * Covers pinning widgets to the home screen and launching the app from a widget. On a phone
 * detected as HUAWEI, the app guides the user by hand and never asks the launcher. On other phones
 * it asks the launcher, and the shadow places the widget. A tap on a widget body goes through
 * ToolWidgetActionActivity to MainActivity and leaves a pending launch that the Flutter side can
 * take exactly once.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.fh.tpl.DartSide;
import com.fh.tpl.MainActivity;
import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PinAndLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the placed instances of a provider, which shows whether a pin request actually added
     * a widget.
     */
    private int placed(Class<?> provider) {
        return AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider)).length;
    }

    @Test
    public void huaweiIsGuidedByHandWithoutAskingTheLauncher() {
        // The manufacturer alone is enough for OemVendorDetector to pick HUAWEI, while the
        // launcher is still set up to say pinning works.
        ShadowBuild.setManufacturer("HUAWEI");
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);

        // The reply reports pinSupported as false even though the launcher supports it, because
        // this brand takes the manual guide path instead.
        assertEquals(Map.of("romBrand", "huawei", "pinSupported", false, "accepted", false, "manualGuide", true),
                new DartSide().call(DartSide.TOOL_WIDGETS, "requestPinWidget", "widgetType", "tool_relax").value);
        assertEquals(0, placed(RelaxWidgetProvider.class));
    }

    @Test
    public void otherPhonesAskTheLauncherToPin() {
        // The manufacturer keeps its default here, so detection falls to OTHER and the launcher
        // request goes ahead.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);

        assertEquals(Map.of("romBrand", "other", "pinSupported", true, "accepted", true, "manualGuide", false),
                new DartSide().call(DartSide.TOOL_WIDGETS, "requestPinWidget", "widgetType", "tool_timer").value);
        // The shadow launcher accepted the request, so exactly one timer widget is now placed.
        assertEquals(1, placed(TimerWidgetProvider.class));
    }

    @Test
    public void bodyTapOpensTheAppWithThePendingLaunch() throws Exception {
        DartSide dart = new DartSide();
        int id = place(TimerWidgetProvider.class, R.layout.widget_tool_timer);
        // Clears the start of MainActivity that DartSide caused, so the next started activity
        // comes from the tap.
        shadowOf(app).clearNextStartedActivities();

        tap(id, R.id.widget_timer_body);
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(ToolWidgetActionActivity.class.getName(), tapped.getComponent().getClassName());
        // Runs the activity that the tap started, which then starts MainActivity carrying the
        // widget type.
        Robolectric.buildActivity(ToolWidgetActionActivity.class, tapped).setup();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tool_timer", opened.getStringExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE));
        // The first take returns the widget type and its entry; the second take finds nothing,
        // because taking it clears it.
        assertEquals(Map.of("widgetType", "tool_timer", "entry", "tools"),
                dart.call(DartSide.TOOL_WIDGETS, "takePendingLaunch").value);
        assertNull(dart.call(DartSide.TOOL_WIDGETS, "takePendingLaunch").value);
    }
}
