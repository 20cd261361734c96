/*
 * Callable that, while holding the cache's monitor, trims a JournaledCache and then rebuilds it
 * when needsRebuild says so, resetting its pending operation count. It does nothing when the cache
 * has no writer, and it always returns null.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class FlushCallable implements Callable {
    public final JournaledCache target;

    public FlushCallable(JournaledCache journaledCache) {
        this.target = journaledCache;
    }

    @Override
    public final Object call() throws IOException {
        JournaledCache cache = this.target;
        synchronized (cache) {
            JournaledCache lockedCache = this.target;
            if (lockedCache.writer != null) {
                lockedCache.trim();
                if (this.target.needsRebuild()) {
                    this.target.rebuild();
                    this.target.pendingOpCount = 0;
                }
            }
        }
        return null;
    }
}
