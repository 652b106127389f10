package com.fh.tpl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fh.tpl.widget.ToolWidgetsHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The app's start. Its engine serves the widget channels; a widget tap that already warmed an
 * engine ("main_engine") hands that one over.
 */
public class MainActivity extends FlutterActivity {

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return FlutterEngineCache.getInstance().get("main_engine");
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new ToolWidgetsHandler(this).register(flutterEngine);
    }
}
