/*
 * Applies thread scheduling by mode. Mode 0 subscribes on the IO scheduler and delivers on the
 * Android main thread, with errors delayed behind pending items; any other mode only moves
 * delivery to the main thread.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerTransformer implements ObservableTransformer {
    public final int mode;

    public SchedulerTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final ObservableSource apply(Observable observable) {
        switch (this.mode) {
            case 0:
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);
            default:
                return observable.observeOn(AndroidSchedulers.mainThread());
        }
    }
}
