/*
 * Describes one alarm firing as sent over the message channel, using the same list encoding and
 * list-based equality as AlarmInfo: toList order is the wire order and fromList reads indices 0 to
 * 3.
 */
package com.lanvilor.clock_plugin

data class AlarmTriggerEvent (
  val id: Long,
  val triggeredAtMillis: Long,
  val fromSnooze: Boolean,
  val source: TriggerSource
)
{
  fun toList(): List<Any?> {
    return listOf(
      id,
      triggeredAtMillis,
      fromSnooze,
      source,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AlarmTriggerEvent) {
      return false
    }
    if (this === other) {
      return true
    }
    return ClockApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
  override fun toString(): String = "AlarmTriggerEvent(id=$id, triggeredAtMillis=$triggeredAtMillis, fromSnooze=$fromSnooze, source=$source)"

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): AlarmTriggerEvent {
      val id = pigeonVar_list[0] as Long
      val triggeredAtMillis = pigeonVar_list[1] as Long
      val fromSnooze = pigeonVar_list[2] as Boolean
      // source arrives already decoded to a TriggerSource by the codec's enum tag, so it is cast
      // here rather than converted from a raw number.
      val source = pigeonVar_list[3] as TriggerSource
      return AlarmTriggerEvent(id, triggeredAtMillis, fromSnooze, source)
    }
  }
}
