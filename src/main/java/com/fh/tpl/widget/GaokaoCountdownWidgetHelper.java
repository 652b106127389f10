/*
 * Shows each placed countdown widget the number of days until the next 7 June. Nothing is stored:
 * the count is recomputed from the device's local date whenever updateAllWidgets runs, once per
 * call for all widgets. Each widget's body opens ToolWidgetActionActivity for the GAOKAO_COUNTDOWN
 * type.
 */
package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/** 高考倒计时小组件：距下一个 6 月 7 日的天数。 */
public final class GaokaoCountdownWidgetHelper {

    /** Apart from the other widgets' body request codes, so they never meet. */
    private static final int PENDING_INTENT_BASE = 1600000000;

    private GaokaoCountdownWidgetHelper() {}

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, GaokaoCountdownWidgetProvider.class));
        if (ids == null) {
            return;
        }
        String days = String.valueOf(daysUntilGaokao(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate()));
        for (int id : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_gaokao_countdown);
            views.setTextViewText(R.id.widget_gaokao_days, days);
            // The body's request code is base + id.
            views.setOnClickPendingIntent(R.id.widget_gaokao_body, ToolWidgetActionActivity.pendingIntent(
                    context.getApplicationContext(), ToolWidgetTypes.GAOKAO_COUNTDOWN, PENDING_INTENT_BASE + id));
            manager.updateAppWidget(id, views);
        }
    }

    /** Whole days to the next 7 June: 0 on the day itself, and from 8 June on, next year's. */
    private static long daysUntilGaokao(LocalDate today) {
        LocalDate exam = LocalDate.of(today.getYear(), Month.JUNE, 7);
        // Only dates strictly after 7 June roll over: on 8 June 2024 the target becomes 7 June
        // 2025, 364 days away, while on 1 June 2024 the count is 6.
        if (today.isAfter(exam)) {
            exam = exam.plusYears(1);
        }
        return ChronoUnit.DAYS.between(today, exam);
    }
}
