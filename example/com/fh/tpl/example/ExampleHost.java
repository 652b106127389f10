/*
 * Drives the widget method channel from a JVM test. The activity is launched so that its engine is
 * set up. Each entry of the calls property then becomes one MethodCall delivered to that engine's
 * messenger, and whichever of success, error or not-implemented answers it is printed.
 */
package com.fh.tpl.example;

import android.content.Intent;

import com.fh.tpl.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app as its host would: Robolectric launches MainActivity as Android's launcher does,
 * then, as the Dart side would, this sends the calls given by -Dcalls (a JSON array of
 * [method, {arguments}] pairs) in order on channel f_tpl/toolWidgets and prints each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws JSONException {
        // setup() runs the activity through its start-up lifecycle, so the engine is configured
        // before any call is delivered.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();

        // Without the property the array is empty and nothing is sent; for example [["m",{"k":1}]]
        // sends one call named m with arguments {k=1}.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            String method = calls.getJSONArray(i).getString(0);
            // optJSONObject yields null when the second element is missing or is not an object,
            // and the call then carries an empty map.
            JSONObject json = calls.getJSONArray(i).optJSONObject(1);
            Map<String, Object> arguments = new HashMap<>();
            if (json != null) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // JSONObject.NULL becomes a real null, so the handler never sees the sentinel
                    // object.
                    arguments.put(key, json.isNull(key) ? null : json.get(key));
                }
            }
            messenger.deliver("f_tpl/toolWidgets", new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    System.out.println(method + " -> success: " + result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    // errorDetails is not printed.
                    System.out.println(method + " -> error " + errorCode + ": " + errorMessage);
                }

                @Override
                public void notImplemented() {
                    System.out.println(method + " -> not implemented");
                }
            });
        }
    }
}
