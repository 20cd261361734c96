package unnamed;

import android.content.Context;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin null checks (as kotlin.jvm.internal.Intrinsics) and small helpers: date text, log lines,
 * MD5, a value of the "Global" store, the screen width, lazy values, and a cached server request.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static void logWithInt(int value, String message, String tag) {
        Logger2.logInfo(tag, message + value);
    }

    public static void logWithValue(String message, Object value, String tag) {
        Logger2.logInfo(tag, message + value);
    }

    /** A builder holding prefix + value + suffix, for the caller to go on appending. */
    public static StringBuilder newBuilderWithInt(int value, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static String getStringMd5(String text) {
        return Md5Util.getStringMd5(text);
    }

    public static String getString(String key, String defaultValue) {
        return KeyValueStore.getInstance().prefs.getString(key, defaultValue);
    }

    public static int getScreenWidth(Context context) {
        return Md5Util.getScreenWidth(context);
    }

    public static <T> Lazy<T> createLazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * Asks the server (io thread, result on the main thread) and hands the result to the callback
     * (a DataSource2): code 0 gives loadSuccess(data) and keeps the response in the response cache
     * under url, read back as type; another code gives loadFail(ActionError). When the request
     * itself fails, the last cached response is delivered instead, or loadFail(error) without one.
     */
    @SuppressWarnings("unchecked")
    public static void request(String url, Type type, Observable observable, Object callback) {
        DataSource2 target = (DataSource2) callback;
        Consumer<BaseResponse> onResponse = response -> {
            if (response.code == 0) {
                CacheManager.holder.current().put(response, url);
                target.loadSuccess(response.data);
            } else {
                target.loadFail(new ActionError(response.code, response.message, response.action, response.logoutReason));
            }
        };
        Consumer<Throwable> onError = error -> {
            CacheManager cache = CacheManager.holder.current().value;
            BaseResponse cached = cache == null ? null : (BaseResponse) cache.get(url, type);
            if (cached != null) {
                target.loadSuccess(cached.data);
            } else {
                target.loadFail(error);
            }
        };
        observable.compose(new SchedulerTransformer(0)).subscribe(onResponse, onError);
    }
}
