/*
 * Holds one alarm's settings as they cross the Flutter message channel. toList flattens the fields
 * into a fixed-position list, fromList rebuilds an AlarmInfo from such a list, and
 * ClockApiPigeonCodec uses both to write and read it. equals and hashCode are also built on
 * toList, so two alarms compare by the values in that list.
 */
package com.lanvilor.clock_plugin

data class AlarmInfo (
  val id: Long,
  val hour: Long,
  val minute: Long,
  /** 重复的星期几（1-7） */
  val weekdays: List<Long>? = null,
  val triggerAtMillis: Long? = null,
  val title: String,
  val body: String,
  val enabled: Boolean,
  val snoozeTimes: Long,
  val snoozeIntervalSec: Long,
  val vibrate: Boolean,
  val playSound: Boolean,
  val callbackHandle: Long? = null
)
{
  /**
   * Element order here is the wire format and must match the indices read in fromList; a new field
   * has to be appended in both places at the same position.
   */
  fun toList(): List<Any?> {
    return listOf(
      id,
      hour,
      minute,
      weekdays,
      triggerAtMillis,
      title,
      body,
      enabled,
      snoozeTimes,
      snoozeIntervalSec,
      vibrate,
      playSound,
      callbackHandle,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AlarmInfo) {
      return false
    }
    if (this === other) {
      return true
    }
    return ClockApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
  override fun toString(): String = "AlarmInfo(id=$id, hour=$hour, minute=$minute, weekdays=$weekdays, triggerAtMillis=$triggerAtMillis, title=$title, body=$body, enabled=$enabled, snoozeTimes=$snoozeTimes, snoozeIntervalSec=$snoozeIntervalSec, vibrate=$vibrate, playSound=$playSound, callbackHandle=$callbackHandle)"

  companion object {
    /**
     * Index 0 is id and index 12 is callbackHandle; a list with fewer than 13 items, or a value of
     * the wrong type at any index, throws rather than returning null.
     */
    fun fromList(pigeonVar_list: List<Any?>): AlarmInfo {
      val id = pigeonVar_list[0] as Long
      val hour = pigeonVar_list[1] as Long
      val minute = pigeonVar_list[2] as Long
      val weekdays = pigeonVar_list[3] as List<Long>?
      val triggerAtMillis = pigeonVar_list[4] as Long?
      val title = pigeonVar_list[5] as String
      val body = pigeonVar_list[6] as String
      val enabled = pigeonVar_list[7] as Boolean
      val snoozeTimes = pigeonVar_list[8] as Long
      val snoozeIntervalSec = pigeonVar_list[9] as Long
      val vibrate = pigeonVar_list[10] as Boolean
      val playSound = pigeonVar_list[11] as Boolean
      val callbackHandle = pigeonVar_list[12] as Long?
      return AlarmInfo(id, hour, minute, weekdays, triggerAtMillis, title, body, enabled, snoozeTimes, snoozeIntervalSec, vibrate, playSound, callbackHandle)
    }
  }
}
