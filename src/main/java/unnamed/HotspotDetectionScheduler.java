/*
 * Runs hotspot detection on its own HandlerThread between start and stop, with an AtomicBoolean
 * making each call take effect once per cycle. start creates the thread and its handler and posts
 * the first SchedulerRunnable to it. stop clears both fields, removes everything queued on the
 * handler and quits the looper safely.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

/**
 * 独立热点检测调度器
 * 检测任务运行在独立的 HandlerThread 上
 */
public final class HotspotDetectionScheduler {
    public final String tag;
    public final HotspotListener listener;

    /**
     * compareAndSet makes a second start log a message and return, and makes a stop while not
     * running do nothing.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public volatile HandlerThread thread;
    public volatile Handler handler;

    /**
     * Last detection result; it starts as UNKNOWN.
     */
    public DetectionState state = DetectionState.UNKNOWN;

    public final DelayedTask detectTask = new DelayedTask(this, 8);

    public HotspotDetectionScheduler(String tag, HotspotListener listener) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.listener = listener;
    }

    public final void start() {
        if (!this.running.compareAndSet(false, true)) {
            Logger2.logInfo(this.tag, " (wg0) HotspotDetectionScheduler already running");
            return;
        }
        HandlerThread handlerThread = new HandlerThread("hotspot-detect-" + this.tag);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        this.thread = handlerThread;
        this.handler = handler;
        handler.post(new SchedulerRunnable(this, 14));
    }

    public final void stop() {
        if (!this.running.compareAndSet(true, false)) {
            return;
        }
        Handler handler = this.handler;
        HandlerThread handlerThread = this.thread;
        this.handler = null;
        this.thread = null;
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        Logger2.logInfo(this.tag, "HotspotDetectionScheduler stopped");
    }
}
