/*
 * Draws every placed desktop-clock widget with a date label and a weekday label. Both come from
 * the snapshot saveSnapshot stores or, before one exists, are built from the current Calendar. The
 * labels are computed once per call and shared by all widgets. Each widget's body opens
 * ToolWidgetActionActivity for the CLOCK type.
 */
package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.util.Calendar;

/** 桌面时钟小组件：时间由 TextClock 实时走动，日期与星期来自 Flutter 的快照。 */
public final class DesktopClockWidgetHelper {

    private static final String PREFS = "desktop_clock_widget";
    private static final String KEY_DATE = "date_label";
    private static final String KEY_WEEK = "week_label";
    private static final String KEY_UPDATED_AT = "updated_at";

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar counts Sunday as 1, so Sunday is index
     * 0.
     */
    private static final String WEEKDAYS = "日一二三四五六";
    /** Apart from the other widgets' body request codes, so they never meet. */
    private static final int PENDING_INTENT_BASE = 1200000000;

    private DesktopClockWidgetHelper() {}

    /**
     * updatedAt is stored but not read by updateAllWidgets.
     */
    public static void saveSnapshot(Context context, String dateLabel, String weekLabel, long updatedAt) {
        prefs(context).edit()
                .putString(KEY_DATE, dateLabel)
                .putString(KEY_WEEK, weekLabel)
                .putLong(KEY_UPDATED_AT, updatedAt)
                .commit();
    }

    /** Before any snapshot, the labels are today's date ("M月d日") and weekday ("星期X"). */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, DesktopClockWidgetProvider.class));
        if (ids == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        Calendar today = Calendar.getInstance();
        String dateLabel = prefs.getString(KEY_DATE,
                (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日");
        String weekLabel = prefs.getString(KEY_WEEK,
                "星期" + WEEKDAYS.charAt(today.get(Calendar.DAY_OF_WEEK) - 1));
        for (int id : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_desktop_clock);
            views.setTextViewText(R.id.widget_clock_date, dateLabel);
            views.setTextViewText(R.id.widget_clock_week, weekLabel);
            // The body's request code is base + id, so widget 12 gets 1200000012.
            views.setOnClickPendingIntent(R.id.widget_clock_body, ToolWidgetActionActivity.pendingIntent(
                    context.getApplicationContext(), ToolWidgetTypes.CLOCK, PENDING_INTENT_BASE + id));
            manager.updateAppWidget(id, views);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
