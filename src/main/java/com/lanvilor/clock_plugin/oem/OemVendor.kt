package com.lanvilor.clock_plugin.oem

/** Phone makers whose settings pages the plugin knows; every other maker is OTHER. */
enum class OemVendor {
  HUAWEI,
  HONOR,
  OTHER,
}
