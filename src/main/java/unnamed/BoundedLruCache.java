/*
 * Keeps key-value pairs up to a total weight and evicts the least recently used entries. put adds
 * the new value's weight from sizeOf and subtracts the weight of any value it replaces. trimToSize
 * then drops entries from the front of the access-ordered map until the total fits. Subclasses can
 * override sizeOf to weigh values and entryRemoved to observe rejections, replacements and
 * evictions. get, put and trimToSize lock on the instance.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedLruCache<K, V> {
    public final LinkedHashMap<K, V> map;
    public final long maxSize;
    /**
     * Running sum of sizeOf over the stored values, kept in step by put and trimToSize.
     */
    public long size;

    public BoundedLruCache(long maxSize) {
        // access-ordered so that iteration starts at the least recently used entry
        this.map = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    public final synchronized V get(K k) {
        return this.map.get(k);
    }

    public void entryRemoved(K k, V v) {
    }

    public int sizeOf(V v) {
        return 1;
    }

    public final synchronized V put(K k, V v) {
        V remove;
        long sizeOf = sizeOf(v);
        // A value weighing at least the whole limit is never stored: it is reported to
        // entryRemoved and null is returned. For example, with maxSize 1 and the default weight of
        // 1, every put is rejected.
        if (sizeOf >= this.maxSize) {
            entryRemoved(k, v);
            return null;
        }
        if (v != null) {
            this.size += sizeOf;
        }
        remove = this.map.put(k, v);
        if (remove != null) {
            this.size -= sizeOf(remove);
            // Replacing a value with an equal one does not report the old value as removed.
            if (!remove.equals(v)) {
                entryRemoved(k, remove);
            }
        }
        trimToSize(this.maxSize);
        return remove;
    }

    public final synchronized void trimToSize(long j) {
        while (this.size > j) {
            Iterator<Map.Entry<K, V>> it = this.map.entrySet().iterator();
            Map.Entry<K, V> next = it.next();
            V value = next.getValue();
            this.size -= sizeOf(value);
            K key = next.getKey();
            it.remove();
            entryRemoved(key, value);
        }
    }
}
