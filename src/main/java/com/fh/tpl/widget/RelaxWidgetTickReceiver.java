/*
 * Handles each relax alarm broadcast. It keeps the broadcast open with goAsync and refreshes
 * widgets through WidgetUpdateExecutor, then calls RelaxWidgetTicker.sync, which arms the next
 * alarm or tears everything down.
 */
package com.fh.tpl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 接收刷新闹钟，在后台线程刷新 Widget。 */
public class RelaxWidgetTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        final PendingResult pendingResult = goAsync();
        WidgetUpdateExecutor.execute(() -> {
            try {
                if (RelaxWidgetHelper.isRunning(appContext)) {
                    RelaxWidgetHelper.updateTick(appContext);
                } else {
                    RelaxWidgetHelper.updateAllWidgets(appContext);
                }
                RelaxWidgetTicker.sync(appContext);
            } finally {
                // In finally, so the broadcast is completed even when an update throws.
                pendingResult.finish();
            }
        });
    }
}
