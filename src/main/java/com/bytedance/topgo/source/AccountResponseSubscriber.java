/*
 * Feeds a cached account response into an RxJava Observable. On subscription it looks up the
 * stored BaseResponse<UserInfo> for the URL and, when one is found, emits it wrapped as a
 * successful Retrofit Response before completing.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.network.BaseResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import retrofit2.Response;

import unnamed.CacheManager;

public final class AccountResponseSubscriber implements ObservableOnSubscribe {
    public final String url;
    public final AuthSource repository;

    public AccountResponseSubscriber(AuthSource repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        String url = this.url;
        BaseResponse data;
        // A lookup failure is treated like a cache miss: the stream completes with no items
        // instead of signalling an error.
        try {
            data = (BaseResponse) ((CacheManager) CacheManager.instanceHolder.get().value)
                    .get(url, new AccountRepository$1().getType());
        } catch (Exception e) {
            emitter.onComplete();
            return;
        }

        // A null cache entry emits nothing, so subscribers see only completion.
        if (data != null) {
            emitter.onNext(Response.success(data));
        }

        emitter.onComplete();
    }
}
