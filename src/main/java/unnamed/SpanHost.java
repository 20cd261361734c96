/*
 * One method maps a whole text and a fragment to the fragment's occurrence ranges.
 */
package unnamed;

/**
 * Finds where a part of a rich text sits in the whole text (MySpan's host, SpanEditorParser).
 */
public interface SpanHost {
    SpanRanges getSpanRanges(String full, String part);
}
