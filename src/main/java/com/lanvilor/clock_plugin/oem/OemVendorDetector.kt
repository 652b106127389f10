package com.lanvilor.clock_plugin.oem

import android.os.Build

object OemVendorDetector {
  /**
   * Reads the manufacturer and the brand, ignoring case. Honor phones made under Huawei report
   * HUAWEI as manufacturer and HONOR as brand, so HONOR is looked for first.
   */
  @JvmStatic
  fun detect(): OemVendor {
    val names = listOf(Build.MANUFACTURER, Build.BRAND)
    return when {
      names.any { it.equals("honor", ignoreCase = true) } -> OemVendor.HONOR
      names.any { it.equals("huawei", ignoreCase = true) } -> OemVendor.HUAWEI
      else -> OemVendor.OTHER
    }
  }
}
