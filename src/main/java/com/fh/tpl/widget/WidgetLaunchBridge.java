/*
 * Holds at most one pending widget launch, a type plus an entry name. setPending records it, and
 * takePending hands it out once and clears it. Both methods lock on the class.
 */
package com.fh.tpl.widget;

import java.util.HashMap;
import java.util.Map;

public final class WidgetLaunchBridge {

    private static volatile String pendingWidgetType;
    private static volatile String pendingEntry;

    private WidgetLaunchBridge() {
    }

    public static synchronized void setPending(String widgetType, String entry) {
        // A null or empty type leaves any earlier pending launch untouched.
        if (widgetType == null || widgetType.isEmpty()) {
            return;
        }
        pendingWidgetType = widgetType;
        pendingEntry = entry != null ? entry : "tools";
    }

    public static synchronized Map<String, Object> takePending() {
        String widgetType = pendingWidgetType;
        String entry = pendingEntry;
        pendingWidgetType = null;
        pendingEntry = null;
        if (widgetType == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("widgetType", widgetType);
        result.put("entry", entry != null ? entry : "tools");
        return result;
    }
}
