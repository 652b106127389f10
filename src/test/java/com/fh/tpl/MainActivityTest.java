/*
 * Checks that the launched MainActivity answers on both method channels. Known methods reply, and
 * unknown ones come back as not implemented. The second test checks that an engine warmed by a
 * widget tap, and cached under a fixed key, is the one the activity picks up later.
 */
package com.fh.tpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fh.tpl.widget.ToolWidgetActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchedAppServesBothChannels() {
        DartSide dart = new DartSide();

        // Read through Number, so the check holds whether the handler answers with an Integer or a
        // Long.
        assertEquals(0L, ((Number) dart.call(DartSide.TOOL_WIDGETS, "getTimerState")
                .map().get("elapsedSeconds")).longValue());
        DartSide.Reply clock = dart.call(DartSide.DESKTOP_CLOCK, "updateSnapshot",
                "dateLabel", "12月16日", "weekLabel", "星期三");
        // No error code means the clock handler accepted both labels.
        assertNull(clock.errorCode);
        assertTrue(dart.call(DartSide.DESKTOP_CLOCK, "noSuchMethod").notImplemented);
        assertTrue(dart.call(DartSide.TOOL_WIDGETS, "noSuchMethod").notImplemented);
    }

    @Test
    public void runsOnTheEngineThatAWidgetTapWarmed() {
        // The widget action activity has to start first, so that it leaves an engine in the cache
        // before MainActivity looks for one.
        Robolectric.buildActivity(ToolWidgetActionActivity.class).setup();
        assertNotNull(FlutterEngineCache.getInstance().get("main_engine"));

        DartSide dart = new DartSide();

        // The same instance, not just an equal one, shows the activity reused the cached engine
        // instead of creating its own.
        assertSame(FlutterEngineCache.getInstance().get("main_engine"), dart.activity.getFlutterEngine());
        // Nothing is pending, because this launch carried no widget extras.
        assertNull(dart.call(DartSide.TOOL_WIDGETS, "takePendingLaunch").value);
    }
}
