/*
 * Creates PoolThreads named "thread-pool-" plus a counter that starts at 1, so the first three
 * threads are thread-pool-1, thread-pool-2 and thread-pool-3.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        StringBuilder sb = new StringBuilder("thread-pool-");
        AtomicInteger atomicInteger = this.threadNumber;
        // getAndIncrement gives each call its own number even when threads are requested at the
        // same time.
        sb.append(atomicInteger.getAndIncrement());
        return new PoolThread(runnable, sb.toString());
    }
}
