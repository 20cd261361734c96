/*
 * Draws a horizontal progress bar with rounded ends. adjustCanvas moves the origin to the track's
 * centre, applies mirroring and the show/hide scale, and sets trackWidth, trackHeight and
 * capRadius. drawTrack and drawSegment then draw from those fields, so adjustCanvas must run
 * before them; until it does, trackHeight and capRadius are 0. Both draw a flat rectangle and
 * finish its ends with drawRoundCap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class LinearProgressDrawable extends BaseProgressDrawable {
    public float trackHeight;
    public float capRadius;
    /**
     * Holds 300 only until adjustCanvas replaces it with the clip width.
     */
    public float trackWidth = 300.0f;

    public LinearProgressDrawable(IndicatorSpec indicatorSpec) {
        super(indicatorSpec);
    }

    /**
     * Draws one rounded end centred vertically at x. A start cap extends left of x; an end cap is
     * rotated 180 degrees so it extends right. A rectangle fills the straight middle, and two
     * quarter pies on oval, which must be centred at the origin with radius cornerRadius, round
     * the corners. For thickness 10 and cornerRadius 3: top is -2 and bottom is 2, the rectangle
     * spans x -3..0, and the arcs centred at y -2 and 2 reach y -5 and 5.
     */
    public static void drawRoundCap(Canvas canvas, Paint paint, float thickness, float cornerRadius, float x, boolean isStart, RectF oval) {
        canvas.save();
        canvas.translate(x, 0.0f);
        if (!isStart) {
            canvas.rotate(180.0f);
        }
        float top = ((-thickness) / 2.0f) + cornerRadius;
        float bottom = (thickness / 2.0f) - cornerRadius;
        canvas.drawRect(-cornerRadius, top, 0.0f, bottom, paint);
        canvas.save();
        canvas.translate(0.0f, top);
        // The sweep from 180 to 270 degrees fills the upper-left quarter; the sweep of -90 below
        // fills the lower-left quarter.
        canvas.drawArc(oval, 180.0f, 90.0f, true, paint);
        canvas.restore();
        canvas.translate(0.0f, bottom);
        canvas.drawArc(oval, 180.0f, -90.0f, true, paint);
        canvas.restore();
    }

    @Override
    public final void adjustCanvas(Canvas canvas, float scale) {
        Rect clipBounds = canvas.getClipBounds();
        this.trackWidth = (float) clipBounds.width();
        IndicatorSpec indicatorSpec = (IndicatorSpec) this.spec;
        float maxTrackHeight = indicatorSpec.trackThickness;
        float centerX = (clipBounds.width() / 2.0f) + ((float) clipBounds.left);
        float centerY = (clipBounds.height() / 2.0f) + ((float) clipBounds.top);
        // The vertical offset puts the track's centre half a thickness above the bottom edge. With
        // top 0, height 20 and thickness 4, y is 10 + 8 = 18, so the track spans 16..20.
        canvas.translate(centerX, Math.max(0.0f, (clipBounds.height() - indicatorSpec.trackThickness) / 2.0f) + centerY);
        // Mirrors horizontally so that fractions run from right to left.
        if (indicatorSpec.inverse) {
            canvas.scale(-1.0f, 1.0f);
        }
        // Flips vertically for these show and hide behaviours, which reverses the direction of the
        // scale shift below.
        if ((config.isShowing() && indicatorSpec.showBehavior == 1) || (config.isHiding() && indicatorSpec.hideBehavior == 2)) {
            canvas.scale(1.0f, -1.0f);
        }
        if (config.isShowing() || config.isHiding()) {
            // Keeps the thinner bar flush with one edge of the full band. With thickness 4 and
            // scale 0.5, the origin moves to -1 and the bar is 2 high, spanning -2..0 against the
            // band's top at -2.
            canvas.translate(0.0f, (scale - 1.0f) * indicatorSpec.trackThickness / 2.0f);
        }
        // Clips to the full-thickness band, so anything drawn outside it during scaling is cut
        // off.
        canvas.clipRect((-this.trackWidth) / 2.0f, (-maxTrackHeight) / 2.0f, this.trackWidth / 2.0f, maxTrackHeight / 2.0f);
        this.trackHeight = indicatorSpec.trackThickness * scale;
        this.capRadius = indicatorSpec.trackCornerRadius * scale;
    }

    @Override
    public final void drawSegment(Canvas canvas, Paint paint, float start, float end, int color) {
        if (start != end) {
            float left = ((-this.trackWidth) / 2.0f) + this.capRadius;
            float width = this.trackWidth - (this.capRadius * 2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(color);
            float capEnd = (width * end) + left;
            float capStart = (width * start) + left;
            canvas.drawRect(capStart, (-this.trackHeight) / 2.0f, capEnd, this.trackHeight / 2.0f, paint);
            RectF oval = new RectF(-this.capRadius, -this.capRadius, this.capRadius, this.capRadius);
            drawRoundCap(canvas, paint, this.trackHeight, this.capRadius, capStart, true, oval);
            drawRoundCap(canvas, paint, this.trackHeight, this.capRadius, capEnd, false, oval);
        }
    }

    @Override
    public final void drawTrack(Canvas canvas, Paint paint) {
        // The track colour is combined with the drawable's current alpha before painting.
        int alphaAppliedColor = DeviceUtils.applyAlpha(((IndicatorSpec) this.spec).trackColor, this.config.alpha);
        float start = ((-this.trackWidth) / 2.0f) + this.capRadius;
        float finish = -start;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(alphaAppliedColor);
        canvas.drawRect(start, (-this.trackHeight) / 2.0f, finish, this.trackHeight / 2.0f, paint);
        RectF oval = new RectF(-this.capRadius, -this.capRadius, this.capRadius, this.capRadius);
        drawRoundCap(canvas, paint, this.trackHeight, this.capRadius, start, true, oval);
        drawRoundCap(canvas, paint, this.trackHeight, this.capRadius, finish, false, oval);
    }

    @Override
    public final int getIntrinsicWidth() {
        // -1 tells Drawable callers there is no intrinsic width.
        return -1;
    }

    @Override
    public final int getIntrinsicHeight() {
        // The height is the configured track thickness, without the show/hide scale.
        return ((IndicatorSpec) this.spec).trackThickness;
    }
}
