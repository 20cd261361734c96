package unnamed;

import java.io.Closeable;

/**
 * An abstract dispatcher that can also be closed, e.g. by try-with-resources.
 */
public abstract class e10 extends CoroutineDispatcher implements Closeable {
    // Checks the arguments of this dispatcher's context key.
    static {
        io_2 key = CoroutineDispatcher.Key;
        d10 safeCast = d10.INSTANCE;
        di0.g(key, "baseKey");
        di0.g(safeCast, "safeCast");
    }
}
