package unnamed;

public abstract class BufferConstants {
    public static CacheHandler cachedHandler;
    public final static Logger3 defaultScope = ActivityHelper.createScope(CoroutineDispatchers.dispatcher);
    public final static int MAX_BUFFER_SIZE;

    static {
        // 1024 * 1024 = 1,048,576 bytes.
        MAX_BUFFER_SIZE = 1024 * 1024;
    }
}
