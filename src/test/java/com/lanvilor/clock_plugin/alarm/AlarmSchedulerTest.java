/*
 * Tests computeNextTriggerMillis against a fixed now for three kinds of alarm: repeating weekdays,
 * a one-shot trigger time, and a bare hour:minute. It also checks out-of-range times. Expected
 * times are built in the system default zone, as NOW is, so the checks hold in whatever zone the
 * test runs.
 */
package com.lanvilor.clock_plugin.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvilor.clock_plugin.AlarmInfo;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

public class AlarmSchedulerTest {

    /** A Wednesday. */
    private static final long NOW = millis("2030-03-13T10:00");

    private static long millis(String localDateTime) {
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Builds an alarm from only the fields under test; the rest are fixed values.
     */
    private static Long next(long hour, long minute, List<Long> weekdays, Long triggerAtMillis) {
        AlarmInfo info = new AlarmInfo(1L, hour, minute, weekdays, triggerAtMillis, "t", "b", true,
                1L, 300L, true, true, null);
        return AlarmScheduler.Companion.computeNextTriggerMillis(info, NOW);
    }

    @Test
    public void nextTriggerFollowsWeekdaysDatesAndValidTimes() {
        // Weekdays count Monday = 1 … Sunday = 7; a slot already passed today moves a week on.
        assertEquals((Long) millis("2030-03-18T06:30"), next(6, 30, List.of(1L), null));
        // Sunday (7) is four days after Wednesday the 13th, so the 17th.
        assertEquals((Long) millis("2030-03-17T06:30"), next(6, 30, List.of(7L), null));
        // Wednesday's 06:30 has already passed at 10:00 on the 13th, so the next one is a week
        // later, the 20th.
        assertEquals((Long) millis("2030-03-20T06:30"), next(6, 30, List.of(3L), null));
        // 11:00 is still ahead on Wednesday, so it rings the same day.
        assertEquals((Long) millis("2030-03-13T11:00"), next(11, 0, List.of(3L), null));

        // A one-shot date rings only while it lies ahead.
        assertEquals((Long) (NOW + 60_000L), next(6, 30, null, NOW + 60_000L));
        assertNull(next(6, 30, null, NOW - 1L));

        // With neither, the next hour:minute strictly after now.
        assertEquals((Long) millis("2030-03-14T06:30"), next(6, 30, null, null));
        // An empty weekdays list acts like none, and 10:00 equals now rather than following it, so
        // the alarm moves to the next day.
        assertEquals((Long) millis("2030-03-14T10:00"), next(10, 0, List.of(), null));

        // Hour 24 and minute 60 fall outside the valid range, and both give null rather than
        // rolling over.
        assertNull(next(24, 0, null, null));
        assertNull(next(6, 60, List.of(1L), null));
    }
}
