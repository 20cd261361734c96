package unnamed;

import android.content.Context;

/**
 * Holds one LottieNetworkCache that is created on first request and shared by every later caller.
 * The field is volatile and creation is double-checked under a lock on the class, so concurrent
 * first callers build one instance. release only decrements refCount.
 */
public abstract class SharedClientHolder {
    public static int refCount;
    public static volatile ClientState clientState;
    public static volatile LottieNetworkCache sharedClient;

    public static void release() {
        // Never lets the count drop below zero.
        if (refCount > 0) {
            refCount--;
        }
    }

    public static LottieNetworkCache getSharedClient(Context context) {
        // The cached client is given the application context, not the caller's context.
        Context applicationContext = context.getApplicationContext();
        LottieNetworkCache client;
        if ((client = sharedClient) == null) {
            synchronized (LottieNetworkCache.class) {
                if ((client = sharedClient) == null) {
                    client = new LottieNetworkCache(new CacheManager(applicationContext, 0x1c));
                    sharedClient = client;
                }
            }
        }
        return client;
    }
}
