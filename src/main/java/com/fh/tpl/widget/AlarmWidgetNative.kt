/*
 * Turns one fixed alarm on or off from a home screen widget by working on the alarm store and
 * scheduler directly. toggle reads the stored record to decide the new state, then either saves
 * and schedules a daily repeating alarm or cancels and deletes it, and returns the resulting
 * state.
 */
package com.fh.tpl.widget

import android.content.Context
import com.lanvilor.clock_plugin.AlarmInfo
import com.lanvilor.clock_plugin.alarm.AlarmScheduler
import com.lanvilor.clock_plugin.alarm.AlarmStore
import com.lanvilor.clock_plugin.alarm.NotificationHelper

/**
 * 桌面小组件原生点击回调，直接操作闹钟存储与排程。
 */
object AlarmWidgetNative {

    const val ALARM_ID = 90001L

    /**
     * 切换闹钟开关。返回操作后的开关状态（true=已开启）。
     * 打开 → 创建/打开一个 ALARM_ID 的每日循环闹钟（保留既有时间，没有则使用 fallbackHour/fallbackMinute），并立即排程；
     * 关闭 → 取消排程并移除记录。
     */
    @JvmStatic
    fun toggle(context: Context, fallbackHour: Int, fallbackMinute: Int): Boolean {
        val appContext = context.applicationContext
        NotificationHelper.ensureChannel(appContext)
        val store = AlarmStore(appContext)
        val scheduler = AlarmScheduler(appContext)
        val existing = store.getById(ALARM_ID)
        // A missing record counts as off, so the first call, or any call after the record was
        // removed, switches the alarm on.
        val nowEnabled = !(existing?.enabled ?: false)
        // A stored time wins over the fallback; since switching off deletes the record, the next
        // switch-on uses fallbackHour and fallbackMinute again.
        val hour = (existing?.hour ?: fallbackHour.toLong()).toInt()
        val minute = (existing?.minute ?: fallbackMinute.toLong()).toInt()

        if (nowEnabled) {
            val info = AlarmInfo(
                ALARM_ID, hour.toLong(), minute.toLong(),
                weekdays = listOf(1L, 2L, 3L, 4L, 5L, 6L, 7L),
                title = "自律闹钟",
                body = "闹钟响了，该行动啦！",
                enabled = true,
                snoozeTimes = 1L,
                snoozeIntervalSec = 300L,
                vibrate = true,
                playSound = true,
                callbackHandle = null,
            )
            // The trigger is computed before the record is saved, so an invalid time throws
            // without leaving an enabled alarm stored that never rings.
            val trigger = AlarmScheduler.computeNextTriggerMillis(info, System.currentTimeMillis())
                ?: throw IllegalArgumentException("Invalid alarm time")
            store.upsert(info)
            scheduler.schedule(info, trigger)
        } else {
            // Both the pending trigger and the stored record are dropped, so the result false
            // matches what getById will report afterwards.
            scheduler.cancel(ALARM_ID)
            store.remove(ALARM_ID)
        }
        return nowEnabled
    }
}
