/*
 * Framework entry point for the tomato widget. Each update request rebuilds the given widgets from
 * stored state, and when the first widget is enabled it redraws all of them and syncs the ticker
 * with the running flag.
 */
package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class TomatoWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(
                    appWidgetId,
                    TomatoWidgetHelper.buildRemoteViews(context, appWidgetId));
        }
    }

    @Override
    public void onEnabled(Context context) {
        TomatoWidgetHelper.updateAllWidgets(context);
        TomatoWidgetTicker.sync(context);
    }
}
