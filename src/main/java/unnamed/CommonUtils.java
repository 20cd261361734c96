package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin null checks (as kotlin.jvm.internal.Intrinsics) and small helpers: date text, log lines,
 * MD5, a value of the "Global" store, the screen width, lazy values.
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
}
