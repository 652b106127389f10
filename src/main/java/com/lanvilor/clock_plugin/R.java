package com.lanvilor.clock_plugin;

public final class R {
    private R() {
    }
}
