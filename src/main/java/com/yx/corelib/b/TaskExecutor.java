package com.yx.corelib.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor for short jobs such as uploads. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
