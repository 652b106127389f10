/*
 * A trampoline activity that a tap on a widget body opens. It makes sure a cached Flutter engine
 * is running, redraws every tool widget and syncs their tickers, then starts MainActivity with the
 * widget type and entry and finishes at once. The widget type also goes to WidgetLaunchBridge
 * before the launch.
 */
package com.fh.tpl.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fh.tpl.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class ToolWidgetActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the engine first, so it exists before MainActivity starts.
        ensureFlutterEngine();
        refreshWidgets(getApplicationContext());

        Intent launchIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and hands it this
        // intent, instead of stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String widgetType = getIntent().getStringExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE);
        String entry = getIntent().getStringExtra(ToolWidgetTypes.EXTRA_ENTRY);
        // A missing entry falls back to the tools entry. A missing type leaves both the bridge
        // call and the type extra out.
        if (entry == null) {
            entry = ToolWidgetTypes.ENTRY_TOOLS;
        }
        if (widgetType != null) {
            WidgetLaunchBridge.setPending(widgetType, entry);
            launchIntent.putExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE, widgetType);
        }
        launchIntent.putExtra(ToolWidgetTypes.EXTRA_ENTRY, entry);
        startActivity(launchIntent);

        finish();
    }

    /** What a widget body's tap opens: this trampoline with the widget's type and the tools entry. */
    static PendingIntent pendingIntent(Context context, String widgetType, int requestCode) {
        Intent intent = new Intent(context, ToolWidgetActionActivity.class);
        intent.setAction(ToolWidgetTypes.ACTION_WIDGET_CLICK);
        intent.putExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE, widgetType);
        intent.putExtra(ToolWidgetTypes.EXTRA_ENTRY, ToolWidgetTypes.ENTRY_TOOLS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The timer, tomato and relax widgets also have their tickers synced right after each redraw,
     * so their loops match the stored running state.
     */
    private static void refreshWidgets(Context context) {
        DesktopClockWidgetHelper.updateAllWidgets(context);
        TimerWidgetHelper.updateAllWidgets(context);
        TimerWidgetTicker.sync(context);
        TomatoWidgetHelper.updateAllWidgets(context);
        TomatoWidgetTicker.sync(context);
        AlarmWidgetHelper.updateAllWidgets(context);
        RelaxWidgetHelper.updateAllWidgets(context);
        RelaxWidgetTicker.sync(context);
        GaokaoCountdownWidgetHelper.updateAllWidgets(context);
    }

    private void ensureFlutterEngine() {
        // Returns early when an engine is already cached under main_engine, so repeated taps reuse
        // it. Otherwise a new engine runs the default Dart entrypoint and is cached.
        if (FlutterEngineCache.getInstance().get("main_engine") != null) {
            return;
        }
        FlutterEngine engine = new FlutterEngine(getApplicationContext());
        engine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("main_engine", engine);
    }
}
