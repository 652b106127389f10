/*
 * Drives the alarm widget end to end. The Flutter side sets the time, a tap on the widget toggles
 * a daily alarm, AlarmStore keeps the record, and AlarmManager holds the trigger for
 * AlarmReceiver. When that alarm fires, the tests check the notification and the alarm moved to
 * the next day. Other tests cover time text that is not a real time, and an invalid hour passed
 * straight to the toggle.
 */
package com.fh.tpl.widget;

import static com.fh.tpl.widget.HomeScreen.alarmsFor;
import static com.fh.tpl.widget.HomeScreen.fire;
import static com.fh.tpl.widget.HomeScreen.place;
import static com.fh.tpl.widget.HomeScreen.tap;
import static com.fh.tpl.widget.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;

import com.fh.tpl.DartSide;
import com.fh.tpl.R;
import com.lanvilor.clock_plugin.AlarmInfo;
import com.lanvilor.clock_plugin.alarm.AlarmReceiver;
import com.lanvilor.clock_plugin.alarm.AlarmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalDateTime;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class AlarmWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Turns a local date-time into epoch millis in the system zone, so that expected trigger times
     * line up with what the code computes from local wall-clock time.
     */
    private static long millis(String localDateTime) {
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Places the widget and sets the time to 06:30, after first checking that an update without
     * timeText is rejected. The clock is then set to 10:00, which is after 06:30, so the first
     * trigger has to fall on the next day.
     */
    private int placeWidgetSetTo0630() throws InterruptedException {
        DartSide dart = new DartSide();
        int id = place(AlarmWidgetProvider.class, R.layout.widget_tool_alarm);
        assertEquals("INVALID_ARGUMENT",
                dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_alarm").errorCode);
        dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_alarm", "timeText", "06:30");
        SystemClock.setCurrentTimeMillis(millis("2030-03-13T10:00"));
        return id;
    }

    @Test
    public void toggleFromTheWidgetSchedulesAndCancelsTheDailyAlarm() throws Exception {
        int id = placeWidgetSetTo0630();
        assertEquals("06:30", text(id, R.id.widget_alarm_time));
        assertEquals("开启", text(id, R.id.widget_alarm_btn_toggle));

        // The first tap turns the alarm on, and the button text flips to the off action.
        tap(id, R.id.widget_alarm_btn_toggle);
        assertEquals("关闭", text(id, R.id.widget_alarm_btn_toggle));
        // The record is stored under the widget's fixed alarm id, with the hour and minute read
        // from "06:30".
        AlarmInfo stored = new AlarmStore(app).getById(AlarmWidgetNative.ALARM_ID);
        assertEquals(6L, stored.getHour());
        assertEquals(30L, stored.getMinute());
        assertTrue(stored.getEnabled());
        // 06:30 has already passed at 10:00 today, so the first trigger is 06:30 on the next day.
        assertEquals(millis("2030-03-14T06:30"), alarmsFor(AlarmReceiver.class).get(0).triggerAtTime);

        // A second tap turns the alarm off. It removes both the stored record and the scheduled
        // trigger.
        tap(id, R.id.widget_alarm_btn_toggle);
        assertEquals("开启", text(id, R.id.widget_alarm_btn_toggle));
        assertNull(new AlarmStore(app).getById(AlarmWidgetNative.ALARM_ID));
        assertTrue(alarmsFor(AlarmReceiver.class).isEmpty());
    }

    @Test
    public void firingAlarmShowsItsNotificationAndSetsTheNextDay() throws Exception {
        int id = placeWidgetSetTo0630();
        tap(id, R.id.widget_alarm_btn_toggle);
        ScheduledAlarm alarm = alarmsFor(AlarmReceiver.class).get(0);

        // The clock is moved to the trigger moment first, so the next day's time is counted from
        // when the alarm fires.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        fire(alarm);

        // The notification is looked up by the alarm id narrowed to int, which is the same id
        // NotificationHelper posts under.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification((int) AlarmWidgetNative.ALARM_ID);
        assertEquals("自律闹钟", shadowOf(shown).getContentTitle().toString());
        // After firing, the only trigger left is 06:30 on the following day, one day after the
        // first one.
        assertEquals(millis("2030-03-15T06:30"), alarmsFor(AlarmReceiver.class).get(0).triggerAtTime);
    }

    @Test
    public void timeTextThatIsNoTimeFallsBackToSevenOClock() throws Exception {
        DartSide dart = new DartSide();
        int id = place(AlarmWidgetProvider.class, R.layout.widget_tool_alarm);
        // "25:00" is not a real time. The test checks that the stored alarm falls back to 07:00
        // and that no error surfaces.
        dart.call(DartSide.TOOL_WIDGETS, "updateSnapshot", "widgetType", "tool_alarm", "timeText", "25:00");

        tap(id, R.id.widget_alarm_btn_toggle);
        AlarmInfo stored = new AlarmStore(app).getById(AlarmWidgetNative.ALARM_ID);
        assertEquals(7L, stored.getHour());
        assertEquals(0L, stored.getMinute());
    }

    @Test
    public void invalidTimeThrowsAndLeavesNothingStored() {
        // An hour of 25 is rejected with an exception before anything is stored.
        assertThrows(IllegalArgumentException.class, () -> AlarmWidgetNative.toggle(app, 25, 0));
        assertNull(new AlarmStore(app).getById(AlarmWidgetNative.ALARM_ID));
    }
}
