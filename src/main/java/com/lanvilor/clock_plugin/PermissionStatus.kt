/*
 * Three permission flags converted to and from a positional list: notifications at 0, exact alarms
 * at 1 and battery-optimisation exemption at 2.
 */
package com.lanvilor.clock_plugin

data class PermissionStatus (
  val notificationsGranted: Boolean,
  val exactAlarmsAllowed: Boolean,
  val batteryOptimizationIgnored: Boolean
)
{
  fun toList(): List<Any?> {
    return listOf(
      notificationsGranted,
      exactAlarmsAllowed,
      batteryOptimizationIgnored,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other !is PermissionStatus) {
      return false
    }
    if (this === other) {
      return true
    }
    // Two statuses are equal exactly when all three flags match, since deepEquals compares the
    // lists element by element.
    return ClockApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PermissionStatus {
      val notificationsGranted = pigeonVar_list[0] as Boolean
      val exactAlarmsAllowed = pigeonVar_list[1] as Boolean
      val batteryOptimizationIgnored = pigeonVar_list[2] as Boolean
      return PermissionStatus(notificationsGranted, exactAlarmsAllowed, batteryOptimizationIgnored)
    }
  }
}
