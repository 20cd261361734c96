/*
 * Builds a fixed service list when the class loads, holding one uncaught-exception dispatcher; it
 * wraps that dispatcher's iterator and collects it into a list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceLoaderHolder {
    public static final List services;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new UncaughtExceptionDispatcher[]{new UncaughtExceptionDispatcher()}).iterator();
        } catch (Throwable th) {
            // Any failure while building the services becomes a ServiceConfigurationError that
            // keeps the cause.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        IterableWrapper wrapper = new IterableWrapper(iterator);
        services = SequenceUtils.toList(new OnceSequence(wrapper));
    }
}
