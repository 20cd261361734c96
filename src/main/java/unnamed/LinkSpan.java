/*
 * Wraps a MySpan as an Android ClickableSpan: clicks go to the holder's listener, and the text is
 * drawn in the holder's color.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.topgo.richtext.span.MySpan;

public final class LinkSpan extends ClickableSpan {
    public final MySpan holder;

    public LinkSpan(MySpan clickableLinkHolder) {
        this.holder = clickableLinkHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.clickListener.onClick(view);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.holder.color);
        // Turns off the underline and fake bold, so link text is drawn in the holder's color
        // without extra styling.
        textPaint.setUnderlineText(false);
        textPaint.setFakeBoldText(false);
    }
}
