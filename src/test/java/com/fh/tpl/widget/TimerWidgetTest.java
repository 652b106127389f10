/*
 * Drives the stopwatch widget. Start schedules an alarm for TimerWidgetTickReceiver and the count
 * rises once per second. Pause cancels the alarm and keeps the count, and reset sets it back to
 * zero. An update from the Flutter side can replace elapsedSeconds.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.alarmsFor;
import static com.fh.tpl.widget.HomeScreen.letTimePass;
import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.tap;
import static com.fh.tpl.widget.HomeScreen.text;
import static com.fh.tpl.widget.HomeScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.fh.tpl.DartSide;
import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimerWidgetTest {

    @Test
    public void startPauseAndResetFromTheWidget() throws Exception {
        DartSide dart = new DartSide();
        int id = place(TimerWidgetProvider.class, R.layout.widget_tool_timer);
        assertEquals("00:00:00", text(id, R.id.widget_timer_time));
        assertEquals("开始", text(id, R.id.widget_timer_btn_action));
        assertEquals("复位", text(id, R.id.widget_timer_btn_reset));
        assertNotNull(((ImageView) view(id).findViewById(R.id.widget_timer_ring_image)).getDrawable());

        // Starting switches the button to pause and schedules exactly one tick alarm.
        tap(id, R.id.widget_timer_btn_action);
        assertEquals("暂停", text(id, R.id.widget_timer_btn_action));
        assertEquals(1, alarmsFor(TimerWidgetTickReceiver.class).size());
        // Two seconds on the looper take the display to 00:00:02.
        letTimePass(2);
        assertEquals("00:00:02", text(id, R.id.widget_timer_time));

        // Pausing keeps the 2 elapsed seconds and cancels the tick alarm.
        tap(id, R.id.widget_timer_btn_action);
        assertEquals("开始", text(id, R.id.widget_timer_btn_action));
        assertEquals(Map.of("elapsedSeconds", 2, "running", false),
                dart.call(DartSide.TOOL_WIDGETS, "getTimerState").value);
        assertTrue(alarmsFor(TimerWidgetTickReceiver.class).isEmpty());

        tap(id, R.id.widget_timer_btn_reset);
        assertEquals("00:00:00", text(id, R.id.widget_timer_time));

        // Seconds are shown as hours, minutes and seconds, so 75 seconds reads 00:01:15.
        dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_timer", "elapsedSeconds", 75);
        assertEquals("00:01:15", text(id, R.id.widget_timer_time));
    }
}
