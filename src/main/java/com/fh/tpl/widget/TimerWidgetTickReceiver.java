/*
 * Handles each timer alarm broadcast by redrawing all timer widgets through WidgetUpdateExecutor,
 * then calling TimerWidgetTicker.sync to re-arm or stop. The goAsync result is finished in finally
 * even if an update throws.
 */
package com.fh.tpl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 接收刷新闹钟，在后台线程刷新 Widget。 */
public class TimerWidgetTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        final PendingResult pendingResult = goAsync();
        WidgetUpdateExecutor.execute(() -> {
            try {
                TimerWidgetHelper.updateAllWidgets(appContext);
                TimerWidgetTicker.sync(appContext);
            } finally {
                pendingResult.finish();
            }
        });
    }
}
