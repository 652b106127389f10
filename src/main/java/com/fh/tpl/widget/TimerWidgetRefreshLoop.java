/*
 * Redraws timer widgets once per second on the main-thread Handler while TimerWidgetHelper reports
 * running, with TimerWidgetTicker's exact alarm as a second path. start and stop replace or clear
 * the single static tickTask under the class lock. A task reposts itself only while it is still
 * that task, and each tick redraws every widget through WidgetUpdateExecutor.
 */
package com.fh.tpl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** 应用进程存活期间由主线程每秒刷新 Widget，闹钟作为兜底。 */
public final class TimerWidgetRefreshLoop {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tickTask;

    private TimerWidgetRefreshLoop() {}

    /**
     * While running, each call restarts the loop and re-arms the alarm. Otherwise both are
     * stopped.
     */
    static void sync(Context context) {
        Context appContext = context.getApplicationContext();
        if (TimerWidgetHelper.isRunning(appContext)) {
            start(appContext);
            TimerWidgetTicker.scheduleNext(appContext);
            return;
        }
        stop();
        TimerWidgetTicker.cancel(appContext);
    }

    /**
     * Stops any earlier task first so only one chain reposts, redraws right away, and posts the
     * first tick one second later.
     */
    static synchronized void start(Context context) {
        Context appContext = context.getApplicationContext();
        stop();
        tickTask = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerWidgetRefreshLoop.class) {
                    // A task that start or stop has replaced ends here, so only the current
                    // loop reposts itself.
                    if (tickTask != this) {
                        return;
                    }
                    if (!TimerWidgetHelper.isRunning(appContext)) {
                        stop();
                        TimerWidgetTicker.cancel(appContext);
                        return;
                    }
                    WidgetUpdateExecutor.execute(() ->
                            TimerWidgetHelper.updateAllWidgets(appContext)
                    );
                    HANDLER.postDelayed(this, 1000L);
                }
            }
        };
        WidgetUpdateExecutor.execute(() ->
                TimerWidgetHelper.updateAllWidgets(appContext)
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
