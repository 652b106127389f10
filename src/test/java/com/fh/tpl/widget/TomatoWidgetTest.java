/*
 * Drives the pomodoro widget. Focus starts a 25 minute countdown, and an alarm for
 * TomatoWidgetTickReceiver moves it along. When focus runs out, the widget turns to a paused 5
 * minute break with the break title and button. Reset goes back to a full focus, and an update
 * from the Flutter side can set the phase, the time left and the title.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.alarmsFor;
import static com.fh.tpl.widget.HomeScreen.fire;
import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.tap;
import static com.fh.tpl.widget.HomeScreen.text;
import static com.fh.tpl.widget.HomeScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.ImageView;

import com.fh.tpl.DartSide;
import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TomatoWidgetTest {

    @Test
    public void focusAndResetFromTheWidget() throws Exception {
        DartSide dart = new DartSide();
        int id = place(TomatoWidgetProvider.class, R.layout.widget_tool_tomato);
        assertEquals("番茄钟 · 专注", text(id, R.id.widget_tomato_title));
        assertEquals("专注", text(id, R.id.widget_tomato_btn_action));
        assertEquals("重置", text(id, R.id.widget_tomato_btn_reset));
        assertNotNull(((ImageView) view(id).findViewById(R.id.widget_tomato_art)).getDrawable());

        // Starting switches the action button to pause, and the Flutter side now sees the widget
        // as running.
        tap(id, R.id.widget_tomato_btn_action);
        assertEquals("暂停", text(id, R.id.widget_tomato_btn_action));
        assertEquals(true, dart.call(DartSide.TOOL_WIDGETS, "getTomatoState").map().get("running"));

        tap(id, R.id.widget_tomato_btn_reset);
        assertEquals("专注", text(id, R.id.widget_tomato_btn_action));
        // Reset goes back to a stopped focus with 1500 seconds, which is 25 minutes.
        assertEquals(Map.of("remainingSeconds", 1500, "onBreak", false, "running", false),
                dart.call(DartSide.TOOL_WIDGETS, "getTomatoState").value);

        // With onBreak set, the title comes from titleLabel and the action button shows the break
        // label.
        dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_tomato",
                "remainingSeconds", 300, "onBreak", true, "titleLabel", "番茄钟 · 休息");
        assertEquals("番茄钟 · 休息", text(id, R.id.widget_tomato_title));
        assertEquals("休息", text(id, R.id.widget_tomato_btn_action));
    }

    @Test
    public void focusThatRanOutTurnsToAPausedBreak() throws Exception {
        DartSide dart = new DartSide();
        int id = place(TomatoWidgetProvider.class, R.layout.widget_tool_tomato);
        tap(id, R.id.widget_tomato_btn_action);

        // The wall clock is moved on by exactly one focus length, 25 minutes, before the tick
        // fires.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 25 * 60 * 1000L);
        fire(alarmsFor(TomatoWidgetTickReceiver.class).get(0));

        assertEquals("番茄钟 · 休息", text(id, R.id.widget_tomato_title));
        assertEquals("休息", text(id, R.id.widget_tomato_btn_action));
        // The expired focus turns into a stopped break of 300 seconds, and no tick alarm stays
        // scheduled.
        assertEquals(Map.of("remainingSeconds", 300, "onBreak", true, "running", false),
                dart.call(DartSide.TOOL_WIDGETS, "getTomatoState").value);
        assertTrue(alarmsFor(TomatoWidgetTickReceiver.class).isEmpty());
    }
}
