/*
 * Two Retrofit extensions that run a call asynchronously and post every result to the main looper
 * before the callback sees it. enqueueWith unwraps a code-and-data envelope, while enqueueBody
 * passes the body through unchecked.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs the call and reports to [callback] on the main thread: code 0 gives loadSuccess(data); any
 * other code gives loadFail(ActionError) with the server's code, message and action; an HTTP or
 * transport error gives loadFail(error).
 */
fun <T> Call<BaseResponse<T>>.enqueueWith(callback: DataSource2<in T>) {
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<BaseResponse<T>> {
        override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
            // The body is read on Retrofit's callback thread, and only the dispatch to the
            // callback is posted.
            val body = response.body()
            main.post {
                when {
                    // HTTP status and a missing body are checked first, so a non-2xx response
                    // never reaches the code test.
                    !response.isSuccessful || body == null -> callback.loadFail(HttpException(response))
                    // With code 0, data is delivered as is and may be null.
                    body.code == 0 -> callback.loadSuccess(body.data)
                    else -> callback.loadFail(ActionError(body.code, body.message, body.action, body.logoutReason))
                }
            }
        }

        override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
            main.post { callback.loadFail(t) }
        }
    })
}

/**
 * Runs the call and hands [callback] the whole response body on the main thread, whatever its code
 * (the callback reads code and data itself); an HTTP or transport error gives loadFail(error).
 */
fun <T> Call<T>.enqueueBody(callback: DataSource2<in T>?) {
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            main.post {
                // With a null callback, the result is still posted and then dropped.
                if (!response.isSuccessful || body == null) callback?.loadFail(HttpException(response))
                else callback?.loadSuccess(body)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            main.post { callback?.loadFail(t) }
        }
    })
}
