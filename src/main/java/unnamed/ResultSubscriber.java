/*
 * Adapts an Rx stream to DataSource2. When the target is an AbstractDataHolder, onSubscribe adds
 * the disposable to the holder's source. Each item is then unwrapped and routed by its code, and a
 * stream error goes to loadFail unchanged.
 */
package unnamed;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/**
 * Rx subscriber of Retrofit responses (cached or fresh) for a DataSource2 target: a body with code
 * 0 gives loadSuccess(data), another code loadFail(ActionError), a stream error loadFail(error).
 */
public final class ResultSubscriber implements Observer<Object> {
    public final DataSource2 callback;
    public final int mode;

    public ResultSubscriber(DataSource2 callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback instanceof AbstractDataHolder) {
            ((AbstractDataHolder) callback).source.addDisposable(d);
        }
    }

    @Override
    public void onNext(Object item) {
        // Items may be Retrofit Response wrappers or bare envelopes. A wrapper's body() is null
        // for a non-2xx status, which ends up in the "empty response" failure.
        BaseResponse response = (BaseResponse) (item instanceof Response ? ((Response) item).body() : item);
        if (response == null) {
            callback.loadFail(new IllegalStateException("empty response"));
        } else if (response.code == 0) {
            callback.loadSuccess(response.data);
        } else {
            callback.loadFail(new ActionError(response.code, response.message, response.action, response.logoutReason));
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.loadFail(e);
    }

    /**
     * Nothing to do on completion, because each item was already delivered in onNext.
     */
    @Override
    public void onComplete() {
    }
}
