/*
 * Both methods wrap the raw observable in a SchedulerTransformer before subscribing, so callers
 * never choose threads themselves.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Subscribes a request on the io scheduler and delivers to the callback on the main thread
 * (SchedulerTransformer mode 0: errors wait until the queued items are delivered).
 */
public final class RxUtils {
    private RxUtils() {
    }

    @SuppressWarnings("unchecked")
    public static void subscribe(Observable observable, Observer callback) {
        observable.compose(new SchedulerTransformer(0)).subscribe(callback);
    }

    /** The same subscription; the callback's onError gets the failure. */
    public static void subscribeWithError(Observable observable, Observer callback) {
        // Delegates unchanged and adds no error handling beyond what the callback itself does.
        subscribe(observable, callback);
    }
}
