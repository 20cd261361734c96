/*
 * An underline span that paints its text in the blue_base colour with the underline turned off,
 * reading the colour through the application instance each time it draws.
 */
package com.bytedance.topgo.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

class MyDialog$2 extends UnderlineSpan {
    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        textPaint.setColor(TopGoApplication.instance.getResources().getColor(R.color.blue_base));
        textPaint.setUnderlineText(false);
    }

    public MyDialog$2() {}
}
