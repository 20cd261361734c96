/*
 * Key wrapper drawn from a shared static pool. obtain polls a recycled instance under the pool's
 * lock, creates one when the pool is empty, and then sets its key.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PooledKey {
    public static final ArrayDeque<PooledKey> pool = new ArrayDeque<>(0);
    public Object key;

    public static PooledKey obtain(Object key) {
        PooledKey obj;
        synchronized (pool) {
            obj = pool.poll();
        }
        if (obj == null) {
            obj = new PooledKey();
        }
        // The key is assigned outside the lock, after the instance has left the pool.
        obj.key = key;
        return obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PooledKey)) {
            return false;
        }
        // Equality and the hash both come from the wrapped key, so a null key throws
        // NullPointerException here.
        return this.key.equals(((PooledKey)obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
