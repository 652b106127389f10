package com.fh.tpl.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the relax countdown (a break of 3, 5 or 10 minutes) in SharedPreferences and builds the
 * widget views from it. While running, the live remaining value is derived from running_since_ms.
 */
public final class RelaxWidgetHelper {

    private static final String PREFS = "tool_relax_widget";
    private static final String KEY_SELECTED_MINUTES = "selected_minutes";
    private static final String KEY_REMAINING = "remaining_seconds";
    private static final String KEY_RUNNING = "running";
    private static final String KEY_RUNNING_SINCE = "running_since_ms";

    private static final int DEFAULT_MINUTES = 5;
    /**
     * Far above Timer's (id*10+n) and Tomato's (52000+id*10+n) request codes, so they never meet.
     */
    private static final int PENDING_INTENT_BASE = 400000000;
    private static final int COLOR_CHIP_SELECTED = 0xFFE13E28;
    private static final int COLOR_CHIP_NORMAL = 0xFF5B6F66;

    /**
     * Maps each widget id to the remaining seconds last drawn. -1 means not drawn yet and forces
     * a redraw. It is cleared when the countdown stops.
     */
    private static final SparseIntArray LAST_DRAWN_REMAINING = new SparseIntArray();

    private RelaxWidgetHelper() {}

    static void clearTickCache() {
        LAST_DRAWN_REMAINING.clear();
    }

    /**
     * Commits the whole state, then resyncs the tick loop and alarm. A negative remaining is
     * stored as 0, and runningSinceMs only while running.
     */
    public static void saveSnapshot(
            Context context,
            int selectedMinutes,
            int remainingSeconds,
            boolean running,
            long runningSinceMs) {
        SharedPreferences prefs =
                context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(KEY_SELECTED_MINUTES, selectedMinutes)
                .putInt(KEY_REMAINING, Math.max(0, remainingSeconds))
                .putBoolean(KEY_RUNNING, running)
                .putLong(KEY_RUNNING_SINCE, running ? runningSinceMs : 0L)
                .commit();
        RelaxWidgetTicker.sync(context);
    }

