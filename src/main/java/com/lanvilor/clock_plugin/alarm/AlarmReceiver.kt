package com.lanvilor.clock_plugin.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Rings a stored, enabled alarm when AlarmManager fires it, and sets a repeating alarm's next
 * time.
 */
class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val info = AlarmStore(context).getById(intent.getLongExtra(EXTRA_ID, -1L)) ?: return
    if (!info.enabled) {
      return
    }
    NotificationHelper.show(context, info)
    if (!info.weekdays.isNullOrEmpty()) {
      AlarmScheduler.computeNextTriggerMillis(info, System.currentTimeMillis())?.let {
        AlarmScheduler(context).schedule(info, it)
      }
    }
  }

  companion object {
    const val ACTION_ALARM = "com.lanvilor.clock_plugin.action.ALARM"
    const val EXTRA_ID = "alarmId"
  }
}
