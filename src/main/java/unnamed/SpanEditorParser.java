/*
 * Collects styled spans for a string, each a MySpan naming a text fragment, and applies them in
 * applyTo. There each fragment's occurrences in the source become Android character spans on a
 * SpannableStringBuilder, which is then set into a TextView. The SpanTable in extra is the host
 * every queued span uses to locate its fragment. applyTo consumes the queued spans, so a second
 * call shows the plain text.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import android.graphics.drawable.Drawable;

import com.bytedance.topgo.richtext.span.MySpan;

import java.util.LinkedList;

public final class SpanEditorParser {
    public boolean hasClickableSpan;
    /**
     * LinkedList queue of pending MySpan objects, drained in order by applyTo.
     */
    public Object cache;
    public Object extra;
    public Object source;


    /**
     * Leaves cache, extra and source null; the add methods and applyTo dereference them, so
     * instances come from create.
     */
    public SpanEditorParser() {
    }

    public static SpanEditorParser create(String str) {
        SpanEditorParser builder = new SpanEditorParser();
        builder.extra = new SpanTable(0);
        builder.cache = new LinkedList();
        builder.source = str;
        return builder;
    }


    public void addClickableSpan(int color, View.OnClickListener listener, String text) {
        hasClickableSpan = true;
        // Also sets hasClickableSpan so applyTo installs a movement method that lets the span
        // receive taps.
        MySpan span = new MySpan((SpanHost) extra, MySpan.SpanType.Clickable, text);
        span.color = color;
        span.setOnClickListener(listener);
        ((LinkedList) cache).add(span);
    }

    /** Queues a span of the given type over text (an image span shows image in its place). */
    public void append(String text, Drawable image, MySpan.SpanType type) {
        MySpan span = new MySpan((SpanHost) extra, type, text);
        span.image = image;
        ((LinkedList) cache).add(span);
    }

    public void addColorSpan(int color, String text) {
        MySpan span = new MySpan((SpanHost) extra, MySpan.SpanType.ForegroundColor, text);
        span.color = color;
        ((LinkedList) cache).add(span);
    }

    public void applyTo(TextView tv) {
        LinkedList spanList = (LinkedList) cache;
        boolean isEmpty = spanList.isEmpty();
        String str = (String) source;
        CharSequence text = str;
        if (!isEmpty) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            while (true) {
                // poll removes each span, draining the queue; null marks the end.
                MySpan holder = (MySpan) spanList.poll();
                if (holder == null) {
                    text = builder;
                    break;
                }
                // The host returns the start and end offsets of holder.text inside str; its cursor
                // is reset to walk every range from the first.
                SpanRanges ranges = holder.host.getSpanRanges(str, holder.text);
                ranges.index = 0;
                while (true) {
                    int i = ranges.index;
                    if (i < ((int[]) ranges.starts).length) {
                        int start = ((int[]) ranges.starts)[i];
                        int end = ((int[]) ranges.ends)[i];
                        ranges.index = i + 1;
                        CharacterStyle span = null;
                        MySpan.SpanType spanType = holder.type;

                        switch (spanType) {
                            case ForegroundColor:
                                span = new ForegroundColorSpan(holder.color);
                                break;
                            case Bold:
                                span = new StyleSpan(Typeface.BOLD);
                                break;
                            case RelativeSize:
                                span = new RelativeSizeSpan(0.0f);
                                break;
                            case Clickable:
                                span = new LinkSpan(holder);
                                break;
                            case Image:
                                span = new ImageStyleSpan(holder.image);
                                break;
                        }

                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE: text typed at either edge of a
                        // range is not styled.
                        builder.setSpan(span, start, end, 33);
                    } else {
                        break;
                    }
                }
            }
        }
        tv.setText(text);
        // LinkMovementMethod routes touch events to clickable spans; without it taps on them do
        // nothing.
        if (this.hasClickableSpan) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }





}
