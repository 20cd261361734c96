/*
 * Edits one CacheRecord of a DiskCache, hands out sinks for the record's dirty files, and finishes
 * the edit once. commit and abort pass the editor to cache.completeEdit, with false or true, only
 * while the record still names this editor; both then mark the editor closed, and a later call
 * throws IllegalStateException. A sink requested for a record this editor no longer owns is a
 * NoOpSink. commit, abort and newSink lock on the cache object.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

public final class CacheEditor {
    public boolean closed;
    public final DiskCache cache;
    public final CacheRecord entry;
    /**
     * One flag per value index, allocated only when the record is not yet readable; newSink sets
     * the flag for each index it opens.
     */
    public final boolean[] written;

    public CacheEditor(DiskCache cache, CacheRecord entry) {
        this.cache = cache;
        this.entry = entry;
        this.written = entry.readable ? null : new boolean[cache.valueCount];
    }

    public final void commit() throws IOException {
        synchronized (this.cache) {
            if (this.closed) {
                throw new IllegalStateException();
            }
            if (this.entry.currentEditor == this) {
                this.cache.completeEdit(this, false);
            }
            this.closed = true;
        }
    }

    public final void abort() throws IOException {
        synchronized (this.cache) {
            if (this.closed) {
                throw new IllegalStateException();
            }
            if (this.entry.currentEditor == this) {
                this.cache.completeEdit(this, true);
            }
            this.closed = true;
        }
    }

    /**
     * Unlike abort, this does not throw on a closed editor. If the record still names this editor,
     * it deletes every dirty file, ignoring delete failures, and detaches the editor without
     * calling completeEdit.
     */
    public final void abortUnlessCommitted() {
        CacheRecord cacheRecord = this.entry;
        if (cacheRecord.currentEditor == this) {
            int i = 0;
            while (true) {
                DiskCache diskCache = this.cache;
                if (i < diskCache.valueCount) {
                    try {
                        diskCache.fileSystem.delete(cacheRecord.dirtyFiles[i]);
                    } catch (IOException e) {
                    }
                    i++;
                } else {
                    cacheRecord.currentEditor = null;
                    return;
                }
            }
        }
    }

    /**
     * Index i must be below the cache's valueCount, because it indexes dirtyFiles and, for a
     * record that is not yet readable, written.
     */
    public final Writable newSink(int i) {
        synchronized (this.cache) {
            if (this.closed) {
                throw new IllegalStateException();
            }
            CacheRecord cacheRecord = this.entry;
            // Another editor owns the record, or this one was detached, so the caller gets a
            // NoOpSink instead of an exception.
            if (cacheRecord.currentEditor != this) {
                Logger logger = SinkLogging.logger;
                return new NoOpSink();
            }
            if (!cacheRecord.readable) {
                this.written[i] = true;
            }
            File file = cacheRecord.dirtyFiles[i];
            try {
                return new EditorSink(this, this.cache.fileSystem.sink(file), 1);
            } catch (FileNotFoundException e) {
                Logger logger2 = SinkLogging.logger;
                return new NoOpSink();
            }
        }
    }
}
