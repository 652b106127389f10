/*
 * Drives the app as the Flutter side would in Robolectric tests. The constructor launches
 * MainActivity through its launcher intent. call then sends a method call with a map of arguments
 * into that activity's engine on a named channel, and hands back a Reply that records how the
 * handler answered. Tests read the Reply right after call returns, so they rely on the handlers
 * answering before delivery returns.
 */
package com.fh.tpl;

import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side: the launcher starts the app, then calls go out on its channels. */
public final class DartSide {
    /**
     * Channel names the tests send to; they have to match the names the app registers its handlers
     * under.
     */
    public static final String TOOL_WIDGETS = "f_tpl/toolWidgets";
    public static final String DESKTOP_CLOCK = "f_tpl/desktopClockWidget";

    public final MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume, so its Flutter engine exists
     * before the first call.
     */
    public DartSide() {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Arguments come as key, value, key, value. */
    public Reply call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Even positions are keys and odd positions are their values. An odd count fails on the
        // last key, because it has no value to pair with.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        FlutterEngine engine = activity.getFlutterEngine();
        // Each call builds a new Reply, so answers from earlier calls never leak into this one.
        engine.getDartExecutor().getBinaryMessenger().deliver(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Holds only what the handler answered. Any outcome that did not happen keeps its default:
     * value stays null, errorCode stays null and notImplemented stays false.
     */
    public static final class Reply implements MethodChannel.Result {
        public Object value;
        public String errorCode;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            // Keeps only the code, since the tests compare error codes and never the message.
            errorCode = code;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }

        /**
         * Returns null if no success came back, and throws ClassCastException if the success value
         * is not a map.
         */
        @SuppressWarnings("unchecked")
        public Map<String, Object> map() {
            return (Map<String, Object>) value;
        }
    }
}
