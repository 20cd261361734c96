package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Subscribes on the io scheduler and hands each item to [onNext] on the main thread
 * (SchedulerTransformer mode 0). A failure is only logged.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<T>.subscribeWith(onNext: (T) -> Unit) {
    compose(SchedulerTransformer(0) as ObservableTransformer<T, T>).subscribe(object : Observer<T> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: T) {
            onNext(t)
        }

        override fun onError(e: Throwable) {
            Logger2.e("subscribeWith", "request failed", e)
        }

        override fun onComplete() {}
    })
}
