/*
 * Stores the timer state in SharedPreferences and renders it into the timer widget's RemoteViews.
 * Elapsed time is kept as banked seconds plus a running-since timestamp, so resolveElapsedSeconds
 * recomputes the live count from the wall clock on each read and nothing is written every second.
 * saveSnapshot is the only writer, and it then calls TimerWidgetTicker.sync so the refresh loop
 * and alarm follow the new running flag.
 */
package com.fh.tpl.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.util.HashMap;
import java.util.Map;

/** 计时器桌面小组件布局、快照与后台命令。 */
public final class TimerWidgetHelper {
    /**
     * One preferences file is read for every widget id, so all placed timers show the same count.
     */
    private static final String PREFS = "tool_timer_widget";
    private static final String KEY_ELAPSED = "elapsed_seconds";
    private static final String KEY_RUNNING = "running";
    private static final String KEY_RUNNING_SINCE = "running_since_ms";
    private static final String KEY_UPDATED_AT = "updated_at";

    private TimerWidgetHelper() {}

    /**
     * A negative elapsed value is stored as 0, and runningSinceMs is stored only while running, so
     * a paused snapshot adds no live delta. commit writes synchronously, so the KEY_RUNNING that
     * sync reads back through isRunning already holds the new value.
     */
    public static void saveSnapshot(
            Context context,
            int elapsedSeconds,
            boolean running,
            long runningSinceMs,
            long updatedAtMs
    ) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(KEY_ELAPSED, Math.max(0, elapsedSeconds))
                .putBoolean(KEY_RUNNING, running)
                .putLong(KEY_RUNNING_SINCE, running ? runningSinceMs : 0L)
                .putLong(KEY_UPDATED_AT, updatedAtMs)
                .commit();
        TimerWidgetTicker.sync(context);
    }

    public static boolean isRunning(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_RUNNING, false);
    }

    /**
     * Zeroes and stops the timer. The sync inside saveSnapshot stops the loop and alarm, and then
     * all widgets are redrawn.
     */
    public static void reset(Context context) {
        saveSnapshot(context, 0, false, 0L, System.currentTimeMillis());
        updateAllWidgets(context);
    }

    /** 在桌面上直接开始/暂停。 */
    public static void toggle(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Toggling banks the live count first. With 30 stored seconds and a start 12.5 s ago,
        // pausing saves 42 and clears running-since, while resuming keeps the stored count and
        // stamps now as both start and update time.
        int elapsed = resolveElapsedSeconds(prefs);
        boolean running = prefs.getBoolean(KEY_RUNNING, false);
        long now = System.currentTimeMillis();
        if (running) {
            saveSnapshot(context, elapsed, false, 0L, now);
        } else {
            saveSnapshot(context, elapsed, true, now, now);
        }
        updateAllWidgets(context);
    }

    /** 供 Flutter 读取当前计数与运行状态。 */
    public static Map<String, Object> readStateForFlutter(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Uses the same live computation as the widget, so elapsedSeconds includes the time since
        // the last start.
        int elapsed = resolveElapsedSeconds(prefs);
        boolean running = prefs.getBoolean(KEY_RUNNING, false);
        Map<String, Object> map = new HashMap<>();
        map.put("elapsedSeconds", elapsed);
        map.put("running", running);
        return map;
    }

    /**
     * Redraws every placed TimerWidgetProvider instance from the current prefs. A null id list is
     * ignored, and an empty one redraws nothing.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, TimerWidgetProvider.class);
        int[] ids = widgetManager.getAppWidgetIds(component);
        if (ids == null) {
            return;
        }
        for (int appWidgetId : ids) {
            widgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
        }
    }

    public static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int elapsedSeconds = resolveElapsedSeconds(prefs);
        boolean running = prefs.getBoolean(KEY_RUNNING, false);

        // The ring tracks seconds within the current minute and restarts at each full minute. For
        // example, 3725 seconds gives 5, so progress is 5/60, about 0.083.
        int secInMinute = elapsedSeconds % 60;
        float progress = secInMinute / 60f;
        int ringSizePx = ringSizePx(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tool_timer);
        views.setImageViewBitmap(R.id.widget_timer_ring_image,
                TimerRingBitmapFactory.create(ringSizePx, progress));

        views.setViewVisibility(R.id.widget_timer_time, View.VISIBLE);
        views.setTextViewText(R.id.widget_timer_time, formatHms(elapsedSeconds));
        // The text shrinks from 18sp to 15sp once the count reaches one hour.
        float timeSizeSp = elapsedSeconds >= 3600 ? 15f : 18f;
        views.setTextViewTextSize(R.id.widget_timer_time, TypedValue.COMPLEX_UNIT_SP, timeSizeSp);
        views.setTextViewText(R.id.widget_timer_btn_reset, "复位");
        views.setTextViewText(R.id.widget_timer_btn_action, running ? "暂停" : "开始");

        attachControlIntents(context, appWidgetId, views);
        return views;
    }

    /** 圆环边长 96dp，按密度换算为像素。 */
    private static int ringSizePx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 2.75 gives 264 px.
        return Math.round(96f * density);
    }

    /**
     * The live count is the stored seconds plus the whole seconds since runningSince, truncated.
     * No delta is added when paused or when runningSince is 0, and the result is floored at 0.
     */
    private static int resolveElapsedSeconds(SharedPreferences prefs) {
        int elapsed = prefs.getInt(KEY_ELAPSED, 0);
        boolean running = prefs.getBoolean(KEY_RUNNING, false);
        long runningSince = prefs.getLong(KEY_RUNNING_SINCE, 0L);
        if (running && runningSince > 0) {
            int delta = (int) ((System.currentTimeMillis() - runningSince) / 1000L);
            elapsed += delta;
        }
        return Math.max(0, elapsed);
    }

    /**
     * Hours do not wrap at 24: 3725 becomes 01:02:05 and 90000 becomes 25:00:00.
     */
    private static String formatHms(int totalSeconds) {
        int h = totalSeconds / 3600;
        int m = (totalSeconds % 3600) / 60;
        int s = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    private static void attachControlIntents(Context context, int appWidgetId, RemoteViews views) {
        Context appContext = context.getApplicationContext();
        // PendingIntent matching ignores extras, so reset and toggle need distinct request codes,
        // or FLAG_UPDATE_CURRENT would make them share one command. Widget 7 gets 71 and 72.
        views.setOnClickPendingIntent(
                R.id.widget_timer_btn_reset,
                controlPendingIntent(appContext, appWidgetId, "reset", 1)
        );
        views.setOnClickPendingIntent(
                R.id.widget_timer_btn_action,
                controlPendingIntent(appContext, appWidgetId, "toggle", 2)
        );

        // A tap on the body opens ToolWidgetActionActivity instead of sending a command, with
        // request code appWidgetId + 100, for example 107 for widget 7.
        Intent taskIntent = new Intent(appContext, ToolWidgetActionActivity.class);
        taskIntent.setAction("com.fh.tpl.action.TOOL_WIDGET_CLICK");
        taskIntent.putExtra("widgetType", "tool_timer");
        taskIntent.putExtra("entry", "tools");
        taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent bodyIntent = PendingIntent.getActivity(
                appContext,
                appWidgetId + 100,
                taskIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        views.setOnClickPendingIntent(R.id.widget_timer_body, bodyIntent);
    }

    private static PendingIntent controlPendingIntent(
            Context context,
            int appWidgetId,
            String command,
            int requestOffset
    ) {
        Intent intent = new Intent(context, ToolWidgetControlReceiver.class);
        intent.setAction("com.fh.tpl.action.TOOL_WIDGET_CONTROL");
        intent.putExtra("widgetType", "tool_timer");
        intent.putExtra("command", command);
        return PendingIntent.getBroadcast(
                context,
                appWidgetId * 10 + requestOffset,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}
