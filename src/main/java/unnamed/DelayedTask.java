/*
 * Runnable with a nanosecond deadline that is ordered by that deadline and held in a
 * DelayedTaskQueue. The _heap field holds the queue the task is in, or the REMOVED marker once
 * disposed; after that, scheduleOn returns 2 and setHeap throws. scheduleOn locks the task and
 * then the queue, so any code taking both locks should use that order. index starts at -1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
    private volatile Object _heap;
    public long nanoTime;
    public int index;

    public DelayedTask(long j) {
        this.nanoTime = j;
        this.index = -1;
    }

    public final TaskHeap heapOrNull() {
        Object obj = this._heap;
        if (!(obj instanceof TaskHeap)) {
            return null;
        }
        return (TaskHeap) obj;
    }

    /**
     * Return codes: 0 means added to the queue, 1 means the event loop's COMPLETED flag is set, 2
     * means this task was already disposed. Before adding, it raises the queue's minTime to the
     * earlier of now and the head's deadline, never lowering it, then lifts this task's deadline
     * to at least minTime. Example: minTime 100, head due at 90, now 120: now becomes 90, minTime
     * stays 100, and a task due at 95 is moved to 100.
     */
    public final int scheduleOn(long now, DelayedTaskQueue delayedTaskQueue, DelayedEventLoop eventLoop) {
        Marker marker = BigNumber.REMOVED;
        synchronized (this) {
            if (this._heap == marker) {
                return 2;
            }
            synchronized (delayedTaskQueue) {
                DelayedTask item0 = delayedTaskQueue.tasks == null ? null : delayedTaskQueue.tasks[0];
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = DelayedEventLoop.QUEUE;
                eventLoop.getClass();
                if (DelayedEventLoop.COMPLETED.get(eventLoop) != 0) {
                    return 1;
                }
                if (item0 == null) {
                    delayedTaskQueue.minTime = now;
                } else {
                    long j = item0.nanoTime;
                    // Comparing by the sign of a difference rather than with < keeps the order
                    // right if nanoTime values wrap around.
                    if (j - now < 0) {
                        now = j;
                    }
                    if (now - delayedTaskQueue.minTime > 0) {
                        delayedTaskQueue.minTime = now;
                    }
                }
                long j2 = this.nanoTime;
                long j3 = delayedTaskQueue.minTime;
                if (j2 - j3 < 0) {
                    this.nanoTime = j3;
                }
                delayedTaskQueue.add(this);
                return 0;
            }
        }
    }

    @Override
    public final int compareTo(Object other) {
        // Uses the same sign-of-difference comparison as scheduleOn, so heap order agrees with the
        // minTime checks there.
        long delta = this.nanoTime - ((DelayedTask) other).nanoTime;
        if (delta > 0) {
            return 1;
        }
        return delta < 0 ? -1 : 0;
    }

    public final void setHeap(DelayedTaskQueue delayedTaskQueue) {
        // A disposed task can never be attached to a queue again.
        if (this._heap == BigNumber.REMOVED) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this._heap = delayedTaskQueue;
    }

    @Override
    public final void dispose() {
        // Calling this more than once is harmless: later calls see the marker and return. The task
        // leaves its queue before the marker is set, so a later scheduleOn returns 2.
        synchronized (this) {
            Object obj = this._heap;
            Marker marker = BigNumber.REMOVED;
            if (obj == marker) {
                return;
            }
            DelayedTaskQueue delayedTaskQueue = null;
            if (obj instanceof DelayedTaskQueue) {
                delayedTaskQueue = (DelayedTaskQueue) obj;
            }
            if (delayedTaskQueue != null) {
                delayedTaskQueue.remove(this);
            }
            this._heap = marker;
        }
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}
