/*
 * Stands in for the launcher and the system in widget tests. It places widgets through the shadow
 * AppWidgetManager, reads and taps their views, lets time pass on the main looper, and fires
 * scheduled alarms. Every action that can queue work ends in settle, which alternates between
 * draining the main looper and the widget executor so that broadcasts and background updates both
 * finish before the test reads any views.
 */
package com.fh.tpl.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Plays the launcher and the system: places widgets, taps their views, fires their alarms. */
final class HomeScreen {

    private HomeScreen() {}

    /**
     * Creating the widget runs its provider's update, and settle lets that update reach the view
     * before the id is returned.
     */
    static int place(Class<? extends AppWidgetProvider> provider, int layout) throws InterruptedException {
        int id = shadowOf(manager()).createWidget(provider, layout);
        settle();
        return id;
    }

    static View view(int widgetId) {
        return shadowOf(manager()).getViewFor(widgetId);
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    static String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId).findViewById(viewId)).getText().toString();
    }

    static void tap(int widgetId, int viewId) throws InterruptedException {
        // The click fires whatever action the widget attached to that view, and settle then
        // delivers the work that action queued.
        view(widgetId).findViewById(viewId).performClick();
        settle();
    }

    /** Lets the clock run on, as the tick loop sees it. */
    static void letTimePass(int seconds) throws InterruptedException {
        // Runs the main looper's clock forward by the given seconds, so any delayed ticks inside
        // that window get to run.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        settle();
    }

    /**
     * Delivers queued broadcasts and waits for the widget executor, a few rounds, since work on
     * either side queues more on the other.
     */
    static void settle() throws InterruptedException {
        // Three rounds cover a broadcast that queues executor work, which posts another update
        // back to the main thread, and so on.
        for (int round = 0; round < 3; round++) {
            ShadowLooper.idleMainLooper();
            CountDownLatch done = new CountDownLatch(1);
            // A marker task is queued on the executor, and the test waits for it to run. The await
            // result is ignored, so after 10 seconds the test simply moves on without failing.
            WidgetUpdateExecutor.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
        }
        // A final pass delivers anything the last executor round posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    static List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        // An alarm counts only when its pending intent targets the given receiver class, so other
        // components' alarms are left out.
        return shadowOf(alarmManager()).getScheduledAlarms().stream()
                .filter(alarm -> receiver.getName().equals(
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    static void fire(ScheduledAlarm alarm) throws InterruptedException {
        // The shadow fires the alarm's pending intent, and settle lets the receiver's work finish.
        shadowOf(alarmManager()).fireAlarm(alarm);
        settle();
    }

    static AlarmManager alarmManager() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }

    private static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }
}
