/*
 * Builds instances of a class without running any of its constructors. The constructor picks an
 * allocation strategy once, and construct reuses it for every call. Primary holds the chosen
 * BigNumber allocator and secondary the target class.
 */
package unnamed;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Moved out of {@link Pkcs12Result} (an R8-merged class): its Gson (UnsafeAllocator, unsafe ObjectConstructor) roles, which no app code reaches.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public class Pkcs12ResultGsonCopy
{

    public final int type;
    public Object primary;
    public Object secondary;

    /**
     * Tries each allocation route in turn and keeps the first that can be set up. The routes are
     * sun.misc.Unsafe.allocateInstance, then ObjectStreamClass.newInstance with a constructor id,
     * then ObjectInputStream.newInstance. A route that throws during lookup or access moves on to
     * the next one.
     */
    public Pkcs12ResultGsonCopy(Class clazz)
    {
        this.type = 10;
        this.secondary = clazz;
        BigNumber allocator;
        // tries Unsafe first, then the two serialization-based instantiation paths
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field declaredField = unsafeClass.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            // theUnsafe is a static field, hence the null receiver.
            Object unsafe = declaredField.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new UnsafeBackedAllocator(unsafe, allocateInstance);
        } catch (Exception unsafeError) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                // The constructor id is fetched once here for Object.class and stored in the
                // allocator for later calls.
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class
                        .getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new StreamClassAllocator(newInstance, constructorId);
            } catch (Exception streamClassError) {
                try {
                    Method newInstance = ObjectInputStream.class
                            .getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new ObjectStreamAllocator(newInstance);
                } catch (Exception inputStreamError) {
                    // Reached only when all three reflective lookups have thrown.
                    allocator = new FallbackAllocator(17);
                }
            }
        }
        this.primary = allocator;
    }

    /**
     * Every call yields a new instance from the stored allocator. Any exception during allocation
     * is rethrown as a RuntimeException that names the class and keeps the cause.
     */
    public Object construct() {
        Class clazz = (Class) this.secondary;
        try {
            return ((BigNumber)this.primary).instantiate(clazz);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to create instance of ");
            sb.append(clazz);
            sb.append(". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.");
            throw new RuntimeException(sb.toString(), e);
        }
    }
}
