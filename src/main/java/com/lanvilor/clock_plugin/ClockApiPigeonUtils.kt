package com.lanvilor.clock_plugin

object ClockApiPigeonUtils {
  /**
   * Lists and maps compare element by element, arrays by content, everything else by equals.
   */
  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a is List<*> && b is List<*>) {
      return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      return a.size == b.size && a.all { (key, value) -> b.containsKey(key) && deepEquals(value, b[key]) }
    }
    return java.util.Objects.deepEquals(a, b)
  }
}
