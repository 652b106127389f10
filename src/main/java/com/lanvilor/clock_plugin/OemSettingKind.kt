/*
 * Setting kinds keyed by integer code; ofRaw returns null for unknown codes.
 */
package com.lanvilor.clock_plugin

enum class OemSettingKind(val raw: Int) {
  BATTERY_OPTIMIZATION(0),
  AUTO_START(1);

  companion object {
    fun ofRaw(raw: Int): OemSettingKind? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
