/*
 * Shared string keys for the tool widgets: extras, intent actions, commands and widget type ids.
 * The same constants build the PendingIntents and are read back in ToolWidgetControlReceiver and
 * ToolWidgetActionActivity, where the type ids serve as switch labels.
 */
package com.fh.tpl.widget;

public final class ToolWidgetTypes {

    public static final String EXTRA_WIDGET_TYPE = "widgetType";
    public static final String EXTRA_ENTRY = "entry";
    public static final String ENTRY_TOOLS = "tools";

    public static final String CLOCK = "desktop_clock";
    public static final String TIMER = "tool_timer";
    public static final String ALARM = "tool_alarm";
    public static final String TOMATO = "tool_tomato";
    public static final String RELAX = "tool_relax";
    public static final String GAOKAO_COUNTDOWN = "gaokao_countdown";

    public static final String ACTION_WIDGET_CONTROL = "com.fh.tpl.action.TOOL_WIDGET_CONTROL";
    public static final String ACTION_WIDGET_CLICK = "com.fh.tpl.action.TOOL_WIDGET_CLICK";
    public static final String EXTRA_WIDGET_COMMAND = "command";

    public static final String COMMAND_RESET = "reset";
    public static final String COMMAND_TOGGLE = "toggle";
    /**
     * Read together with EXTRA_MINUTE, and only in the relax branch of ToolWidgetControlReceiver.
     */
    public static final String COMMAND_SELECT_MINUTE = "select_minute";
    public static final String EXTRA_MINUTE = "minute";

    private ToolWidgetTypes() {}
}
