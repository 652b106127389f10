/*
 * Routes Flutter method calls from two channels to per-widget helpers. updateSnapshot picks a
 * save-and-refresh routine by widgetType, requestPinWidget asks ToolWidgetPinHelper to pin a
 * provider, and the other methods read stored state or take the pending launch from
 * WidgetLaunchBridge. Each snapshot handler reads optional arguments, fills defaults for missing
 * ones, saves them, refreshes every widget of that kind and then replies success. No call arrives
 * until register has been run against an engine.
 */
package com.fh.tpl.widget;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class ToolWidgetsHandler implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "f_tpl/toolWidgets";

    /**
     * Passed as the context to every helper call, so state is read and written through this
     * activity.
     */
    private final Activity activity;

    public ToolWidgetsHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both channels get this same handler, so a method sent on either one reaches the same switch.
     * For example, updateSnapshot without a widgetType on the clock channel still lands on the
     * clock routine.
     */
    public void register(FlutterEngine engine) {
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), CHANNEL)
                .setMethodCallHandler(this);
        // 桌面时钟通道也交给同一个处理器。
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "f_tpl/desktopClockWidget")
                .setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "updateSnapshot":
                handleUpdateSnapshot(call, result);
                break;
            case "requestPinWidget":
                handleRequestPinWidget(call, result);
                break;
            case "takePendingLaunch":
                // When nothing is pending, takePending returns null and Dart receives null rather
                // than an empty map.
                result.success(WidgetLaunchBridge.takePending());
                break;
            case "getTimerState":
                result.success(TimerWidgetHelper.readStateForFlutter(activity));
                break;
            case "getTomatoState":
                result.success(TomatoWidgetHelper.readStateForFlutter(activity));
                break;
            case "getRelaxState":
                result.success(RelaxWidgetHelper.readStateForFlutter(activity));
                break;
            // Unknown method names reply notImplemented, so the Dart side sees a missing-plugin
            // style failure instead of silence.
            default:
                result.notImplemented();
        }
    }

    private void handleUpdateSnapshot(MethodCall call, MethodChannel.Result result) {
        String widgetType = call.argument("widgetType");
        // A missing widgetType is treated as the desktop clock, which lets clock callers omit it;
        // an unrecognised non-null type is rejected below.
        if (widgetType == null) {
            widgetType = "desktop_clock";
        }
        switch (widgetType) {
            case "desktop_clock":
                handleClockSnapshot(call, result);
                break;
            case "tool_timer":
                handleTimerSnapshot(call, result);
                break;
            case "tool_tomato":
                handleTomatoSnapshot(call, result);
                break;
            case "tool_alarm":
                handleAlarmSnapshot(call, result);
                break;
            case "tool_relax":
                handleRelaxSnapshot(call, result);
                break;
            default:
                result.error("INVALID_ARGUMENT", "unknown widgetType", null);
        }
    }

    private void handleClockSnapshot(MethodCall call, MethodChannel.Result result) {
        String dateLabel = call.argument("dateLabel");
        String weekLabel = call.argument("weekLabel");
        Number updatedAt = call.argument("updatedAt");
        // Both labels are required and fail the call before anything is saved. updatedAt is
        // optional: when absent, the current time in milliseconds is stored instead.
        if (dateLabel == null || weekLabel == null) {
            result.error("INVALID_ARGUMENT", "dateLabel/weekLabel required", null);
            return;
        }
        long ts = updatedAt != null ? updatedAt.longValue() : System.currentTimeMillis();
        DesktopClockWidgetHelper.saveSnapshot(activity, dateLabel, weekLabel, ts);
        DesktopClockWidgetHelper.updateAllWidgets(activity);
        result.success(null);
    }

    private void handleTimerSnapshot(MethodCall call, MethodChannel.Result result) {
        Number elapsedSeconds = call.argument("elapsedSeconds");
        Boolean isRunning = call.argument("running");
        Number runningSinceMs = call.argument("runningSinceMs");
        Number updatedAt = call.argument("updatedAt");
        // Missing values become zero elapsed seconds, not running and a start time of 0. A null
        // Boolean counts as false, and intValue truncates a fractional number, so 12.7 becomes 12.
        int elapsed = elapsedSeconds != null ? elapsedSeconds.intValue() : 0;
        boolean running = isRunning != null && isRunning;
        long since = runningSinceMs != null ? runningSinceMs.longValue() : 0L;
        long ts = updatedAt != null ? updatedAt.longValue() : System.currentTimeMillis();
        TimerWidgetHelper.saveSnapshot(activity, elapsed, running, since, ts);
        TimerWidgetHelper.updateAllWidgets(activity);
        result.success(null);
    }

    private void handleTomatoSnapshot(MethodCall call, MethodChannel.Result result) {
        String titleLabel = call.argument("titleLabel");
        String subtitleLabel = call.argument("subtitleLabel");
        String actionLabel = call.argument("actionLabel");
        Number remainingSeconds = call.argument("remainingSeconds");
        Boolean onBreak = call.argument("onBreak");
        Boolean isRunning = call.argument("running");
        Number runningSinceMs = call.argument("runningSinceMs");
        Number progressVal = call.argument("progress");
        // A missing remainingSeconds defaults to 1500 seconds, which is 25 minutes.
        int remaining = remainingSeconds != null ? remainingSeconds.intValue() : 1500;
        boolean running = isRunning != null && isRunning;
        long since = runningSinceMs != null ? runningSinceMs.longValue() : 0L;
        // Progress defaults to 0 when absent; other numeric types are narrowed with floatValue.
        float progress = progressVal != null ? progressVal.floatValue() : 0f;
        // Each missing label falls back to a fixed Chinese text, and a null onBreak is passed as
        // false.
        TomatoWidgetHelper.saveSnapshot(activity, remaining, onBreak != null && onBreak, running, since,
                titleLabel != null ? titleLabel : "番茄钟 · 专注",
                subtitleLabel != null ? subtitleLabel : "专注当下，收获未来",
                actionLabel != null ? actionLabel : "专注",
                progress);
        TomatoWidgetHelper.updateAllWidgets(activity);
        result.success(null);
    }

    private void handleAlarmSnapshot(MethodCall call, MethodChannel.Result result) {
        String timeText = call.argument("timeText");
        String statusLabel = call.argument("statusLabel");
        Boolean enabled = call.argument("enabled");
        // Only timeText is required. A missing status gets a default prompt, and a missing enabled
        // flag is saved as disabled.
        if (timeText == null) {
            result.error("INVALID_ARGUMENT", "timeText required", null);
            return;
        }
        AlarmWidgetHelper.saveSnapshot(activity, timeText,
                statusLabel != null ? statusLabel : "点击设置每日闹钟",
                enabled != null && enabled);
        AlarmWidgetHelper.updateAllWidgets(activity);
        result.success(null);
    }

    private void handleRelaxSnapshot(MethodCall call, MethodChannel.Result result) {
        Number selectedMinutes = call.argument("selectedMinutes");
        Number remainingSeconds = call.argument("remainingSeconds");
        Boolean isRunning = call.argument("running");
        Number runningSinceMs = call.argument("runningSinceMs");
        // A missing selectedMinutes defaults to 5 and a missing remaining to 0. Unlike the clock
        // and timer, this routine reads no updatedAt.
        int minutes = selectedMinutes != null ? selectedMinutes.intValue() : 5;
        int remaining = remainingSeconds != null ? remainingSeconds.intValue() : 0;
        boolean running = isRunning != null && isRunning;
        long since = runningSinceMs != null ? runningSinceMs.longValue() : 0L;
        RelaxWidgetHelper.saveSnapshot(activity, minutes, remaining, running, since);
        RelaxWidgetHelper.updateAllWidgets(activity);
        result.success(null);
    }

    /**
     * Unlike updateSnapshot, a missing or unknown type does not fail here: both fall through to
     * the desktop clock provider. Each type passes its own number, from 100 to 104, to requestPin.
     */
    private void handleRequestPinWidget(MethodCall call, MethodChannel.Result result) {
        String widgetType = call.argument("widgetType");
        if (widgetType == null) {
            widgetType = "desktop_clock";
        }
        Map<String, Object> pinResult;
        switch (widgetType) {
            case "tool_timer":
                pinResult = ToolWidgetPinHelper.requestPin(activity, TimerWidgetProvider.class, 101);
                break;
            case "tool_tomato":
                pinResult = ToolWidgetPinHelper.requestPin(activity, TomatoWidgetProvider.class, 102);
                break;
            case "tool_alarm":
                pinResult = ToolWidgetPinHelper.requestPin(activity, AlarmWidgetProvider.class, 103);
                break;
            case "tool_relax":
                pinResult = ToolWidgetPinHelper.requestPin(activity, RelaxWidgetProvider.class, 104);
                break;
            case "desktop_clock":
            default:
                pinResult = ToolWidgetPinHelper.requestPin(activity, DesktopClockWidgetProvider.class, 100);
                break;
        }
        // The map from the pin helper is sent back to Dart as the reply, and it may be whatever
        // requestPin returned.
        result.success(pinResult);
    }
}
