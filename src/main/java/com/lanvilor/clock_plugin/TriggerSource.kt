package com.lanvilor.clock_plugin

enum class TriggerSource(val raw: Int) {
  /** The scheduled alarm fired. */
  ALARM(0),
  /** Its notification was opened. */
  NOTIFICATION(1);

  companion object {
    fun ofRaw(raw: Int): TriggerSource? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
