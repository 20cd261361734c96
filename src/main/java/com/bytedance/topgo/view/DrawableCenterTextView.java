/*
 * Shifts the canvas before normal drawing so that the text and its drawable are centred together.
 * A left drawable moves them horizontally by half the unused width. Only when there is no left
 * drawable does a top drawable move them vertically by half the unused height. Right and bottom
 * drawables are ignored, and with none the view draws unchanged.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public final void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Width 300, text 100, padding 8 and drawable 24 give a body of 132, so the canvas
                // moves (300 - 132) / 2 = 84 to the right.
                float textWidth = this.getPaint().measureText(this.getText().toString());
                float drawablePadding = (float)this.getCompoundDrawablePadding();
                float drawableWidth = (float)drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawablePadding + drawableWidth;
                canvas.translate(((float)this.getWidth() - bodyWidth) / (float)2, 0.0F);
            } else {
                Drawable drawableTop = drawables[1];
                if (drawableTop != null) {
                    Rect rect = new Rect();
                    CharSequence text = this.getText();
                    // Text height comes from the glyph bounds rather than the line height, so it
                    // covers only the inked pixels of the text.
                    this.getPaint().getTextBounds(text.toString(), 0, this.getText().toString().length(), rect);
                    float textHeight = (float)rect.height();
                    float drawablePadding = (float)this.getCompoundDrawablePadding();
                    float drawableHeight = (float)drawableTop.getIntrinsicHeight();
                    float bodyHeight = textHeight + drawablePadding + drawableHeight;
                    // The shift is added to wherever super would place the content, so the result
                    // depends on the view's gravity and padding.
                    canvas.translate(0.0F, ((float)this.getHeight() - bodyHeight) / (float)2);
                }
            }
        }

        super.onDraw(canvas);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
