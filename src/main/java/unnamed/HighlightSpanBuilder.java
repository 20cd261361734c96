/*
 * Wraps a text in a SpannableString, colours every case-insensitive match of each key passed to
 * addColorSpan, and sets the result on a TextView. The calls chain, so several keys and colours
 * can be stacked.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** A text with every occurrence of a search key shown in a colour (the app search results). */
public final class HighlightSpanBuilder {
    private final SpannableString text;

    private HighlightSpanBuilder(CharSequence text) {
        // A null text becomes an empty one, so later searches find no match instead of failing.
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static HighlightSpanBuilder create(CharSequence text) {
        return new HighlightSpanBuilder(text);
    }

    public HighlightSpanBuilder addColorSpan(int color, String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        String plain = text.toString().toLowerCase();
        String lowerKey = key.toLowerCase();
        int from = plain.indexOf(lowerKey);
        while (from >= 0) {
            text.setSpan(new ForegroundColorSpan(color), from, from + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes just past each match, so matches never overlap: key "aa" in
            // "aaaa" colours positions 0 to 2 and 2 to 4.
            from = plain.indexOf(lowerKey, from + lowerKey.length());
        }
        return this;
    }

    public void applyTo(TextView view) {
        view.setText(text);
    }
}
