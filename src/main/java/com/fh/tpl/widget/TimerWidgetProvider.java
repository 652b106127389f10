package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Supplies timer views from TimerWidgetHelper for each id the system asks to update. Enabling the
 * first instance redraws all of them and syncs the refresh loop and alarm with the stored running
 * state.
 */
public class TimerWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, TimerWidgetHelper.buildRemoteViews(context, appWidgetId));
        }
    }

    @Override
    public void onEnabled(Context context) {
        TimerWidgetHelper.updateAllWidgets(context);
        TimerWidgetTicker.sync(context);
    }
}
