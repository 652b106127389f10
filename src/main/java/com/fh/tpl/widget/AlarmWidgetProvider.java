/*
 * Redraws all placed alarm widgets from stored state whenever the system requests an update,
 * ignoring the ids passed in.
 */
package com.fh.tpl.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class AlarmWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AlarmWidgetHelper.updateAllWidgets(context);
    }
}
