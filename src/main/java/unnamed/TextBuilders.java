/*
 * Builds strings by appending values in a fixed order, and adds a protobuf varint size to other
 * sizes. Most helpers start a new builder from their first string; those taking a StringBuilder
 * append to the caller's builder, changing it, then return its text, and those returning a builder
 * leave it open for more appends.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

/**
 * Shared string-building and size-summing helpers.
 */
public abstract class TextBuilders {

    /**
     * Adds the varint length of tag (1 to 5 bytes, per CodedOutputStream) to the three sizes; e.g.
     * tag 150 takes 2 bytes, so sizes 3, 4 and 5 give 14.
     */
    public static int sumUInt32Sizes(int tag, int a, int b, int c) {
        return CodedOutputStream.computeUInt32SizeNoTag(tag) + a + b + c;
    }

    /**
     * The number goes after the prefix: concatIntSuffix(7, "id=") gives "id=7".
     */
    public static String concatIntSuffix(int number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }

    public static String concatIntWithSuffixes(int number, String prefix, String infix) {
        return new StringBuilder(prefix).append(number).append(infix).toString();
    }

    public static String concatLongSuffix(long number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }

    /**
     * Appends a space, the view's toString, then its adapter, layout manager and context, each
     * labelled; a null one prints as "null".
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private; the same text from its public getters.
        sb.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return sb.toString();
    }

    /**
     * Output order differs from the parameter order: part1, second, prefix, third; e.g. ("a", 1,
     * 2, "-") gives "a1-2".
     */
    public static String concatMixedParts(String part1, int second, int third, String prefix) {
        return new StringBuilder(part1).append(second).append(prefix).append(third).toString();
    }

    public static String concatTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String tag) {
        sb.append(value);
        sb.append(tag);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Writes the simple class name, first, the message, then last; a null message appears as
     * "null", so an IOException without a message with '(' and ')' gives "IOException(null)".
     */
    public static String appendThrowableInfo(Throwable tr, StringBuilder sb, char first, char last) {
        sb.append(tr.getClass().getSimpleName());
        sb.append(first);
        sb.append(tr.getMessage());
        sb.append(last);
        return sb.toString();
    }

    public static StringBuilder buildMixedBuilder(int number, String prefix, int second, String infix, String mid) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(number);
        sb.append(infix);
        sb.append(second);
        sb.append(mid);
        return sb;
    }

    public static StringBuilder newBuilderWith(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }

    public static StringBuilder buildThreeStrings(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /**
     * Appends the boolean as "true" or "false" and logs the whole builder under tag; the builder
     * keeps the added text.
     */
    public static void logAppendBoolean(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        Logger2.log(tag, sb.toString());
    }
}
