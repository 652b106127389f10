/*
 * Keeps a Pomodoro countdown for the home-screen widget in one SharedPreferences file and draws it
 * into RemoteViews. The stored remaining seconds change only on a save. While running, loadState
 * works out the live value from the saved remaining and the saved start time, so nothing is
 * written each second. Every save goes through saveSnapshot, which also calls
 * TomatoWidgetTicker.sync to start or stop the per-second refresh. toggle and reset change the
 * state and then redraw every widget; buildRemoteViews renders one widget and wires its buttons.
 */
package com.fh.tpl.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;

import com.fh.tpl.R;

import java.util.HashMap;
import java.util.Map;

public final class TomatoWidgetHelper {

    private static final String PREFS = "tool_tomato_widget";
    private static final String KEY_REMAINING = "remaining_seconds";
    private static final String KEY_ON_BREAK = "on_break";
    private static final String KEY_RUNNING = "running";
    private static final String KEY_RUNNING_SINCE = "running_since_ms";
    private static final String KEY_TITLE = "title_label";
    private static final String KEY_SUBTITLE = "subtitle_label";
    private static final String KEY_ACTION = "action_label";

    /**
     * Phase lengths in seconds: 1500 for focus and 300 for a break. They are the denominators of
     * progress and the values a phase restarts at after the other one ends.
     */
    private static final int FOCUS_SECONDS = 25 * 60;
    private static final int BREAK_SECONDS = 5 * 60;
    /**
     * Base for PendingIntent request codes; per-widget offsets are added in attachControlIntents
     * and controlPendingIntent.
     */
    private static final int PENDING_INTENT_BASE = 52000;

    /**
     * Maps a widget id to the remaining seconds its art last showed; -1 or a missing entry means
     * the art counts as stale. It is static, so it lives only as long as the process.
     */
    private static final SparseIntArray LAST_ART_REMAINING = new SparseIntArray();

    private TomatoWidgetHelper() {}

    /**
     * Runs when the countdown stops, so per-widget entries from one run do not carry into the
     * next.
     */
    static void clearTickCache() {
        LAST_ART_REMAINING.clear();
    }

    /**
     * Writes the whole state in one commit and then syncs the ticker, so the refresh loop and the
     * alarm see the new running flag. A negative remaining is stored as 0. runningSinceMs is kept
     * only while running and is otherwise 0, which loadState reads as not counting down. commit is
     * synchronous, so a following isRunning or loadState already reads the new values.
     */
    public static void saveSnapshot(
            Context context,
            int remainingSeconds,
            boolean onBreak,
            boolean running,
            long runningSinceMs,
            String title,
            String subtitle,
            String action,
            float progress) {
        SharedPreferences prefs =
                context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(KEY_REMAINING, Math.max(0, remainingSeconds))
                .putBoolean(KEY_ON_BREAK, onBreak)
                .putBoolean(KEY_RUNNING, running)
                .putLong(KEY_RUNNING_SINCE, running ? runningSinceMs : 0L)
                .putString(KEY_TITLE, title)
                .putString(KEY_SUBTITLE, subtitle)
                .putString(KEY_ACTION, action)
                .putFloat("progress", progress)
                .commit();
        TomatoWidgetTicker.sync(context);
    }

