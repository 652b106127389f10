/*
 * Drives the relax countdown widget. Chips choose 3, 5 or 10 minutes, and the play button switches
 * between play and pause. While it runs, the shown time falls once per second, and an alarm for
 * RelaxWidgetTickReceiver carries it on. The state can be read, or set through an update, from the
 * Flutter side.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.alarmsFor;
import static com.fh.tpl.widget.HomeScreen.fire;
import static com.fh.tpl.widget.HomeScreen.letTimePass;
import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.tap;
import static com.fh.tpl.widget.HomeScreen.text;
import static com.fh.tpl.widget.HomeScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.fh.tpl.DartSide;
import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RelaxWidgetTest {

    /**
     * Returns the resource id the play button's drawable came from, which tells the play icon from
     * the pause icon.
     */
    private static int icon(int widgetId) {
        return shadowOf(((ImageView) view(widgetId).findViewById(R.id.widget_relax_play)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * The selected chip is told apart by its text colour.
     */
    private static int color(int widgetId, int chipId) {
        return ((TextView) view(widgetId).findViewById(chipId)).getCurrentTextColor();
    }

    @Test
    public void selectPlayAndPauseFromTheWidget() throws Exception {
        DartSide dart = new DartSide();
        int id = place(RelaxWidgetProvider.class, R.layout.widget_tool_relax);
        // Before any choice, the widget shows the default of five minutes.
        assertEquals("05:00", text(id, R.id.widget_relax_status));
        assertEquals(android.R.drawable.ic_media_play, icon(id));

        tap(id, R.id.widget_relax_chip_3);
        assertEquals("03:00", text(id, R.id.widget_relax_status));
        // Only the selected chip changes colour, and the two unselected chips share a colour.
        assertNotEquals(color(id, R.id.widget_relax_chip_3), color(id, R.id.widget_relax_chip_5));
        assertEquals(color(id, R.id.widget_relax_chip_5), color(id, R.id.widget_relax_chip_10));

        tap(id, R.id.widget_relax_play);
        assertEquals(android.R.drawable.ic_media_pause, icon(id));
        // One second on the looper takes 03:00 down to 02:59.
        letTimePass(1);
        assertEquals("02:59", text(id, R.id.widget_relax_status));

        tap(id, R.id.widget_relax_play);
        assertEquals(android.R.drawable.ic_media_play, icon(id));
        // Pausing keeps the 179 seconds left and the three-minute choice.
        assertEquals(Map.of("selectedMinutes", 3, "remainingSeconds", 179, "running", false),
                dart.call(DartSide.TOOL_WIDGETS, "getRelaxState").value);

        // The status shows remainingSeconds, so it reads 00:42 even though the selection is now
        // ten minutes.
        dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_relax",
                "selectedMinutes", 10, "remainingSeconds", 42);
        assertEquals("00:42", text(id, R.id.widget_relax_status));
    }

    @Test
    public void countdownThatRanOutStopsAtZeroAndStartsAgainFromTheSelection() throws Exception {
        DartSide dart = new DartSide();
        int id = place(RelaxWidgetProvider.class, R.layout.widget_tool_relax);
        tap(id, R.id.widget_relax_chip_3);
        tap(id, R.id.widget_relax_play);

        // The wall clock is moved on by exactly the three chosen minutes before the tick alarm
        // fires, so the countdown has run out.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 3 * 60 * 1000L);
        fire(alarmsFor(RelaxWidgetTickReceiver.class).get(0));

        // At zero the countdown stops: the icon goes back to play and no tick alarm is left.
        assertEquals("00:00", text(id, R.id.widget_relax_status));
        assertEquals(android.R.drawable.ic_media_play, icon(id));
        assertEquals(Map.of("selectedMinutes", 3, "remainingSeconds", 0, "running", false),
                dart.call(DartSide.TOOL_WIDGETS, "getRelaxState").value);
        assertTrue(alarmsFor(RelaxWidgetTickReceiver.class).isEmpty());

        // Playing after it ran out starts again from the full selection, 03:00, and does not stay
        // at zero.
        tap(id, R.id.widget_relax_play);
        assertEquals("03:00", text(id, R.id.widget_relax_status));
    }
}
