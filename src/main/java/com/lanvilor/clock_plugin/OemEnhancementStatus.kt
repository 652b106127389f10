/*
 * Pairs a vendor name with its setting items and converts to and from a positional list, with
 * vendor at index 0 and items at index 1.
 */
package com.lanvilor.clock_plugin

data class OemEnhancementStatus (
  val vendor: String,
  val items: List<OemSettingItem>
)
{
  fun toList(): List<Any?> {
    return listOf(
      vendor,
      items,
    )
  }

  /**
   * Equality and hashCode both go through toList, so contents are compared deeply.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is OemEnhancementStatus) {
      return false
    }
    if (this === other) {
      return true
    }
    return ClockApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): OemEnhancementStatus {
      val vendor = pigeonVar_list[0] as String
      // The codec has already decoded each item into an OemSettingItem.
      val items = pigeonVar_list[1] as List<OemSettingItem>
      return OemEnhancementStatus(vendor, items)
    }
  }
}
