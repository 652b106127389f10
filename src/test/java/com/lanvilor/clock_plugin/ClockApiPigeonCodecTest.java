/*
 * Round-trips each message type and enum through the generated codec's encodeMessage and
 * decodeMessage and expects an equal value back. Also checks that AlarmInfo equality and hashCode
 * follow list contents.
 */
package com.lanvilor.clock_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ClockApiPigeonCodecTest {

    private static AlarmInfo alarm(List<Long> weekdays) {
        // Only the weekdays list varies between alarms. The other fields are fixed, and two of
        // them are null, so null fields must also survive the round trip.
        return new AlarmInfo(7L, 6L, 30L, weekdays, null, "闹钟", "起床", true, 1L, 300L, true, false, null);
    }

    @Test
    public void everyTypeComesBackEqual() {
        ClockApiPigeonCodec codec = new ClockApiPigeonCodec();
        List<Object> values = List.of(
                alarm(List.of(1L, 3L, 5L)),
                new AlarmTriggerEvent(7L, 1_900_000_000_000L, false, TriggerSource.NOTIFICATION),
                TriggerSource.ALARM,
                OemSettingKind.AUTO_START,
                new OemSettingItem(OemSettingKind.BATTERY_OPTIMIZATION, "电池优化", true),
                new OemEnhancementStatus("huawei", List.of(
                        new OemSettingItem(OemSettingKind.BATTERY_OPTIMIZATION, "电池优化", true),
                        new OemSettingItem(OemSettingKind.AUTO_START, "自启动", false))),
                new PermissionStatus(true, false, true));
        for (Object value : values) {
            // Integer fields are given as Long because the codec reads integers back as Long; an
            // Integer field would come back unequal.
            assertEquals(value, codec.decodeMessage(codec.encodeMessage(value)));
        }
    }

    @Test
    public void alarmsCompareByValue() {
        // An ArrayList and an immutable List.of hold the same elements, so they are equal by
        // List's element-wise equals; the alarms must then be equal too, with matching hashes.
        AlarmInfo one = alarm(new ArrayList<>(List.of(1L, 2L)));
        AlarmInfo other = alarm(List.of(1L, 2L));

        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());
        assertNotEquals(one, alarm(List.of(1L, 3L)));
    }
}
