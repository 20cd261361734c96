/*
 * Abstract accessor that stores, clears and lists object fields addressed by a long key, with two
 * shared concrete instances.
 */
package unnamed;

import java.util.List;

public abstract class FieldAccessor {
    public static final UnsafeFieldAccessor UNSAFE_FIELDS = new UnsafeFieldAccessor();
    public static final ObjectFieldAccessor OBJECT_FIELDS = new ObjectFieldAccessor();

    public abstract void putObject(Object data, Object o, long j);

    public abstract void clearField(Object obj, long j);

    public abstract List getList(Object obj, long j);
}
