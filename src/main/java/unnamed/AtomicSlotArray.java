/*
 * Keeps a growable array of slots indexed from zero. Reads past the end return null, and writes
 * past the end copy the slots into a larger array that is then published through the volatile
 * field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicSlotArray {
    private volatile AtomicReferenceArray<Object> array;

    public AtomicSlotArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        // Indices beyond the current length read as null instead of throwing.
        if (index < array.length()) {
            return array.get(index);
        }
        return null;
    }

    public final void set(int index, Value value) {
        AtomicReferenceArray<Object> array = this.array;
        int length = array.length();
        if (index < length) {
            array.set(index, (Object) value);
            return;
        }
        // Grow to the larger of index + 1 and twice the current length.
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(index + 1 < length * 2 ? length * 2 : index + 1);
        // Example: with 4 slots, index 5 gives 8 slots and index 20 gives 21. Existing values are
        // copied before the new one is set and the array is swapped in.
        for (int i = 0; i < length; i++) {
            grown.set(i, array.get(i));
        }
        grown.set(index, (Object) value);
        this.array = grown;
    }
}
