/*
 * Asks the launcher to pin a widget of the given provider class and reports the outcome in a map
 * with romBrand, pinSupported, accepted and manualGuide. manualGuide is true whenever no pin
 * request was accepted, so the caller can fall back to guiding the user by hand.
 */
package com.fh.tpl.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class ToolWidgetPinHelper {

    private ToolWidgetPinHelper() {}

    public static Map<String, Object> requestPin(
            Activity activity,
            Class<?> receiverClass,
            int requestCode) {
        String rom = DesktopClockWidgetAddGuide.detectRomBrand();
        Map<String, Object> result = new HashMap<>();
        result.put("romBrand", rom);

        // Brands flagged by DesktopClockWidgetAddGuide skip the system request completely and
        // report pinSupported as false.
        if (DesktopClockWidgetAddGuide.prefersManualGuide(rom)) {
            result.put("pinSupported", false);
            result.put("accepted", false);
            result.put("manualGuide", true);
            return result;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        boolean supported = manager.isRequestPinAppWidgetSupported();
        result.put("pinSupported", supported);
        if (!supported) {
            result.put("accepted", false);
            result.put("manualGuide", true);
            return result;
        }

        ComponentName component = new ComponentName(activity, receiverClass);
        PendingIntent success =
                PendingIntent.getBroadcast(
                        activity,
                        requestCode,
                        new Intent(activity, receiverClass),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The success broadcast goes to the provider class with the caller's request code. A true
        // result means the launcher took the request; the user still has to confirm it.
        boolean accepted = manager.requestPinAppWidget(component, null, success);
        result.put("accepted", accepted);
        result.put("manualGuide", !accepted);
        return result;
    }
}
