/*
 * One setting entry made of kind, title and availability, converted to and from a list in that
 * order.
 */
package com.lanvilor.clock_plugin

data class OemSettingItem (
  val kind: OemSettingKind,
  val title: String,
  val available: Boolean
)
{
  fun toList(): List<Any?> {
    return listOf(
      kind,
      title,
      available,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other !is OemSettingItem) {
      return false
    }
    if (this === other) {
      return true
    }
    return ClockApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): OemSettingItem {
      // The element must already be an OemSettingKind, not its raw int, or the cast throws.
      val kind = pigeonVar_list[0] as OemSettingKind
      val title = pigeonVar_list[1] as String
      val available = pigeonVar_list[2] as Boolean
      return OemSettingItem(kind, title, available)
    }
  }
}
