/*
 * Process-wide static holders: a mutable cached handler, a coroutine scope bound to the default
 * dispatcher, and a buffer size limit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public abstract class BufferConstants {
    public static CacheHandler cachedHandler;
    public final static CoroutineScope defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public final static int MAX_BUFFER_SIZE;

    static {
        // 1024 * 1024 = 1,048,576, one mebibyte.
        MAX_BUFFER_SIZE = 1024 * 1024;
    }
}
