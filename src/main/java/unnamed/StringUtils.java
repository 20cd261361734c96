/*
 * Static forwarders that keep call sites short. Concatenation goes to TextBuilders, and search,
 * blank checks and number parsing go to the Kotlin string functions. The class cannot be
 * instantiated.
 */
package unnamed;

import kotlin.text.StringsKt;

/**
 * The app's string helpers under this name (the Kotlin kotlin.text functions the code also reaches
 * here are kotlin.text.StringsKt).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return TextBuilders.concatTwo(first, second);
    }

    /** prefix + value, e.g. prefixWith(7, "0") = "07". */
    public static String prefixWith(int value, String prefix) {
        return TextBuilders.concatIntSuffix(value, prefix);
    }

    public static void logWithBoolean(StringBuilder builder, boolean value, String tag) {
        TextBuilders.logAppendBoolean(builder, value, tag);
    }

    public static boolean containsIgnoreCase(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean isEmptyOrBlank(CharSequence text) {
        // A null text counts as blank, so callers need no separate null check. For example, "  "
        // and "" both give true.
        return text == null || StringsKt.isBlank(text);
    }

    /** The Kotlin toIntOrNull(radix) with the arguments in the caller's order. */
    public static Integer toIntOrNull(int radix, String text) {
        // Gives null instead of throwing when the text is not a number in that radix. For example,
        // toIntOrNull(16, "ff") gives 255 and toIntOrNull(10, "ff") gives null.
        return StringsKt.toIntOrNull(text, radix);
    }
}
