/*
 * Thin wrappers that let Java call Kotlin's array functions, plus one hand-written hex encoder.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * Array helpers (Kotlin ArraysKt copyOfRange / joinToString / toList / copyInto).
 */
public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    public static byte[] subArray(byte[] bytes, int from, int to) {
        // from is inclusive and to is exclusive. A to beyond the array length throws
        // IndexOutOfBoundsException, and a from greater than to throws IllegalArgumentException.
        return ArraysKt.copyOfRange(bytes, from, to);
    }

    /** Lower-case hex of every byte, no separator. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns the signed byte into 0..255, so -1 prints "ff" and the bytes {10, -1}
            // give "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Each byte through transform, joined by separator. */
    @SuppressWarnings("unchecked")
    public static String toHexString(byte[] bytes, CharSequence separator, Function1 transform) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", (Function1<? super Byte, ? extends CharSequence>) transform);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }

    public static byte[] copyInto(byte[] source, byte[] destination) {
        // Copies all of source to the start of destination and returns destination, which must be
        // at least as long as source.
        return ArraysKt.copyInto(source, destination, 0, 0, source.length);
    }
}
