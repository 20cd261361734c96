/*
 * Finishing helpers for hand-built toString output. Each one appends a last value and a closing
 * character to the caller's builder and returns the built string, so the builder is changed in
 * place.
 */
package unnamed;

/**
 * toString() helpers: append the last value and the closing character, then build the string.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /**
     * For example, a builder holding "Foo(flag=" with true and ')' gives "Foo(flag=true)".
     */
    public static String appendBooleanAndClose(StringBuilder builder, boolean value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String appendIntAndClose(StringBuilder builder, int value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String appendStringAndClose(StringBuilder builder, String value, char close) {
        return builder.append(value).append(close).toString();
    }
}
