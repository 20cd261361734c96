/*
 * Enumerates an ElementStore's elements array in index order, rereading the array's length on
 * every hasMoreElements call.
 */
package unnamed;

import java.util.Enumeration;

public final class ArrayEnumeration implements Enumeration {
    public int index;

    public final ElementStore store;

    public ArrayEnumeration(ElementStore elementStore) {
        this.store = elementStore;
        this.index = 0;
    }

    @Override // java.util.Enumeration
    public final boolean hasMoreElements() {
        return this.index < this.store.elements.length;
    }

    @Override // java.util.Enumeration
    public final Object nextElement() {
        ElementStore elementStore = this.store;
        int i = this.index;
        // Post-increment returns the element at the old index; once past the end, the array access
        // throws ArrayIndexOutOfBoundsException.
        this.index = i + 1;
        return elementStore.elements[i];
    }
}
