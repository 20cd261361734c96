/*
 * Concurrent map whose keys live as CleanupReference objects in an open-addressed Table. Entries
 * whose key reference has been cleared are removed when a lookup meets them. Reads and plain
 * writes go straight to the current table. When Table.update returns RESIZE_MARKER, the write
 * retries in the synchronized putResizing, which rehashes and publishes the larger table through
 * the volatile core field. The entry count is kept in the volatile _size field through an atomic
 * field updater.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WeakConcurrentMap extends AbstractConcurrentMap {
    /**
     * The field updaters work by reflection on the named volatile fields, so renaming _size or
     * core breaks class loading.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(WeakConcurrentMap.class, "_size");
    public static final AtomicReferenceFieldUpdater CORE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(WeakConcurrentMap.class, Object.class, "core");
    private volatile int _size;
    private volatile Object core;
    public final ReferenceQueue referenceQueue;

    public WeakConcurrentMap(boolean useReferenceQueue) {
        // The first table is created with 16 as its size argument.
        this.core = new Table(this, 16);
        // With false, no reference queue is created and the field is null.
        this.referenceQueue = useReferenceQueue ? new ReferenceQueue() : null;
    }

    /**
     * Synchronized so only one thread rehashes at a time. It loops because the new table can
     * report RESIZE_MARKER again, and each round publishes the larger table before retrying.
     */
    public final synchronized Object putResizing(Object key, Object value) {
        Object previous;
        Table table = (Table) CORE_UPDATER.get(this);

        while(true) {
            AtomicIntegerFieldUpdater tableUpdater = Table.sizeUpdater;
            previous = table.update(key, value, null);
            if (previous != ValueEvaluators.RESIZE_MARKER) {
                break;
            }

            // the table is full: move to a larger one and retry
            table = table.rehash();
            CORE_UPDATER.set(this, table);
        }

        return previous;
    }

    @Override
    public final void clear() {
        // Removes keys one at a time through remove, so _size drops by one for each entry that had
        // a value.
        for (Object key : (TransformedValuesView) this.keySet()) {
            this.remove(key);
        }
    }

    @Override
    public final Object get(Object key) {
        // A null key is never stored; get and remove both return null for it.
        if (key == null) {
            return null;
        } else {
            Object previous;
            int index;
            Table table = (Table) CORE_UPDATER.get(this);
            // The hash is multiplied by a fixed constant and shifted right without sign by
            // table.shift, so its top bits give the start slot.
            index = key.hashCode() * (-1640531527) >>> table.shift;

            while(true) {
                Reference reference = (CleanupReference) table.keys.get(index);
                // An empty slot ends the probe, so the key is absent.
                if (reference == null) {
                    return null;
                }

                Object value = reference.get();
                if (key.equals(value)) {
                    previous = table.values.get(index);
                    // Stored values may be wrapped in MarkedValue; callers get the plain value.
                    if (previous instanceof MarkedValue) {
                        previous = ((MarkedValue) previous).value;
                    }

                    return previous;
                }

                // The key was cleared by the garbage collector, so the slot is expunged during the
                // probe.
                if (value == null) {
                    table.expungeEntry(index);
                }

                // Probing walks downwards and wraps around: after slot 0 it continues at
                // table.length - 1.
                if (index == 0) {
                    index = table.length;
                }

                --index;
            }

        }
    }

    @Override
    public final Object put(Object key, Object value) {
        Table table = (Table) CORE_UPDATER.get(this);
        AtomicIntegerFieldUpdater tableUpdater = Table.sizeUpdater;
        Object previous = table.update(key, value, null);
        if (previous == ValueEvaluators.RESIZE_MARKER) {
            previous = this.putResizing(key, value);
        }

        // A null previous value means a new key was added, so the count goes up; replacing an
        // existing value leaves it unchanged.
        if (previous == null) {
            SIZE_UPDATER.incrementAndGet(this);
        }

        return previous;
    }

    @Override
    public final Object remove(Object key) {
        Object previous;
        if (key == null) {
            previous = null;
        } else {
            Table table = (Table) CORE_UPDATER.get(this);
            AtomicIntegerFieldUpdater tableUpdater = Table.sizeUpdater;
            // Removal is an update with a null value, and it goes through the same resize path as
            // put.
            previous = table.update(key, null, null);
            if (previous == ValueEvaluators.RESIZE_MARKER) {
                previous = this.putResizing(key, null);
            }

            // The count goes down only when a value was actually removed.
            if (previous != null) {
                SIZE_UPDATER.decrementAndGet(this);
            }
        }

        return previous;
    }
}
