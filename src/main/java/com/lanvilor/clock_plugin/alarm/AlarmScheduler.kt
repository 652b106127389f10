package com.lanvilor.clock_plugin.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lanvilor.clock_plugin.AlarmInfo
import java.util.Calendar

/** Sets and cancels each alarm's exact wake-up through AlarmManager. */
class AlarmScheduler(private val context: Context) {
  private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

  fun schedule(info: AlarmInfo, triggerAtMillis: Long) {
    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(info.id))
  }

  fun cancel(id: Long) {
    val pending = pendingIntent(id)
    alarmManager.cancel(pending)
    pending.cancel()
  }

  /** The request code is the alarm's id, so schedule and cancel of one alarm meet the same intent. */
  private fun pendingIntent(id: Long): PendingIntent {
    val intent = Intent(context, AlarmReceiver::class.java)
      .setAction(AlarmReceiver.ACTION_ALARM)
      .putExtra(AlarmReceiver.EXTRA_ID, id)
    return PendingIntent.getBroadcast(
      context,
      id.toInt(),
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  companion object {
    /**
     * The next local time strictly after nowMillis at which the alarm rings, or null when it never
     * will. With weekdays (1 = Monday … 7 = Sunday) it is the first of those days at hour:minute;
     * without, triggerAtMillis while it lies ahead, or the next hour:minute when there is none.
     */
    fun computeNextTriggerMillis(info: AlarmInfo, nowMillis: Long): Long? {
      if (info.hour !in 0L..23L || info.minute !in 0L..59L) {
        return null
      }
      val weekdays = info.weekdays
      if (weekdays.isNullOrEmpty() && info.triggerAtMillis != null) {
        return info.triggerAtMillis.takeIf { it > nowMillis }
      }
      val candidate = Calendar.getInstance().apply {
        timeInMillis = nowMillis
        set(Calendar.HOUR_OF_DAY, info.hour.toInt())
        set(Calendar.MINUTE, info.minute.toInt())
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
      }
      // Eight days reach today's slot and the same weekday a week later.
      repeat(8) {
        if (candidate.timeInMillis > nowMillis &&
          (weekdays.isNullOrEmpty() || dartWeekday(candidate) in weekdays)) {
          return candidate.timeInMillis
        }
        candidate.add(Calendar.DAY_OF_MONTH, 1)
      }
      return null
    }

    /** Calendar counts Sunday = 1 … Saturday = 7; Dart's DateTime.weekday Monday = 1 … Sunday = 7. */
    private fun dartWeekday(calendar: Calendar): Long =
      ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1).toLong()
  }
}
