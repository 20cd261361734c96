/*
 * Clears a pending request once it finishes. Both branches remove the key from
 * PendingRequests.requests and set the shared flag to true. Type 0 casts the result to
 * DecodeHints, and any other type casts it to Throwable; either cast throws ClassCastException if
 * the object has another type.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheRemovalCallback implements ResultCallback3 {
    public final int type;
    public final String key;
    public final AtomicBoolean done;

    public CacheRemovalCallback(String key, AtomicBoolean done, int i) {
        this.type = i;
        this.key = key;
        this.done = done;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0:
                DecodeHints decodeHints = (DecodeHints) obj;
                PendingRequests.requests.remove(this.key);
                this.done.set(true);
                return;
            default:
                Throwable error = (Throwable) obj;
                PendingRequests.requests.remove(this.key);
                this.done.set(true);
                return;
        }
    }
}
