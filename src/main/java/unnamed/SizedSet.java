/*
 * AbstractSet base whose size() returns the abstract getSize(); subclasses also supply iterator(),
 * and the int constructor ignores its argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet<Object> implements Set<Object>, vk0 {
    public SizedSet() {
    }

    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();

    public SizedSet(int i) {
    }
}
