/*
 * Runs suspend requests in viewModelScope, switching only the request itself to Dispatchers.IO and
 * delivering results on the main thread into caller-supplied MutableLiveData. A response code of 0
 * counts as success. Other codes become ActionError and, like thrown exceptions, pass through
 * handleNetworkError, which routes them to a toast, the alertMsg stream or the logout stream. The
 * cache-aware launchers store successful responses under an MD5-derived key and read them back
 * either before the request or only after it throws. Every launcher shows loading on the calling
 * thread and clears it in a finally block when its coroutine ends.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LogoutReason
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.byteplus.sealsuite.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * Subclasses inherit the shared LiveData streams and launchers, and getApplication gives them
 * resource access without holding an Activity.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
	private val TAG = "BaseViewModel"
	/**
	 * Receives messages whose action is alert, written with postValue so it can be fed from any
	 * thread.
	 */
	val alertMsg: LiveData2<String?> = LiveData2()
	/**
	 * Carries the server message and LogoutReason when the action is logout; it is written with
	 * value, so writes must happen on the main thread.
	 */
	val logout: LiveData2<Pair<String, LogoutReason>> = LiveData2()

	/**
	 * Set to true by showLoading and false by dismissLoading; every launcher ends with false even
	 * when it never showed loading.
	 */
	val isShowLoading: LiveData2<Boolean> = LiveData2()

	/**
	 * Holds disposables registered through addDisposable until onCleared clears them.
	 */
	private val requestSparseArray = CompositeDisposable()

	fun setUp() {}

	fun addDisposable(disposable: Disposable?) {
		// A null disposable throws NullPointerException here, so callers must pass a real one.
		requestSparseArray.add(disposable!!)
	}

	fun showLoading() {
		isShowLoading.value = (true)
	}

	fun dismissLoading() {
		isShowLoading.value = (false)
	}

	/**
	 * Resolves through the Application's resources; the vararg form fills format placeholders, as
	 * the error messages below do with client codes.
	 */
	fun getResourceString(@StringRes resId: Int): String {
		return getApplication<Application>().resources.getString(resId)
	}

	fun getResourceString(@StringRes resId: Int, vararg formatArgs: Any?): String {
		return getApplication<Application>().resources.getString(resId, *formatArgs)
	}

	fun handleCommonMessage(response: BaseResponse<*>?) {
		// A null response returns silently, leaving no message shown.
		if (response == null) {
			return
		}
		// An empty or null action falls back to a plain toast, the same as an unknown action.
		if (TextUtils.isEmpty(response.action)) {
			ToastUtils.showToast(0, response.message)
		} else {
			// alert goes to alertMsg and logout to the logout stream with its reason; an action
			// such as toast lands in the else branch and becomes a toast.
			when (response.action) {
				"alert" -> alertMsg.postValue(response.message)
				"logout" -> logout.value = Pair(response.message, response.logoutReason)
				else -> {
					ToastUtils.showToast(0, response.message)
				}
			}
		}
	}

	/**
	 *
	 * 请求对象必须要是 suspend
	 * [block]    请求体方法
	 * [liveData]返回的结果回调
	 * [errorCallBack] 失败回调
	 * [withLoading]  自带显示和关闭loading
	 * [isShowToast]  默认是 fasle 当服务端未返回错误文案的时候就不toast 统一错误，如果 true 无论如何 都会弹出toast
	 * The parameters after [handleErr] are the same ones under the names callers use: [call]/[request]/[api] = [block],
	 * [resultData]/[dataListener]/[dataSource] = [liveData], [errorCallback]/[cb]/[errListener]/[callback] = [errorCallBack],
	 * [showLoading]/[needShowLoading]/[showLoadMask]/[toast] = [withLoading] ([disableLoadingHint] turns it off),
	 * [showErrorToast]/[showSpecialToast] = [isShowToast], [filterAction] = [handleMessage],
	 * [showErrorAlert]/[alsoHandleErrorLiveData]/[callOnError] = [handleErr] ([ignoreError] is its opposite).
	 * launch always asks the server and keeps no cache, which is what [needRefresh] asks and leaves [needCache] nothing to do.
	 */
	fun <T> launch(
		block: (suspend CoroutineScope.() -> BaseResponse<out T>)? = null,
		liveData: MutableLiveData<T>? = null,
		errorCallBack: ((Throwable) -> Unit)? = null,
		withLoading: Boolean = false,
		isShowToast: Boolean = false,
		handleMessage: Boolean = false,
		customMsg: String? = "",
		printResp: Boolean = false,
		handleErr: Boolean = true,
		call: (suspend CoroutineScope.() -> BaseResponse<out T>)? = null,
		request: (suspend CoroutineScope.() -> BaseResponse<out T>)? = null,
		api: (suspend CoroutineScope.() -> BaseResponse<out T>)? = null,
		resultData: MutableLiveData<T>? = null,
		dataListener: MutableLiveData<T>? = null,
		dataSource: MutableLiveData<T>? = null,
		errorCallback: ((Throwable) -> Unit)? = null,
		cb: ((Throwable) -> Unit)? = null,
		errListener: ((Throwable) -> Unit)? = null,
		callback: ((Throwable) -> Unit)? = null,
		showLoading: Boolean = false,
		needShowLoading: Boolean = false,
		showLoadMask: Boolean = false,
		toast: Boolean = false,
		disableLoadingHint: Boolean = false,
		showErrorToast: Boolean = false,
		showSpecialToast: Boolean = false,
		filterAction: Boolean = false,
		showErrorAlert: Boolean = true,
		alsoHandleErrorLiveData: Boolean = true,
		callOnError: Boolean = true,
		ignoreError: Boolean = false,
		needRefresh: Boolean = true,
		needCache: Boolean = false,
	) {
		// Each alias list is resolved left to right and the first non-null value wins; if all four
		// request lambdas are null, api!! throws NullPointerException before anything runs.
		val block = block ?: call ?: request ?: api!!
		val liveData = liveData ?: resultData ?: dataListener ?: dataSource
		val errorCallBack = errorCallBack ?: errorCallback ?: cb ?: errListener ?: callback
		// Any loading alias turns loading on, but disableLoadingHint overrides them all; for
		// example, toast = true with disableLoadingHint = true shows no loading.
		val withLoading = (withLoading || showLoading || needShowLoading || showLoadMask || toast) && !disableLoadingHint
		val isShowToast = isShowToast || showErrorToast || showSpecialToast
		val handleMessage = handleMessage || filterAction
		// Error handling needs every one of these flags to agree, so setting any single alias to
		// false, or ignoreError to true, turns it off.
		val handleErr = handleErr && showErrorAlert && alsoHandleErrorLiveData && callOnError && !ignoreError
		// 在主线程要加这一句
		if (withLoading) {
			showLoading()
		}
		// 开个协程调用挂起函数
		viewModelScope.launch {
			try {
				// runCatching turns any exception from the request into a failure for onFailure,
				// and exceptions thrown inside mapCatching also end up there.
				runCatching {   //作用类似于try-catch，增加了函数式异常处理的能力
					// Android平台执行网络请求，IO线程，Java或者Kotlin为后台开启子线程
					withContext(Dispatchers.IO) {
						// Only the request runs on the IO dispatcher; mapCatching and onFailure
						// resume on viewModelScope's main dispatcher, which is what lets them set
						// LiveData.value.
						block()
					}
				}.mapCatching { resp ->
					// Android平台，数据请求完成，返回主线程
					if (printResp) {
						try {
							Logger2.v(TAG, "resp=" + TopGoApplication.getGson().toJson(resp))
						} catch (e: Exception) {
						}
					} else {
						resp.toString()
						Logger2.i(TAG)
					}
					// A code of 0 marks success; any other code is treated as a business error
					// even though no exception was thrown.
					if (resp.code == 0) {
						if (handleMessage) {
							handleCommonMessage(resp)
						}
						// With a null liveData the result is dropped, and only the optional
						// common-message handling happens.
						liveData?.value = resp.data
					} else {
						// 取出服务端返回错误文案，设置到LIveData中
						if (handleErr) {
							// handleNetworkError always shows an ActionError, whatever isShowToast
							// says.
							handleNetworkError(ActionError(resp.code, resp.message, resp.action, resp.logoutReason), null, isShowToast)
						}
						// The error callback receives a fresh ActionError with the same fields,
						// regardless of handleErr.
						errorCallBack?.invoke(ActionError(resp.code, resp.message, resp.action, resp.logoutReason))
					}
					//数据获取失败，也触发异常处理逻辑
				}.onFailure { e ->
					Logger2.e(TAG, "launch request error", e)
					//取出异常文本信息，设置到LiveData中
					if (handleErr) {
						// customMsg replaces the stock network text only for non-business
						// exceptions, and only when isShowToast is true.
						handleNetworkError(e, customMsg, isShowToast)
					}
					//<<<<<<这里作用就是把异常发送到界面，不做任何处理>>>>
					errorCallBack?.invoke(e)
				}
			} finally {
				// Runs when the coroutine ends by success, failure or cancellation, so this
				// request's loading state is always cleared.
				dismissLoading()
			}
		}
	}

	/** The parameters after [customMsg] are the same ones under the names callers use (as in [launch]). */
	fun <T> launchT(
		block: (suspend CoroutineScope.() -> T)? = null,
		data: MutableLiveData<T>? = null,
		t: (() -> Unit)? = null,
		withLoading: Boolean = false,
		isShowToast: Boolean = false,
		customMsg: String? = "",
		call: (suspend CoroutineScope.() -> T)? = null,
		request: (suspend CoroutineScope.() -> T)? = null,
		api: (suspend CoroutineScope.() -> T)? = null,
		resultData: MutableLiveData<T>? = null,
		dataListener: MutableLiveData<T>? = null,
		dataSource: MutableLiveData<T>? = null,
		cb: (() -> Unit)? = null,
		callback: (() -> Unit)? = null,
		showLoading: Boolean = false,
		showErrorToast: Boolean = false,
		showErrorAlert: Boolean = true,
	) {
		// Uses the same first-non-null alias resolution as launch; without any request lambda,
		// api!! throws.
		val block = block ?: call ?: request ?: api!!
		val data = data ?: resultData ?: dataListener ?: dataSource
		val t = t ?: cb ?: callback
		val withLoading = withLoading || showLoading
		val isShowToast = isShowToast || showErrorToast
		// 在主线程要加这一句
		if (withLoading) {
			showLoading()
		}
		// 开个协程调用挂起函数
		viewModelScope.launch {
			try {
				runCatching {   //作用类似于try-catch，增加了函数式异常处理的能力
					// Android平台执行网络请求，IO线程，Java或者Kotlin为后台开启子线程
					withContext(Dispatchers.IO) {
						// The result is not checked for a response code; whatever block returns is
						// written to data.
						block()
					}
				}.mapCatching {
					// 回到主线程处理逻辑
					data?.value = it
				}.onFailure {
					//数据获取失败，也触发异常处理逻辑
					//取出异常文本信息，设置到LiveData中
					Logger2.e(TAG, "launchT request error", it)
					// The callback takes no argument, runs only on failure, and runs before the
					// error is shown.
					t?.invoke()
					// showErrorAlert is the only gate here; when it is false, the failure is only
					// logged and reported through t.
					if (showErrorAlert) {
						handleNetworkError(it, customMsg, isShowToast)
					}
				}
			} finally {
				dismissLoading()
			}
		}
	}

	/** [onFinish] = [t] and [typ] = [type], under the names callers use. */
	fun <T, M : BaseResponse<out T>> launchWithCache(
		block: suspend CoroutineScope.() -> M,
		liveData: MutableLiveData<T>,
		t: (() -> Unit)? = null,
		withLoading: Boolean = false,
		isShowToast: Boolean = false,
		handleMessage: Boolean = false,
		customMsg: String? = "",

		cacheKey: String,
		type: Type? = null,
		onFinish: (() -> Unit)? = null,
		typ: Type? = null,
	) {
		val t = t ?: onFinish
		// type must come from type or typ; if both are null, typ!! throws.
		val type = type ?: typ!!
		// The key is the MD5 of cacheKey joined with an app-supplied suffix, lowercased, so the
		// same cacheKey maps to different entries when the suffix differs.
		val cacheK = Md5Util.getStringMd5("$cacheKey${AppInfoUtils.getCacheKeySuffix(TopGoApplication.appContext)}").lowercase(Locale.ROOT)
		// 在主线程要加这一句
		if (withLoading) {
			showLoading()
		}
		// 开个协程调用挂起函数
		viewModelScope.launch {
			try {
				runCatching {
					withContext(Dispatchers.IO) {
						CacheManager.getHolder().instance?.get(cacheK, type) as M?
					}
				}.mapCatching { resp ->
					if (resp != null && resp.code == 0) {
						// Cached data is posted first, so observers may see the stored value and
						// then the fresh one from the request below.
						liveData.value = resp.data
						resp.toString()
						Logger2.i(TAG)
					}
					//数据获取失败，也触发异常处理逻辑
				}.onFailure {
					// Cache read errors are only logged, and the network request still runs.
					Logger2.e(TAG, "launchWithCache cache error", it)
				}

				runCatching {   //作用类似于try-catch，增加了函数式异常处理的能力
					// Android平台执行网络请求，IO线程，Java或者Kotlin为后台开启子线程
					withContext(Dispatchers.IO) {
						block()
					}
				}.mapCatching { resp ->
					// Android平台，数据请求完成，返回主线程
					if (resp.code == 0) {
						// Only successful responses are written back, so an error response never
						// replaces a good cached one.
						CacheManager.getHolder().instance?.put(resp, cacheK)
					}
					TopGoApplication.getGson().toJson(resp)
					Logger2.i(TAG)
					if (resp.code == 0) {
						if (handleMessage) {
							handleCommonMessage(resp)
						}
						liveData.value = resp.data
					} else {
						// 取出服务端返回错误文案，设置到LIveData中
						handleNetworkError(ActionError(resp.code, resp.message, resp.action, resp.logoutReason), null, isShowToast)
						// t runs on business errors and on exceptions, but not after a success.
						t?.invoke()
					}
					//数据获取失败，也触发异常处理逻辑
				}.onFailure {
					//数据获取失败，也触发异常处理逻辑
					Logger2.e(TAG, "launchWithCache request error $it", it)
					// Unlike launch, this launcher always passes errors to handleNetworkError, and
					// no flag turns that off.
					handleNetworkError(it, customMsg, isShowToast)
					t?.invoke()

				}
			} finally {
				dismissLoading()
			}
		}
	}

	// 当网络请求走失败再问一次缓存，缓存有就展示
	// [request] = [block], [dataListener] = [liveData], [cachePassword] = [cacheKey], [typeToken] = [type], under the
	// names callers use. It always asks the server first and shows the cache when that fails, which is what
	// [forceRefresh]/[needRefresh] and [isShowCache] ask for.
	fun <T, M : BaseResponse<out T>> launchWithCacheShowOne(
		block: (suspend CoroutineScope.() -> M)? = null,
		liveData: MutableLiveData<T>? = null,
		errorCallBack: ((Throwable) -> Unit)? = null,
		withLoading: Boolean = false,
		isShowToast: Boolean = false,
		handleMessage: Boolean = false,
		customMsg: String? = "",

		cacheKey: String? = null,
		type: Type? = null,
		isShowHttpError: Boolean = false,
		request: (suspend CoroutineScope.() -> M)? = null,
		dataListener: MutableLiveData<T>? = null,
		cachePassword: String? = null,
		typeToken: Type? = null,
		forceRefresh: Boolean = true,
		needRefresh: Boolean = true,
		isShowCache: Boolean = true,
	) {
		// block, liveData and type are required under one of their names; if one is missing, its
		// !! throws NullPointerException.
		val block = block ?: request!!
		val liveData = liveData ?: dataListener!!
		val cacheKey = cacheKey ?: cachePassword
		val type = type ?: typeToken!!
		val cacheK = Md5Util.getStringMd5("$cacheKey${AppInfoUtils.getCacheKeySuffix(TopGoApplication.appContext)}").lowercase(Locale.ROOT)
		// 在主线程要加这一句
		if (withLoading) {
			showLoading()
		}
		// 开个协程调用挂起函数
		viewModelScope.launch {

			try {
				runCatching {   //作用类似于try-catch，增加了函数式异常处理的能力
					// Android平台执行网络请求，IO线程，Java或者Kotlin为后台开启子线程
					withContext(Dispatchers.IO) {
						block()
					}
				}.mapCatching { resp ->
					// Android平台，数据请求完成，返回主线程
					if (resp.code == 0) {
						// A successful response refreshes the cache before it is shown, so the
						// fallback below serves the last success.
						CacheManager.getHolder().instance?.put(resp, cacheK)

					}
					TopGoApplication.getGson().toJson(resp)
					Logger2.i(TAG)
					if (resp.code == 0) {
						if (handleMessage) {
							handleCommonMessage(resp)
						}
						liveData.value = resp.data
					} else {
						// 取出服务端返回错误文案，设置到LIveData中
						val err = ActionError(resp.code,
								resp.message,
								resp.action,
								resp.logoutReason)
						handleNetworkError(err, null, isShowToast)
						// Business errors go to both handleNetworkError and errorCallBack, and the
						// cache is not consulted for them.
						errorCallBack?.invoke(err)
					}
					//数据获取失败，也触发异常处理逻辑
				}.onFailure { ee ->
					//数据获取失败，也触发异常处理逻辑
					//取出异常文本信息，设置到LiveData中
					Logger2.e(TAG, "launchWithCache request error $ee", ee)
					// Only thrown failures reach this branch, and the exception is passed on only
					// when isShowHttpError is true.
					if (isShowHttpError) {
						errorCallBack?.invoke(ee)
					}
					// Falls back to the cache only after an exception; for example, an
					// UnknownHostException with a cached code-0 entry shows the cached data and no
					// toast.
					runCatching {
						withContext(Dispatchers.IO) {
							CacheManager.getHolder().instance?.get(cacheK, type) as M?
						}
					}.mapCatching { resp ->
						if (resp != null && resp.code == 0) {
							// A null entry or a cached non-zero code leaves liveData untouched and
							// reports nothing.
							liveData.value = resp.data
							resp.toString()
							Logger2.i(TAG)
						}
						//数据获取失败，也触发异常处理逻辑
					}.onFailure {
						Logger2.e(TAG, "launchWithCache cache error", it)
						// Only a failure while reading the cache is shown, and it reports the
						// cache error rather than the original network error.
						handleNetworkError(it, customMsg, isShowToast)
						errorCallBack?.invoke(it)
					}
				}
			} finally {
				dismissLoading()
			}
		}
	}

	override fun onCleared() {
		super.onCleared()
		// clear disposes every registered disposable; the launchers' coroutines are cancelled
		// separately with viewModelScope.
		requestSparseArray.clear()
	}


	fun urlEncode(msg: ByteArray): String {
		// Base64.DEFAULT is zero, so the flags amount to NO_WRAP and the output has no line
		// breaks.
		var encoded = Base64.encodeToString(msg, Base64.DEFAULT or Base64.NO_WRAP);
		// The replacements produce the URL-safe alphabet without padding; for example, bytes FB FF
		// encode as +/8= and come out as -_8.
		encoded = encoded.replace("+", "-");
		encoded = encoded.replace("/", "_");
		encoded = encoded.replace("=", "");

		return encoded
	}

	/**
	 * [isShowToast] 只控制非业务错误（网络异常）时是否toast，业务错误总会处理
	 */
	@JvmOverloads
	fun handleNetworkError(
		e: Throwable?,
		customMsg: String? = null,
		isShowToast: Boolean = true,

	) {
		// Every call logs first, so a null e is logged and nothing else happens.
		Logger2.e(TAG,
				"handleNetworkError ",
				e)
		if (e != null) {
			when (e) {

				is ActionError -> {
					// Business errors are shown whatever isShowToast says: toast, alert and logout
					// go to their targets, and an empty or unknown action falls back to a toast.
					if (!TextUtils.isEmpty(e.action)) {
						when (e.action) {
							"toast" -> {
								ToastUtils.showToast(0, e.errorMessage)
							}

							"alert" -> {
								alertMsg.postValue(e.errorMessage)
							}

							"logout" -> {
								// This sets value rather than posting it, so it must run on the
								// main thread, which holds when it is called from the launchers'
								// callbacks.
								logout.value = Pair(e.errorMessage, e.logoutReason)
							}

							else -> ToastUtils.showToast(0, e.errorMessage)
						}
					} else {
						ToastUtils.showToast(0, e.errorMessage)
					}

				}

				else ->
					if (isShowToast) {
						// Other throwables are shown only when isShowToast is true; each kind
						// picks its own message resource, and customMsg overrides it where it is
						// checked.
						when (e) {
							is HttpException -> {
								// HTTP状态码加上基数作为客户端错误码
								val code = 21020000 + e.code()
								// The HTTP status is added to 21020000 to form the shown code; for
								// example, a 404 response shows 21020404.
								ToastUtils.showToast(0, if (TextUtils.isEmpty(customMsg)) getResourceString(R.string.network_err,
										code.toString()) else customMsg)
							}

							is SocketTimeoutException -> {
								ToastUtils.showToast(0, if (TextUtils.isEmpty(customMsg)) getResourceString(R.string.http_error_timeout,
										21021001) else customMsg)
							}

							is SSLHandshakeException -> {
								// A certificate failure gets its own message, other handshake
								// failures use the generic load-failure text, and customMsg is
								// ignored in both cases.
								if (e.cause is CertificateException) {
									ToastUtils.showToast(0, getResourceString(R.string.http_error_cert, 21021202))
								} else {
									ToastUtils.showToast(0, getResourceString(R.string.webview_load_fail))
								}
							}

							is UnknownHostException -> {
								ToastUtils.showToast(0, if (TextUtils.isEmpty(customMsg)) getResourceString(R.string.http_error_dns,
										21021003) else customMsg)
							}

							else -> {
								// Any other exception, such as a plain IOException, uses customMsg
								// or the generic load-failure text.
								ToastUtils.showToast(0, if (TextUtils.isEmpty(customMsg)) getResourceString(R.string.webview_load_fail) else customMsg)
							}
						}
					}
			}
		}
	}

	/**
	 * Passes a null customMsg, so non-business errors always show the stock text.
	 */
	fun handleNetworkError(e: Throwable?, isShowToast: Boolean) {
		handleNetworkError(e, null, isShowToast)
	}

	fun createJsonRequestBody(json: String): RequestBody {
		// Encodes the string as UTF-8 with the JSON media type; the literal type string always
		// parses, so the media type is not null.
		return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
	}

	/**
	 * On the JVM the extension takes the same single String parameter as the method above, so
	 * JvmName gives it a distinct name and avoids a signature clash.
	 */
	@JvmName("stringToJsonRequestBody")
	fun String.createJsonRequestBody(): RequestBody = createJsonRequestBody(this)
}
