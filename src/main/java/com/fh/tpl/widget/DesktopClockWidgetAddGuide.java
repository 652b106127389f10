package com.fh.tpl.widget;

import com.lanvilor.clock_plugin.oem.OemVendorDetector;

import java.util.Locale;

/** Tells the pin request which phone maker's launcher it faces. */
public final class DesktopClockWidgetAddGuide {

    private DesktopClockWidgetAddGuide() {}

    /** The vendor's lower-case name: huawei, honor or other. */
    public static String detectRomBrand() {
        return OemVendorDetector.detect().name().toLowerCase(Locale.ROOT);
    }

    /** Huawei and Honor launchers are guided by hand instead of being asked to pin. */
    public static boolean prefersManualGuide(String rom) {
        return "huawei".equals(rom) || "honor".equals(rom);
    }
}
