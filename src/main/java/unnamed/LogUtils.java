/*
 * Static helpers for string building and concatenation, info and debug logging through Logger2 or
 * a CastLogger, small integer and float formulas, view inflation, reaching an activity's ViewModel
 * factory and store from a Fragment, map and preference lookups, and Kotlin null checks whose
 * error text comes from the caller. The class holds no fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.zaltatro.cast.common.CastLogger;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public abstract class LogUtils {
    /**
     * Logs the whole builder contents, not just text, under tag; the builder keeps the
     * appended text.
     */
    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        Logger2.logInfo(tag, sb.toString());
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    /**
     * Joins prefix and msg with no separator and logs at info level on castLogger under tag;
     * logDebug below does the same at debug level.
     */
    public static void logInfo(String prefix, String msg, CastLogger castLogger, String tag) {
        castLogger.i(tag, new StringBuilder(prefix).append(msg).toString());
    }

    /**
     * Computes (f - f2) * f3 + f4; e.g. f = 5, f2 = 1, f3 = 2, f4 = 3 gives 4 * 2 + 3 = 11.
     */
    public static float lerp(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Multiplies before dividing with int truncation: i = 7, i2 = 3, i3 = 2, i4 = 1 gives 21 / 2 =
     * 10, plus 1 = 11; i3 = 0 throws ArithmeticException and a large product wraps before the
     * division.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    /**
     * Adds i to the string's hash, then multiplies, wrapping on overflow; e.g. "a" (hash 97), i =
     * 3, i2 = 31 gives 100 * 31 = 3100. A null str throws NullPointerException.
     */
    public static int hashMix(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * Inflates with parent's context but attaches to root only when attachToRoot is true.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /**
     * requireActivity throws if the fragment is not attached; str and str2 are only the texts used
     * in the error when a result is null. getViewModelStore below follows the same steps.
     */
    public static ViewModelProvider.Factory getDefaultViewModelFactory(Fragment fragment, String str, String str2) {
        ComponentActivity componentActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(componentActivity, str);
        ViewModelProvider.Factory defaultViewModelProviderFactory = componentActivity.getDefaultViewModelProviderFactory();
        Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory, str2);
        return defaultViewModelProviderFactory;
    }

    public static ViewModelStore getViewModelStore(Fragment fragment, String str, String str2) {
        ComponentActivity componentActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(componentActivity, str);
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, str2);
        return viewModelStore;
    }

    /**
     * The long key is boxed to a Long, so a map keyed by Integer never matches; a missing key or
     * null value throws with str as the message.
     */
    public static Object getMapValueChecked(long j, Map map, String str) {
        Object obj = map.get(j);
        Intrinsics.checkNotNull(obj, str);
        return obj;
    }

    public static String concatFragment(Fragment fragment, String str, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String queryStrings(String str, String str2) {
        // The getInstance() result is used only for getClass(), which throws if it is null; the
        // lookup itself is the static getMmkvString(str, str2).
        AppPrefs.getInstance().getClass();
        return AppPrefs.getMmkvString(str, str2);
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendCharAndCheck(StringBuilder sb, char c, String str) {
        sb.append(c);
        String strB = sb.toString();
        Intrinsics.checkNotNullExpressionValue(strB, str);
        return strB;
    }

    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static StringBuilder createIntPairBuilder(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    /**
     * Only charSequence2 goes into the new builder; charSequence and callback are just checked for
     * null, with str and str2 as their names in the error. The next two methods follow the same
     * pattern.
     */
    public static StringBuilder checkedAppendFunction(CharSequence charSequence, String str, Function1 callback, String str2, CharSequence charSequence2) {
        Intrinsics.checkNotNullParameter(charSequence, str);
        Intrinsics.checkNotNullParameter(callback, str2);
        return new StringBuilder().append(charSequence2);
    }

    public static StringBuilder checkedAppendConsumer(CharSequence charSequence, String str, ValueCallback valueCallback, String str2, CharSequence charSequence2) {
        Intrinsics.checkNotNullParameter(charSequence, str);
        Intrinsics.checkNotNullParameter(valueCallback, str2);
        return new StringBuilder().append(charSequence2);
    }

    public static StringBuilder checkedAppendSequences(CharSequence charSequence, String str, CharSequence charSequence2, String str2, CharSequence charSequence3) {
        Intrinsics.checkNotNullParameter(charSequence, str);
        Intrinsics.checkNotNullParameter(charSequence2, str2);
        return new StringBuilder().append(charSequence3);
    }

    public static StringBuilder concatTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder concatFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * The int sum wraps on overflow before boxing, e.g. Integer.MAX_VALUE + 1 becomes
     * Integer.MIN_VALUE.
     */
    public static void invokeWithSum(int i, int i2, Function1 errorCallback) {
        errorCallback.invoke(i + i2);
    }

    public static void logIntConcat(int i, String str, String str2) {
        Logger2.logInfo(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * Returns normally only for null; any other argument throws ClassCastException.
     */
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void logDebug(String prefix, String msg, CastLogger castLogger, String tag) {
        castLogger.d(tag, new StringBuilder(prefix).append(msg).toString());
    }

    public static void logConcatPair(String str, String str2, String str3) {
        Logger2.logInfo(str3, new StringBuilder(str).append(str2).toString());
    }
}
