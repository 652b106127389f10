/*
 * Runs widget update tasks one at a time, in the order they are submitted.
 */
package com.fh.tpl.widget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 在单一后台线程上执行 Widget 更新任务。 */
public final class WidgetUpdateExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private WidgetUpdateExecutor() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
