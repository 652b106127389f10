/*
 * Checks what two widgets show. The desktop clock displays the date and week labels sent from the
 * Flutter side and rejects an update that is missing one of them. The exam countdown shows whole
 * days to the next 7 June, counted from the test clock's local date.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.fh.tpl.DartSide;
import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class ClockAndCountdownWidgetsTest {

    @Test
    public void clockSnapshotShowsOnAPlacedWidget() throws Exception {
        DartSide dart = new DartSide();
        int id = place(DesktopClockWidgetProvider.class, R.layout.widget_desktop_clock);

        dart.call(DartSide.DESKTOP_CLOCK, "updateSnapshot", "dateLabel", "12月16日", "weekLabel", "星期三");
        assertEquals("12月16日", text(id, R.id.widget_clock_date));
        assertEquals("星期三", text(id, R.id.widget_clock_week));
        // Without weekLabel the update is rejected as a bad argument.
        assertEquals("INVALID_ARGUMENT",
                dart.call(DartSide.DESKTOP_CLOCK, "updateSnapshot", "dateLabel", "12月17日").errorCode);
    }

    @Test
    public void gaokaoCountsDaysToTheNextSeventhOfJune() throws Exception {
        // The count goes by calendar date. At 23:00 the day before it still reads 1, on the day it
        // reads 0, and the day after it rolls to the next year's date: 364 days, because no 29
        // February falls in between.
        assertEquals("1", daysShownOn("2030-06-06T23:00"));
        assertEquals("0", daysShownOn("2030-06-07T08:00"));
        assertEquals("364", daysShownOn("2030-06-08T08:00"));
    }

    /**
     * The clock is set before the widget is placed, so its first render already uses that time.
     */
    private static String daysShownOn(String localDateTime) throws InterruptedException {
        SystemClock.setCurrentTimeMillis(
                LocalDateTime.parse(localDateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        int id = place(GaokaoCountdownWidgetProvider.class, R.layout.widget_gaokao_countdown);
        return text(id, R.id.widget_gaokao_days);
    }
}
