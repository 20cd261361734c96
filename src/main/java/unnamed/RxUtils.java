package unnamed;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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
        subscribe(observable, callback);
    }

    /**
     * The view-model callbacks (ViewModelCallback, AccountCallback, ...): code 0 gives
     * loadSuccess(data), any other code loadFail(ActionError) with the server's code, message and
     * action, a transport error loadFail(error).
     */
    public static void subscribe(Observable observable, DataSource2 callback) {
        subscribe(observable, new DataSourceObserver(callback));
    }

    public static void subscribeWithError(Observable observable, DataSource2 callback) {
        subscribe(observable, callback);
    }

    private static final class DataSourceObserver implements Observer<BaseResponse<Object>> {
        private final DataSource2 callback;

        DataSourceObserver(DataSource2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseResponse<Object> body) {
            if (body.code == 0) {
                callback.loadSuccess(body.data);
            } else {
                callback.loadFail(new ActionError(body.code, body.message, body.action, body.logoutReason));
            }
        }

        @Override
        public void onError(Throwable e) {
            callback.loadFail(e);
        }

        @Override
        public void onComplete() {
        }
    }
}