    public static boolean isRunning(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_RUNNING, false);
    }

    /**
     * Pausing keeps the live remaining time. Starting with nothing left starts again from the
     * selected minutes.
     */
    public static void toggle(Context context) {
        RelaxState state = loadState(context.getApplicationContext(), false);
        long now = System.currentTimeMillis();
        if (state.running) {
            saveSnapshot(context, state.selectedMinutes, state.remaining, false, 0L);
        } else {
            int start = state.remaining > 0 ? state.remaining : state.selectedMinutes * 60;
            saveSnapshot(context, state.selectedMinutes, start, true, now);
        }
        updateAllWidgets(context);
    }

    /** Selects that many minutes and sets the countdown to them, stopped. */
    public static void selectMinute(Context context, int minute) {
        saveSnapshot(context, minute, minute * 60, false, 0L);
        updateAllWidgets(context);
    }

    public static Map<String, Object> readStateForFlutter(Context context) {
        RelaxState state = loadState(context.getApplicationContext(), false);
        Map<String, Object> map = new HashMap<>();
        map.put("selectedMinutes", state.selectedMinutes);
        map.put("remainingSeconds", state.remaining);
        map.put("running", state.running);
        return map;
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, RelaxWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(component);
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            // Marks this id's drawing as stale before it is rebuilt.
            LAST_DRAWN_REMAINING.put(id, -1);
            manager.updateAppWidget(id, buildRemoteViews(context, id, true));
        }
    }

    static void updateTick(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, RelaxWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(component);
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            manager.updateAppWidget(id, buildRemoteViews(context, id, true));
        }
    }

    /**
     * Reads with persistWhenExpired set, so a countdown that ran out while shown is saved as
     * stopped at 0. The time is redrawn when fullRebuild is set or it differs from the cached one.
     */
    static RemoteViews buildRemoteViews(Context context, int appWidgetId, boolean fullRebuild) {
        RelaxState state = loadState(context.getApplicationContext(), true);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tool_relax);
        int lastRemaining = LAST_DRAWN_REMAINING.get(appWidgetId, -1);
        if (fullRebuild || lastRemaining != state.remaining) {
            views.setTextViewText(R.id.widget_relax_status, formatMs(state.remaining));
            LAST_DRAWN_REMAINING.put(appWidgetId, state.remaining);
        }
        views.setImageViewResource(
                R.id.widget_relax_play,
                state.running ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        views.setTextColor(R.id.widget_relax_chip_3, chipColor(state, 3));
        views.setTextColor(R.id.widget_relax_chip_5, chipColor(state, 5));
        views.setTextColor(R.id.widget_relax_chip_10, chipColor(state, 10));

        attachControlIntents(context, appWidgetId, views);
        return views;
    }

    private static int chipColor(RelaxState state, int minutes) {
        return state.selectedMinutes == minutes ? COLOR_CHIP_SELECTED : COLOR_CHIP_NORMAL;
    }

    /**
     * Live remaining is the stored value minus whole seconds since runningSince. Reaching 0 stops
     * the countdown at 0.
     */
    private static RelaxState loadState(Context context, boolean persistWhenExpired) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        RelaxState state = new RelaxState();
        state.selectedMinutes = prefs.getInt(KEY_SELECTED_MINUTES, DEFAULT_MINUTES);
        state.remaining = prefs.getInt(KEY_REMAINING, state.selectedMinutes * 60);
        state.running = prefs.getBoolean(KEY_RUNNING, false);
        long runningSince = prefs.getLong(KEY_RUNNING_SINCE, 0L);
        if (state.running && runningSince > 0) {
            int elapsed = (int) ((System.currentTimeMillis() - runningSince) / 1000L);
            state.remaining = Math.max(0, state.remaining - elapsed);
            if (state.remaining <= 0) {
                state.running = false;
                // The resulting sync sees running false and stops the loop and alarm.
                if (persistWhenExpired) {
                    saveSnapshot(context, state.selectedMinutes, 0, false, 0L);
                }
            }
        }
        return state;
    }

    /** Formats seconds as mm:ss, for example 299 → "04:59". */
    private static String formatMs(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The buttons' broadcasts differ only in extras, which PendingIntent matching ignores, so each
     * gets its own request code: base + id*10 + 1 to 4. The body uses base + id.
     */
    private static void attachControlIntents(Context context, int appWidgetId, RemoteViews views) {
        Context app = context.getApplicationContext();
        views.setOnClickPendingIntent(R.id.widget_relax_play,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_TOGGLE, 0, 1));
        views.setOnClickPendingIntent(R.id.widget_relax_chip_3,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_SELECT_MINUTE, 3, 2));
        views.setOnClickPendingIntent(R.id.widget_relax_chip_5,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_SELECT_MINUTE, 5, 3));
        views.setOnClickPendingIntent(R.id.widget_relax_chip_10,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_SELECT_MINUTE, 10, 4));
        views.setOnClickPendingIntent(R.id.widget_relax_body, ToolWidgetActionActivity.pendingIntent(
                app, ToolWidgetTypes.RELAX, PENDING_INTENT_BASE + appWidgetId));
    }

    private static PendingIntent controlPendingIntent(
            Context context,
            int appWidgetId,
            String command,
            int minute,
            int requestOffset) {
        return PendingIntent.getBroadcast(
                context,
                PENDING_INTENT_BASE + (appWidgetId * 10) + requestOffset,
                ToolWidgetControlReceiver.intent(context, ToolWidgetTypes.RELAX, command)
                        .putExtra(ToolWidgetTypes.EXTRA_MINUTE, minute),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Mutable result of one read. remaining is in seconds. */
    private static final class RelaxState {
        int selectedMinutes;
        int remaining;
        boolean running;
    }
}
