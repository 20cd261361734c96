/*
 * Pool of reusable objects kept in one deque, handing out PooledBuffer instances and taking back
 * buffers and GIF header parsers.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ObjectPool {

    public final ArrayDeque pool;

    public ObjectPool(int kind) {
        switch (kind) {
            case 1:
                this.pool = new ArrayDeque<>();
                return;
            default: {
                char[] chars = Util.CHAR_TABLE;
                this.pool = new ArrayDeque<>(0);
                return;
            }
        }
    }

    /**
     * Reuses a pooled buffer when one is available and creates a new one otherwise; only the poll
     * runs under the lock.
     */
    public PooledBuffer acquire() {
        PooledBuffer buffer;
        synchronized (pool) {
            buffer = (PooledBuffer) pool.poll();
        }
        if (buffer == null) {
            buffer = new PooledBuffer();
        }
        return buffer;
    }

    public void release(PooledBuffer buffer) {
        synchronized (pool) {
            // Keeps at most 10 released buffers; extras are dropped.
            if (pool.size() < 10) {
                pool.offer(buffer);
            }
        }
    }

    public synchronized void recycle(GifHeaderParser gifHeaderParser) {
        // Clears both references before pooling so the parser holds no data; this path has no size
        // limit.
        gifHeaderParser.buffer = null;
        gifHeaderParser.header = null;
        this.pool.offer(gifHeaderParser);
    }
}