    public static boolean isRunning(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_RUNNING, false);
    }

    /**
     * Returns to a paused, full focus phase with the default labels and progress 0, then redraws
     * every widget.
     */
    public static void reset(Context context) {
        saveSnapshot(
                context,
                FOCUS_SECONDS,
                false,
                false,
                0L,
                "番茄钟 · 专注",
                "专注当下，收获未来",
                "专注",
                0f);
        updateAllWidgets(context);
    }

    /**
     * Loads the live state without persisting it, so a phase that ran out while running already
     * reads as the next phase, paused and full, and a tap then starts it. Pausing stores the
     * counted-down seconds as the new base: 1500 stored with 90 s elapsed saves 1410 and no start
     * time. Starting stores now as the start time.
     */
    public static void toggle(Context context) {
        Context app = context.getApplicationContext();
        TomatoState state = loadState(app);
        long now = System.currentTimeMillis();
        if (state.running) {
            saveFromState(context, state, false, 0L, now);
        } else {
            // Only a stored 0 on a paused timer reaches this branch, for example after a snapshot
            // saved with 0. The phase switches here so a run never starts at zero.
            if (state.remaining <= 0) {
                advancePhase(state);
            }
            saveFromState(context, state, true, now, now);
        }
        updateAllWidgets(context);
    }

    /**
     * Returns the live values with elapsed running time already taken off; an expired phase is not
     * written back here.
     */
    public static Map<String, Object> readStateForFlutter(Context context) {
        TomatoState state = loadState(context.getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("remainingSeconds", state.remaining);
        map.put("onBreak", state.onBreak);
        map.put("running", state.running);
        return map;
    }

    /**
     * Redraws every placed widget of this provider, first setting each id's cache entry to -1 so
     * its art counts as stale. Returns quietly when the manager gives no ids.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, TomatoWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(component);
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            LAST_ART_REMAINING.put(id, -1);
            manager.updateAppWidget(id, buildRemoteViews(context, id, true));
        }
    }

    /**
     * Per-second redraw used by the refresh loop and the tick receiver. Unlike updateAllWidgets,
     * it leaves the art cache entries as they are.
     */
    static void updateTick(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, TomatoWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(component);
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            manager.updateAppWidget(id, buildRemoteViews(context, id, true));
        }
    }

    public static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        return buildRemoteViews(context, appWidgetId, true);
    }

    /**
     * Loads with persistWhenExpired set. Drawing a widget after its phase ran out therefore also
     * saves the paused next phase and, through saveSnapshot, stops the ticker.
     */
    private static RemoteViews buildRemoteViews(
            Context context,
            int appWidgetId,
            boolean regenerateArt) {
        TomatoState state = loadState(context.getApplicationContext(), true);

        int totalSeconds = state.onBreak ? BREAK_SECONDS : FOCUS_SECONDS;
        // Share of the phase already used: 1200 of 1500 focus seconds left gives 1 - 0.8 = 0.2.
        float progress = 1f - ((float) state.remaining / totalSeconds);

        int artWidth = artWidthPx(context);
        int artHeight = artHeightPx(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tool_tomato);
        int lastRemaining = LAST_ART_REMAINING.get(appWidgetId, -1);
        // The art bitmap is rebuilt when regenerateArt is set or when the remaining value differs
        // from the one cached for this widget id.
        if (regenerateArt || lastRemaining != state.remaining) {
            String timeText = formatMs(state.remaining);
            Bitmap art = TomatoBitmapFactory.create(artWidth, artHeight, progress, timeText);
            views.setImageViewBitmap(R.id.widget_tomato_art, art);
            LAST_ART_REMAINING.put(appWidgetId, state.remaining);
        }
        // The time is drawn inside the art bitmap, so the separate time text view stays hidden.
        views.setViewVisibility(R.id.widget_tomato_time, View.GONE);
        views.setTextViewText(R.id.widget_tomato_title, state.title);
        views.setTextViewText(R.id.widget_tomato_subtitle, state.subtitle);
        views.setTextViewText(R.id.widget_tomato_btn_reset, "重置");
        // Shows the pause label while running; otherwise it shows the label of the phase a tap
        // would start.
        views.setTextViewText(
                R.id.widget_tomato_btn_action,
                state.running ? "暂停" : (state.onBreak ? "休息" : "专注"));

        attachControlIntents(context, appWidgetId, views);
        return views;
    }

    /**
     * The art has a fixed size of 100 by 96 dp, converted to pixels; a density of 3 gives 300 by
     * 288 px.
     */
    private static int artWidthPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(100f * density);
    }

    private static int artHeightPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(96f * density);
    }

    private static void saveFromState(
            Context context,
            TomatoState state,
            boolean running,
            long runningSinceMs,
            long now) {
        int totalSeconds = state.onBreak ? BREAK_SECONDS : FOCUS_SECONDS;
        float progress = 1f - ((float) state.remaining / totalSeconds);
        String action = running ? "暂停" : (state.onBreak ? "休息" : "专注");
        saveSnapshot(
                context,
                state.remaining,
                state.onBreak,
                running,
                runningSinceMs,
                state.title,
                state.subtitle,
                action,
                progress);
    }

    private static TomatoState loadState(Context context) {
        return loadState(context, false);
    }

    /**
     * Missing keys fall back to a paused full focus phase. The title and subtitle fall back to the
     * labels of the stored phase.
     */
    private static TomatoState loadState(Context context, boolean persistWhenExpired) {
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        TomatoState state = new TomatoState();
        state.remaining = prefs.getInt(KEY_REMAINING, FOCUS_SECONDS);
        state.onBreak = prefs.getBoolean(KEY_ON_BREAK, false);
        state.running = prefs.getBoolean(KEY_RUNNING, false);
        long runningSince = prefs.getLong(KEY_RUNNING_SINCE, 0L);
        state.title = prefs.getString(
                KEY_TITLE,
                state.onBreak ? "番茄钟 · 休息" : "番茄钟 · 专注");
        state.subtitle = prefs.getString(
                KEY_SUBTITLE,
                state.onBreak ? "放松一下，准备下一轮" : "专注当下，收获未来");

        boolean wasRunning = state.running;
        // Counts down only when a start time was saved. Whole seconds since that time come off the
        // saved base, so 90,900 ms elapsed truncates to 90. The result is clamped at 0, and
        // reaching 0 moves to the next phase, paused.
        if (state.running && runningSince > 0) {
            int elapsed = (int) ((System.currentTimeMillis() - runningSince) / 1000L);
            state.remaining = Math.max(0, state.remaining - elapsed);
            if (state.remaining <= 0) {
                completePhase(state);
            }
        }

        // Writes back only a run that expired during this load, so the stored state stops counting
        // from the old start time.
        if (persistWhenExpired && wasRunning && !state.running) {
            saveFromState(context, state, false, 0L, System.currentTimeMillis());
        }

        return state;
    }

    /**
     * Switches from focus to break or back, loading the new phase's full length and labels. The
     * new phase always starts paused.
     */
    private static void completePhase(TomatoState state) {
        if (state.onBreak) {
            state.onBreak = false;
            state.remaining = FOCUS_SECONDS;
            state.title = "番茄钟 · 专注";
            state.subtitle = "专注当下，收获未来";
        } else {
            state.onBreak = true;
            state.remaining = BREAK_SECONDS;
            state.title = "番茄钟 · 休息";
            state.subtitle = "放松一下，准备下一轮";
        }
        state.running = false;
    }

    private static void advancePhase(TomatoState state) {
        completePhase(state);
    }

    /**
     * Two digits each for minutes and seconds, so 1410 becomes 23:30; minutes are not carried into
     * hours.
     */
    private static String formatMs(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static void attachControlIntents(Context context, int appWidgetId, RemoteViews views) {
        Context app = context.getApplicationContext();
        // Reset and toggle use different request offsets because PendingIntent matching ignores
        // extras. With one shared code, FLAG_UPDATE_CURRENT would give both buttons the same
        // command.
        views.setOnClickPendingIntent(
                R.id.widget_tomato_btn_reset,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_RESET, 0x01));
        views.setOnClickPendingIntent(
                R.id.widget_tomato_btn_action,
                controlPendingIntent(app, appWidgetId, ToolWidgetTypes.COMMAND_TOGGLE, 0x02));

        // A tap on the widget body opens the trampoline activity with request code base plus
        // widget id, for example 52007 for widget 7.
        Intent bodyIntent = new Intent(app, ToolWidgetActionActivity.class);
        bodyIntent.setAction(ToolWidgetTypes.ACTION_WIDGET_CLICK);
        bodyIntent.putExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE, ToolWidgetTypes.TOMATO);
        bodyIntent.putExtra(ToolWidgetTypes.EXTRA_ENTRY, ToolWidgetTypes.ENTRY_TOOLS);
        bodyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent bodyPending =
                PendingIntent.getActivity(
                        app,
                        PENDING_INTENT_BASE + appWidgetId,
                        bodyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_tomato_body, bodyPending);
    }

    private static PendingIntent controlPendingIntent(
            Context context,
            int appWidgetId,
            String command,
            int requestOffset) {
        Intent intent = new Intent(context, ToolWidgetControlReceiver.class);
        intent.setAction(ToolWidgetTypes.ACTION_WIDGET_CONTROL);
        intent.putExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE, ToolWidgetTypes.TOMATO);
        intent.putExtra(ToolWidgetTypes.EXTRA_WIDGET_COMMAND, command);
        // The request code is base + id*10 + offset, so widget 7 gets 52071 for reset and 52072
        // for toggle. The intent carries no widget id, so a tap acts on the single shared state
        // behind all tomato widgets.
        return PendingIntent.getBroadcast(
                context,
                PENDING_INTENT_BASE + (appWidgetId * 10) + requestOffset,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Mutable state passed between loadState, completePhase and the save path; remaining is in
     * seconds.
     */
    private static final class TomatoState {
        int remaining;
        boolean onBreak;
        boolean running;
        String title;
        String subtitle;
    }
}
