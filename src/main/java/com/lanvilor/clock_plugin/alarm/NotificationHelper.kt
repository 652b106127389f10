/*
 * Posts an alarm as a high-importance notification on one fixed channel, and creates that channel
 * the first time it is needed. show calls ensureChannel before it builds anything, so callers
 * never have to create the channel first. This matters because, on the API levels that use
 * channels, a notification posted to a channel that does not exist is not shown.
 */
package com.lanvilor.clock_plugin.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.lanvilor.clock_plugin.AlarmInfo

object NotificationHelper {
  const val CHANNEL_ID = "clock_plugin_alarm"

  fun ensureChannel(context: Context) {
    val manager = manager(context)
    // Returns early once the channel exists, so only the first call creates it and later calls
    // leave it as it is.
    if (manager.getNotificationChannel(CHANNEL_ID) != null) {
      return
    }
    manager.createNotificationChannel(
      NotificationChannel(CHANNEL_ID, "闹钟", NotificationManager.IMPORTANCE_HIGH)
    )
  }

  /** Shows the alarm's title and body; the alarm's id is the notification's id. */
  fun show(context: Context, info: AlarmInfo) {
    ensureChannel(context)
    val notification = Notification.Builder(context, CHANNEL_ID)
      .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
      .setContentTitle(info.title)
      .setContentText(info.body)
      .setCategory(Notification.CATEGORY_ALARM)
      .setAutoCancel(true)
      .build()
    // notify takes an Int, so the Long id is narrowed here. A later alarm posted with the same id
    // replaces this notification instead of adding a second one.
    manager(context).notify(info.id.toInt(), notification)
  }

  private fun manager(context: Context) =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
