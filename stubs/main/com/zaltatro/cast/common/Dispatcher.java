// Stands in for the cast SDK's task dispatcher (com.zaltatro.cast.common.Dispatcher): one cast thread, a worker pool, named periodic tasks, the main thread.
package com.zaltatro.cast.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private static volatile String compatibleConfig;

    private final ExecutorService castThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "ByteCastThread"));
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /** Which side ("source" or "sink") the process runs; kept for the SDK's compatibility switches. */
    public static void enableCompatibleConfig(String side) {
        compatibleConfig = side;
    }

    public void runOnByteCastThread(Runnable task) {
        castThread.execute(task);
    }

    public void enqueue(Runnable task) {
        workers.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Runs task every periodMillis under name until cancel(name). */
    public void schedule(String name, Runnable task, long periodMillis) {
        cancel(name);
        scheduled.put(name, timer.scheduleAtFixedRate(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS));
    }

    public boolean taskIsAlive(String name) {
        ScheduledFuture<?> future = scheduled.get(name);
        return future != null && !future.isDone();
    }

    public void cancel(String name) {
        ScheduledFuture<?> future = scheduled.remove(name);
        if (future != null) {
            future.cancel(false);
        }
    }
}
