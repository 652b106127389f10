/*
 * Supplies relax widget views built by RelaxWidgetHelper for each id the system asks to update,
 * and redraws every instance when the first one is enabled.
 */
package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class RelaxWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, RelaxWidgetHelper.buildRemoteViews(context, appWidgetId, true));
        }
    }

    @Override
    public void onEnabled(Context context) {
        RelaxWidgetHelper.updateAllWidgets(context);
    }
}
