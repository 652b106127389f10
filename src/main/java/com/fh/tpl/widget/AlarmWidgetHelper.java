/*
 * Keeps the alarm widget's displayed time, status label and on/off flag in one SharedPreferences
 * file, and draws every placed alarm widget from it. saveSnapshot writes all three values. toggle
 * reads the stored time, passes hour and minute to AlarmWidgetNative.toggle, stores the boolean it
 * returns as the new flag and redraws. updateAllWidgets gives each widget a toggle button that
 * broadcasts the ALARM toggle command, and a body that opens ToolWidgetActionActivity.
 */
package com.fh.tpl.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 每日闹钟桌面小组件：快照、开关与布局。 */
public final class AlarmWidgetHelper {

    private static final String PREFS = "tool_alarm_widget";
    private static final String KEY_TIME_TEXT = "time_text";
    private static final String KEY_STATUS = "status_label";
    private static final String KEY_ENABLED = "enabled";

    private static final String DEFAULT_TIME_TEXT = "07:00";
    private static final String DEFAULT_STATUS = "点击设置每日闹钟";
    /**
     * Exactly two digits on each side, so "7:05" does not match; the range is checked separately
     * in toggle.
     */
    private static final Pattern TIME_TEXT = Pattern.compile("(\\d{2}):(\\d{2})");
    /** Apart from the Timer, Tomato and Relax request codes, so they never meet. */
    private static final int PENDING_INTENT_BASE = 800000000;

    private AlarmWidgetHelper() {}

    public static void saveSnapshot(Context context, String timeText, String statusLabel, boolean enabled) {
        // commit() writes synchronously; its success result is not checked.
        prefs(context).edit()
                .putString(KEY_TIME_TEXT, timeText)
                .putString(KEY_STATUS, statusLabel)
                .putBoolean(KEY_ENABLED, enabled)
                .commit();
    }

    /**
     * The stored time ("HH:mm") is the fallback for an alarm that has no record yet; 07:00 when
     * none is stored or it is not a valid time.
     */
    public static void toggle(Context context) {
        SharedPreferences prefs = prefs(context);
        int hour = 7;
        int minute = 0;
        Matcher matcher = TIME_TEXT.matcher(prefs.getString(KEY_TIME_TEXT, DEFAULT_TIME_TEXT));
        if (matcher.matches()) {
            int storedHour = Integer.parseInt(matcher.group(1));
            int storedMinute = Integer.parseInt(matcher.group(2));
            // The pattern alone accepts "24:10", but this check rejects it and leaves 07:00;
            // "19:30" gives hour 19, minute 30.
            if (storedHour < 24 && storedMinute < 60) {
                hour = storedHour;
                minute = storedMinute;
            }
        }
        boolean enabled = AlarmWidgetNative.toggle(context, hour, minute);
        // Stored before the redraw so the button label shows the new state.
        prefs.edit().putBoolean(KEY_ENABLED, enabled).commit();
        updateAllWidgets(context);
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, AlarmWidgetProvider.class));
        if (ids == null) {
            return;
        }
        Context app = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        // Defaults to false, so the button reads "开启" until a snapshot or toggle sets the flag.
        boolean enabled = prefs.getBoolean(KEY_ENABLED, false);
        for (int id : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tool_alarm);
            views.setTextViewText(R.id.widget_alarm_time, prefs.getString(KEY_TIME_TEXT, DEFAULT_TIME_TEXT));
            views.setTextViewText(R.id.widget_alarm_status, prefs.getString(KEY_STATUS, DEFAULT_STATUS));
            views.setTextViewText(R.id.widget_alarm_btn_toggle, enabled ? "关闭" : "开启");
            // The toggle's request code is base + id*10 + 1 and the body's is base + id; widget 3
            // gets 800000031 and 800000003.
            views.setOnClickPendingIntent(R.id.widget_alarm_btn_toggle, PendingIntent.getBroadcast(
                    app,
                    PENDING_INTENT_BASE + id * 10 + 1,
                    ToolWidgetControlReceiver.intent(app, ToolWidgetTypes.ALARM, ToolWidgetTypes.COMMAND_TOGGLE),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.setOnClickPendingIntent(R.id.widget_alarm_body, ToolWidgetActionActivity.pendingIntent(
                    app, ToolWidgetTypes.ALARM, PENDING_INTENT_BASE + id));
            manager.updateAppWidget(id, views);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
