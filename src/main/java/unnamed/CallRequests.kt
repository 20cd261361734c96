/*
 * Adapts a Retrofit Call to RequestCallback. request switches threads and splits the outcomes.
 * sendRequest uses request when a callback is given, and otherwise fires the call with an empty
 * callback, so its result is dropped.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the call and reports to [callback] on the main thread: an HTTP success gives
 * loadSuccess(body), an HTTP error or transport failure gives loadFail(message).
 */
fun <T> Call<T>.request(callback: RequestCallback<T>) {
    // OkHttp calls back on its own thread; posting through this handler lets the callbacks touch
    // views.
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            main.post {
                if (response.isSuccessful) {
                    // A 2xx response with no body, such as 204, passes null.
                    callback.loadSuccess(response.body())
                } else {
                    // message() is the HTTP reason phrase, which can be empty, for example over
                    // HTTP/2.
                    callback.loadFail(response.message())
                }
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Throwable.message can be null and is passed on unchanged.
            main.post { callback.loadFail(t.message) }
        }
    })
}

/** Sends the call; the callback, when given, gets the result as in [request]. */
fun <T> Call<T>.sendRequest(callback: RequestCallback<T>?) {
    if (callback != null) {
        request(callback)
        return
    }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}

        override fun onFailure(call: Call<T>, t: Throwable) {}
    })
}
