/*
 * Walks a DiskCache's readable snapshots over a list of its entry values copied at construction,
 * so records added to or removed from the map afterwards are not seen. hasNext looks ahead under
 * the cache's lock and keeps the snapshot it finds; next hands that snapshot out, and remove
 * deletes its key from the cache.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CacheEntryIterator implements Iterator<CacheSnapshot> {
    public final Iterator<CacheRecord> iterator;
    public CacheSnapshot nextSnapshot;
    public CacheSnapshot removeSnapshot;
    public final DiskCache owner;

    public CacheEntryIterator(DiskCache cache) {
        this.owner = cache;
        iterator = new ArrayList<>(cache.entries.values()).iterator();
    }

    @Override
    public final boolean hasNext() {
        if (nextSnapshot != null)
            return true;

        synchronized (owner) {
            if (owner.closed) return false;

            // Skip entries that are not readable or yield no snapshot
            while (iterator.hasNext()) {
                CacheRecord record = iterator.next();
                if (record.readable && (nextSnapshot = record.snapshot()) != null)
                    return true;
            }
            return false;
        }
    }

    @Override
    public final CacheSnapshot next() {
        if (!hasNext())
            throw new NoSuchElementException();

        // Kept so remove() deletes exactly the entry last returned; remove clears it again, so a
        // second remove without another next throws.
        removeSnapshot = nextSnapshot;
        nextSnapshot = null;
        return removeSnapshot;
    }

    @Override
    public final void remove() {
        if (removeSnapshot == null)
            throw new IllegalStateException("remove() before next()");

        try {
            owner.remove(removeSnapshot.key);
        } catch (IOException ignored) {
        } finally {
            removeSnapshot = null;
        }
    }
}
