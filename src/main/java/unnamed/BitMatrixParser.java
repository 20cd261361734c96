package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds a text with clickable parts: the base text, then each added part in its colour, calling
 * its listener when tapped. extra, when set, adjusts the paint of the clickable parts (for example
 * to drop the underline).
 */
public final class BitMatrixParser {
    private final SpannableStringBuilder text;
    public Function1<? super TextPaint, Unit> extra;

    private BitMatrixParser(CharSequence base) {
        this.text = new SpannableStringBuilder(base == null ? "" : base);
    }

    public static BitMatrixParser of(CharSequence base) {
        return new BitMatrixParser(base);
    }

    public static BitMatrixParser create(CharSequence base) {
        return new BitMatrixParser(base);
    }

    public BitMatrixParser addClickSpan(final int color, final View.OnClickListener listener, CharSequence part) {
        int start = text.length();
        text.append(part);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                if (extra != null) {
                    extra.invoke(ds);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** addClickSpan under the name the home notices use. */
    public BitMatrixParser addClickableSpan(int color, View.OnClickListener listener, CharSequence part) {
        return addClickSpan(color, listener, part);
    }

    public void applyTo(TextView view) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(0);
    }
}
