/*
 * Overrides drawing only, so the span changes how the paint looks and never handles clicks itself.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

/**
 * Draws an HTML link of a dialog text in the app's blue, without underline (set over the same
 * range as its UrlClickableSpan).
 */
public final class LinkSpanHandler extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is read through the application instance on every draw instead of being
        // cached.
        ds.setColor(TopGoApplication.instance.getResources().getColor(R.color.blue_base));
        ds.setUnderlineText(false);
    }
}
