/*
 * RxJava flatMap step that turns each server answer into a one-item Observable of a successful
 * Retrofit Response, caching the answer first when its code is 0.
 */
package unnamed;

import com.bytedance.topgo.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.Response;

/**
 * flatMap of a fresh server answer: a code-0 answer is stored in the response cache under url (where
 * AccountResponseSubscriber reads it next time), then passed on as a successful Retrofit Response,
 * the form the cached branch emits.
 */
public final class UrlFlatMapper implements Function<BaseResponse, ObservableSource<Response<BaseResponse>>> {
    public final String url;
    public final int mode;

    public UrlFlatMapper(String url, int mode) {
        this.url = url;
        this.mode = mode;
    }

    @Override
    public ObservableSource<Response<BaseResponse>> apply(BaseResponse response) {
        // Only code 0 is cached, so an error answer never replaces a stored good one. The answer
        // is still emitted as a success, which leaves the code check to the subscriber.
        if (response.code == 0) {
            CacheManager.instanceHolder.put(response, url);
        }
        // Response.success gives an HTTP 200 response whose body is this answer.
        return Observable.just(Response.success(response));
    }
}
