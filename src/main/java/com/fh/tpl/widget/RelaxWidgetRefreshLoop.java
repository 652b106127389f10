/*
 * Keeps relax widgets ticking once per second on the main-thread Handler while RelaxWidgetHelper
 * reports running, with RelaxWidgetTicker's exact alarm as a second path. The static tickTask is
 * the single live loop: start and stop replace or clear it under the class lock, and each run
 * checks it is still that task before doing any work.
 */
package com.fh.tpl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** 应用进程存活期间由主线程每秒刷新 Widget，闹钟作为兜底。 */
public final class RelaxWidgetRefreshLoop {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tickTask;

    private RelaxWidgetRefreshLoop() {}

    /**
     * The tick receiver calls this too, so while running each call restarts the loop and re-arms
     * the alarm. Otherwise it clears the loop, the alarm and the tick cache.
     */
    static void sync(Context context) {
        Context appContext = context.getApplicationContext();
        if (RelaxWidgetHelper.isRunning(appContext)) {
            start(appContext);
            RelaxWidgetTicker.scheduleNext(appContext);
            return;
        }
        stop();
        RelaxWidgetTicker.cancel(appContext);
        RelaxWidgetHelper.clearTickCache();
    }

    static synchronized void start(Context context) {
        Context appContext = context.getApplicationContext();
        stop();
        tickTask = new Runnable() {
            @Override
            public void run() {
                synchronized (RelaxWidgetRefreshLoop.class) {
                    // A task that start or stop has replaced ends here, so only the current
                    // loop reposts itself.
                    if (tickTask != this) {
                        return;
                    }
                    // Once running ends, the loop tears itself down and pushes one full redraw of
                    // every widget.
                    if (!RelaxWidgetHelper.isRunning(appContext)) {
                        stop();
                        RelaxWidgetTicker.cancel(appContext);
                        RelaxWidgetHelper.clearTickCache();
                        WidgetUpdateExecutor.execute(() ->
                                RelaxWidgetHelper.updateAllWidgets(appContext)
                        );
                        return;
                    }
                    WidgetUpdateExecutor.execute(() ->
                            RelaxWidgetHelper.updateTick(appContext)
                    );
                    HANDLER.postDelayed(this, 1000L);
                }
            }
        };
        WidgetUpdateExecutor.execute(() ->
                RelaxWidgetHelper.updateAllWidgets(appContext)
        );
        HANDLER.postDelayed(tickTask, 1000L);
    }

    static synchronized void stop() {
        if (tickTask != null) {
            HANDLER.removeCallbacks(tickTask);
            tickTask = null;
        }
    }
}
