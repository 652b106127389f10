/*
 * Receives button taps from the tool widgets and sends each one, by widget type and command, to
 * the matching helper. The work runs on WidgetUpdateExecutor under goAsync. The timer, tomato and
 * relax branches resync their ticker after the command, so refresh loops and alarms follow the new
 * running state.
 */
package com.fh.tpl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ToolWidgetControlReceiver extends BroadcastReceiver {

    /** The broadcast a widget button sends here; callers add extras and their own request code. */
    static Intent intent(Context context, String widgetType, String command) {
        return new Intent(context, ToolWidgetControlReceiver.class)
                .setAction(ToolWidgetTypes.ACTION_WIDGET_CONTROL)
                .putExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE, widgetType)
                .putExtra(ToolWidgetTypes.EXTRA_WIDGET_COMMAND, command);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Taps that lack the type or command extra are dropped before any async work starts.
        if (intent == null) {
            return;
        }
        String widgetType = intent.getStringExtra(ToolWidgetTypes.EXTRA_WIDGET_TYPE);
        String command = intent.getStringExtra(ToolWidgetTypes.EXTRA_WIDGET_COMMAND);
        if (widgetType == null || command == null) {
            return;
        }

        Context app = context.getApplicationContext();
        // goAsync lets the broadcast outlive onReceive until the executor task calls finish.
        PendingResult result = goAsync();
        WidgetUpdateExecutor.execute(() -> {
            try {
                switch (widgetType) {
                    case ToolWidgetTypes.TIMER:
                        if (ToolWidgetTypes.COMMAND_RESET.equals(command)) {
                            TimerWidgetHelper.reset(app);
                        } else if (ToolWidgetTypes.COMMAND_TOGGLE.equals(command)) {
                            TimerWidgetHelper.toggle(app);
                        }
                        // Runs for any timer command, even one not recognized above, so the ticker
                        // matches whatever state is stored.
                        TimerWidgetTicker.sync(app);
                        break;
                    case ToolWidgetTypes.TOMATO:
                        if (ToolWidgetTypes.COMMAND_RESET.equals(command)) {
                            TomatoWidgetHelper.reset(app);
                        } else if (ToolWidgetTypes.COMMAND_TOGGLE.equals(command)) {
                            TomatoWidgetHelper.toggle(app);
                        }
                        TomatoWidgetTicker.sync(app);
                        break;
                    // The alarm widget accepts only toggle and has no ticker to sync.
                    case ToolWidgetTypes.ALARM:
                        if (ToolWidgetTypes.COMMAND_TOGGLE.equals(command)) {
                            AlarmWidgetHelper.toggle(app);
                        }
                        break;
                    case ToolWidgetTypes.RELAX:
                        if (ToolWidgetTypes.COMMAND_TOGGLE.equals(command)) {
                            RelaxWidgetHelper.toggle(app);
                        } else if (ToolWidgetTypes.COMMAND_SELECT_MINUTE.equals(command)) {
                            // The minute defaults to 5 when the extra is absent.
                            int minute = intent.getIntExtra(ToolWidgetTypes.EXTRA_MINUTE, 5);
                            RelaxWidgetHelper.selectMinute(app, minute);
                        }
                        RelaxWidgetTicker.sync(app);
                        break;
                    // Unknown widget types do nothing, but result.finish still runs in the finally
                    // block.
                    default:
                        break;
                }
            } finally {
                result.finish();
            }
        });
    }
}
