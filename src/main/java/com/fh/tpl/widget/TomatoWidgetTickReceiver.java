/*
 * Handles each alarm tick on the update executor. It redraws the widgets, doing a full redraw that
 * resets the art cache once the timer has stopped, then resyncs, which sets the next alarm while
 * running.
 */
package com.fh.tpl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TomatoWidgetTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        // goAsync keeps the broadcast alive until finish runs in the finally block, even if a
        // redraw throws.
        PendingResult result = goAsync();
        WidgetUpdateExecutor.execute(() -> {
            try {
                if (TomatoWidgetHelper.isRunning(app)) {
                    TomatoWidgetHelper.updateTick(app);
                } else {
                    TomatoWidgetHelper.updateAllWidgets(app);
                }
                TomatoWidgetTicker.sync(app);
            } finally {
                result.finish();
            }
        });
    }
}
