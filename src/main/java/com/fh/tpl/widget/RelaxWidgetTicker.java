/*
 * Arms and cancels the one-second exact alarm that sends ACTION_TICK to RelaxWidgetTickReceiver.
 * Each call builds an equal PendingIntent, so scheduleNext can replace a pending alarm and cancel
 * can find it. The receiver's call to sync reaches scheduleNext again, which chains one alarm per
 * second while running.
 */
package com.fh.tpl.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** 下一秒的精确闹钟；进程存活时另由 Handler 循环刷新。 */
public final class RelaxWidgetTicker {
    static final String ACTION_TICK = "com.fh.tpl.action.RELAX_WIDGET_TICK";
    private static final int REQUEST_CODE = 42002;

    private RelaxWidgetTicker() {}

    /** 同步进程内循环与闹钟兜底。 */
    public static void sync(Context context) {
        RelaxWidgetRefreshLoop.sync(context);
    }

    /** 一秒后触发的精确闹钟兜底。 */
    static void scheduleNext(Context context) {
        if (!RelaxWidgetHelper.isRunning(context)) {
            cancel(context);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = pendingIntent(context);
        // Drops any alarm still pending for this PendingIntent before arming, so at most one is
        // queued.
        alarmManager.cancel(pendingIntent);
        // Elapsed realtime is unaffected by wall-clock changes. The wakeup, allow-while-idle
        // variant can wake the device and fire one second from now.
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000L,
                pendingIntent
        );
    }

    static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(pendingIntent(context));
    }

    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, RelaxWidgetTickReceiver.class);
        intent.setAction(ACTION_TICK);
        // FLAG_UPDATE_CURRENT with the fixed request code and action yields the same PendingIntent
        // every time, which cancel relies on to match the armed alarm.
        return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}
