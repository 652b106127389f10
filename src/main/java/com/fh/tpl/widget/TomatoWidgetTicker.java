/*
 * Sets one-shot exact alarms, one second apart, that wake TomatoWidgetTickReceiver while the timer
 * runs; each tick calls sync again, which sets the next alarm. sync hands off to
 * TomatoWidgetRefreshLoop, which calls back into scheduleNext or cancel.
 */
package com.fh.tpl.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 通过 AlarmManager 每秒刷新番茄钟桌面组件。
 */
public final class TomatoWidgetTicker {

    static final String ACTION_TICK = "com.fh.tpl.action.TOMATO_WIDGET_TICK";
    /**
     * A fixed request code, so cancel and scheduleNext always address the same PendingIntent.
     */
    private static final int REQUEST_CODE = 42001;

    private TomatoWidgetTicker() {}

    public static void sync(Context context) {
        TomatoWidgetRefreshLoop.sync(context);
    }

    static void scheduleNext(Context context) {
        if (!TomatoWidgetHelper.isRunning(context)) {
            cancel(context);
            return;
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm == null) {
            return;
        }
        PendingIntent pending = pendingIntent(context);
        alarm.cancel(pending);
        // Uses the elapsed-realtime clock, so wall-clock changes do not move the tick; the WAKEUP
        // type and AllowWhileIdle let it fire while the device sleeps or idles.
        long trigger = SystemClock.elapsedRealtime() + 1000L;
        alarm.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, pending);
    }

    static void cancel(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm == null) {
            return;
        }
        alarm.cancel(pendingIntent(context));
    }

    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, TomatoWidgetTickReceiver.class);
        intent.setAction(ACTION_TICK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags);
    }
}
