/*
 * Keeps an in-process, one-second redraw loop in step with the stored running flag, alongside the
 * alarm chain in TomatoWidgetTicker. sync is the entry point: when running it starts the loop and
 * schedules the next alarm, and when paused it stops both and clears the art cache. tickTask is
 * guarded by the class lock.
 */
package com.fh.tpl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 番茄钟倒计时：运行时每秒重绘，并配合 1 秒/次 AlarmManager。
 */
public final class TomatoWidgetRefreshLoop {

    /**
     * A main-looper handler, so removeCallbacks in stop can cancel any pending tick.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tickTask;

    private TomatoWidgetRefreshLoop() {}

    static void sync(Context context) {
        Context app = context.getApplicationContext();
        if (TomatoWidgetHelper.isRunning(app)) {
            start(app);
            TomatoWidgetTicker.scheduleNext(app);
        } else {
            stop();
            TomatoWidgetTicker.cancel(app);
            TomatoWidgetHelper.clearTickCache();
        }
    }

    static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        // Removes any earlier loop first, so only one loop runs even though sync is called on
        // every alarm tick.
        stop();
        tickTask = new Runnable() {
            @Override
            public void run() {
                synchronized (TomatoWidgetRefreshLoop.class) {
                    // A task that start or stop has replaced ends here, so only the current
                    // loop reposts itself.
                    if (tickTask != this) {
                        return;
                    }
                    // The loop also ends itself once the timer stops, for example when a redraw
                    // finds the phase has expired.
                    if (!TomatoWidgetHelper.isRunning(app)) {
                        stop();
                        TomatoWidgetTicker.cancel(app);
                        TomatoWidgetHelper.clearTickCache();
                        return;
                    }
                    WidgetUpdateExecutor.execute(() -> TomatoWidgetHelper.updateTick(app));
                    HANDLER.postDelayed(this, 1000L);
                }
            }
        };
        // 立即刷新一帧，随后每秒继续刷新
        WidgetUpdateExecutor.execute(() -> TomatoWidgetHelper.updateAllWidgets(app));
        HANDLER.postDelayed(tickTask, 1000L);
    }

    static synchronized void stop() {
        if (tickTask != null) {
            HANDLER.removeCallbacks(tickTask);
            tickTask = null;
        }
    }
}
