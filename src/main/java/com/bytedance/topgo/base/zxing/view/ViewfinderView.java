/*
 * Draws a barcode-scanner overlay around the camera framing rectangle from ScanCameraManager. The
 * overlay has a dimmed mask outside the frame, a thin border, L-shaped corner marks, an optional
 * label below the frame, and a glowing line moving down the frame. Colors, label and text size
 * come from the ViewfinderView styled attributes, with defaults. The line position lives in the
 * static scanY and scanBottom, which every instance shares and onDraw advances on each pass. Each
 * pass schedules a redraw of the frame area after 10 ms, so the animation keeps running while the
 * view draws.
 */
package com.bytedance.topgo.base.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.TopGoApplication;

import unnamed.DisplayUtils;
import unnamed.ScanCameraManager;

public final class ViewfinderView extends View {
    /**
     * Top of the laser line in pixels. Zero means unset, and the next draw replaces it with the
     * frame top. Because it is static, the value carries over between instances.
     */
    public static int scanY;
    public static int scanBottom;
    public final int laserColor;
    public final int cornerColor;
    public final int frameColor;
    public final int maskColor;
    public final int textColor;
    public String text;
    public final float textSize;
    public final Paint paint;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        // Attributes are read by index into the styleable array, and each getColor default applies
        // when that attribute is absent.
        laserColor = array.getColor(5, 65280);
        cornerColor = array.getColor(0, 65280);
        frameColor = array.getColor(1, 16777215);
        array.getColor(8, -1056964864);
        maskColor = array.getColor(6, 1610612736);
        array.getColor(7, -1342177280);
        textColor = array.getColor(3, -1862270977);
        text = array.getString(2);
        textSize = array.getFloat(4, 36.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    // Replaces the alpha byte of the color with 0x20.
    public static int withAlpha(int colorHex) {
        // For example, 0xFF00FF00 becomes 0x2000FF00: the low 24 color bits are kept and alpha
        // becomes 0x20, about one eighth opacity.
        return (colorHex & 0x00FFFFFF) | 0x20000000;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Rect frame = ScanCameraManager.instance.getFramingRect();
        // Until the camera manager reports a framing rectangle, nothing is drawn and no redraw is
        // scheduled.
        if (frame == null) {
            return;
        }
        if (scanY == 0 || scanBottom == 0) {
            scanY = frame.top;
            scanBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint paint = this.paint;

        // Dim everything outside the scan frame.
        paint.setColor(maskColor);
        float canvasWidth = width;
        canvas.drawRect(0.0F, 0.0F, canvasWidth, frame.top, paint);
        // The side strips start at right + 1 and the strips reach bottom + 1, so the frame's own
        // right and bottom pixels stay undimmed.
        canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, canvasWidth, frame.bottom + 1, paint);
        canvas.drawRect(0.0F, frame.bottom + 1, canvasWidth, height, paint);

        // Frame border.
        paint.setColor(frameColor);
        // Each border edge is 2 pixels thick.
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

        // Corner markers.
        paint.setColor(cornerColor);
        // Each corner is two rectangles, 8 by 40 pixels, forming an L just inside the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + 8, frame.top + 40, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 40, frame.top + 8, paint);
        canvas.drawRect(frame.right - 8, frame.top, frame.right, frame.top + 40, paint);
        canvas.drawRect(frame.right - 40, frame.top, frame.right, frame.top + 8, paint);
        canvas.drawRect(frame.left, frame.bottom - 8, frame.left + 40, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 40, frame.left + 8, frame.bottom, paint);
        canvas.drawRect(frame.right - 8, frame.bottom - 40, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - 40, frame.bottom - 8, frame.right, frame.bottom, paint);

        String label = this.text;
        if (label != null && !label.isEmpty()) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            TopGoApplication app = TopGoApplication.instance;
            // A line may use the canvas width minus a 20 dp margin on each side, not just the
            // frame width.
            int maxWidth = canvas.getWidth() - DisplayUtils.dp2px(app, 20.0F) * 2;
            if (maxWidth > 0) {
                float textX = frame.width() / 2.0F + frame.left;
                // The first baseline sits 40 dp below the frame bottom, horizontally centered on
                // the frame.
                float textY = DisplayUtils.dp2px(app, 40.0F) + frame.bottom;
                int length = this.text.length();
                float lineHeight = paint.getFontSpacing();
                int start = 0;
                // Draw the label below the frame, breaking at newlines and at the available width.
                while (start < length) {
                    int lineEnd = this.text.indexOf('\n', start);
                    if (lineEnd == -1) {
                        lineEnd = length;
                    }
                    // The cursor is on a newline, so it is skipped and a blank line is left. For
                    // "ab\n\ncd", "ab" is drawn and its newline consumed, then this branch skips
                    // the second newline as a blank line, and then "cd" is drawn.
                    if (lineEnd == start) {
                        start++;
                        textY += lineHeight;
                        continue;
                    }
                    // breakText counts how many characters from start fit within maxWidth,
                    // measuring forward. A long line is therefore drawn in several pieces, each on
                    // its own baseline.
                    int count = paint.breakText(this.text, start, lineEnd, true, maxWidth, null);
                    // A count of zero means not even one character fits, and stopping here keeps
                    // the loop from spinning without advancing.
                    if (count <= 0) {
                        break;
                    }
                    int end = start + count;
                    canvas.drawText(this.text, start, end, textX, textY, paint);
                    // When the piece reaches the end of its line, the newline is consumed so the
                    // next pass does not count it as a blank line.
                    if (end == lineEnd && end < length && this.text.charAt(end) == '\n') {
                        end++;
                    }
                    start = end;
                    textY += lineHeight;
                }
            }
        }

        // Moving laser line.
        int laser = this.laserColor;
        paint.setColor(laser);
        float laserLeft = frame.left;
        int laserTop = scanY;
        int fadedLaser = withAlpha(laser);
        Shader.TileMode mode = Shader.TileMode.MIRROR;
        LinearGradient linearGradient = new LinearGradient(laserLeft, laserTop, laserLeft, laserTop + 10, fadedLaser, this.laserColor, mode);
        float radialX = frame.width() / 2 + frame.left;
        float radialY = scanY + 5;
        int radialColor = this.laserColor;
        // This shader goes on the paint. It fades from the full laser color at the line's center
        // to the same color at 0x20 alpha over a 360-pixel radius.
        RadialGradient radialGradient = new RadialGradient(radialX, radialY, 360.0F, radialColor, withAlpha(radialColor), mode);
        float sweepX = frame.width() / 2 + frame.left;
        float sweepY = scanY + 10;
        new SweepGradient(sweepX, sweepY, withAlpha(laser), laser);
        new ComposeShader(radialGradient, linearGradient, PorterDuff.Mode.ADD);
        paint.setShader(radialGradient);
        // While the line is inside the frame, a 10-pixel-tall oval inset 20 pixels from each side
        // is drawn, and the line moves down 5 pixels per pass. Once the line passes scanBottom, it
        // jumps back to the frame top without drawing in that pass.
        if (scanY <= scanBottom) {
            int lineTop = scanY;
            canvas.drawOval(new RectF(frame.left + 20, lineTop, frame.right - 20, lineTop + 10), paint);
            scanY += 5;
        } else {
            scanY = frame.top;
        }
        // Clears the shader so that the next pass draws the mask and border in flat colors.
        paint.setShader(null);
        // Redraws only the frame rectangle after 10 ms, which drives the animation.
        postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * The new label shows on the next onDraw; this setter does not request a redraw itself.
     */
    public void setLabelText(String text) {
        this.text = text;
    }
}
