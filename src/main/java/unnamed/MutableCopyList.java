/*
 * Random-access List that declares a copy method taking a capacity and returning the same type.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface MutableCopyList<T> extends List<T>, RandomAccess {
    MutableCopyList<T> mutableCopyWithCapacity(int capacity);
}
