/*
 * Draws a circular progress ring. adjustCanvas moves the origin to the ring's centre, rotates so
 * that angle 0 points up, and sets the stroke width, cap radius, centre-line radius and direction.
 * drawTrack and drawSegment read those fields, so adjustCanvas must run first. drawSegment strokes
 * arcs with butt ends and adds rounded ends through drawRoundCap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RingProgressDrawable extends BaseProgressDrawable {
    public float strokeWidth;
    public float capRadius;
    public float radius;
    /**
     * 1 sweeps in the canvas's positive (clockwise) direction and -1 the other way; adjustCanvas
     * chooses 1 when indicatorDirection is 0.
     */
    public int direction = 1;

    public RingProgressDrawable(CircularIndicatorSpec circularIndicatorSpec) {
        super(circularIndicatorSpec);
    }

    @Override
    public final void adjustCanvas(Canvas canvas, float scale) {
        CircularIndicatorSpec circularIndicatorSpec = (CircularIndicatorSpec) this.spec;
        // With size 40 and inset 4, this gives 24: the centre of the 48-by-48 bounds that
        // getIntrinsicWidth and getIntrinsicHeight report.
        float outerRadius = (circularIndicatorSpec.indicatorSize / 2.0f) + circularIndicatorSpec.indicatorInset;
        canvas.translate(outerRadius, outerRadius);
        // Rotates so that arc angle 0 sits at the top of the ring.
        canvas.rotate(-90.0f);
        float clipBound = -outerRadius;
        canvas.clipRect(clipBound, clipBound, outerRadius, outerRadius);
        this.direction = circularIndicatorSpec.indicatorDirection == 0 ? 1 : -1;
        this.strokeWidth = circularIndicatorSpec.trackThickness * scale;
        this.capRadius = circularIndicatorSpec.trackCornerRadius * scale;
        // The centre line of the full stroke. With size 40 and thickness 4 it is 18, so the
        // stroke's outer edge reaches 20, which is half the size.
        this.radius = (circularIndicatorSpec.indicatorSize - circularIndicatorSpec.trackThickness) / 2.0f;
        if ((config.isShowing() && circularIndicatorSpec.showBehavior == 2) || (config.isHiding() && circularIndicatorSpec.hideBehavior == 1)) {
            // Keeps the thinner stroke against the outer edge. With thickness 4 and scale 0.5, the
            // radius becomes 19 and the 2-wide stroke spans 18..20.
            this.radius = ((1.0f - scale) * circularIndicatorSpec.trackThickness) / 2.0f + this.radius;
        } else if ((config.isShowing() && circularIndicatorSpec.showBehavior == 1) || (config.isHiding() && circularIndicatorSpec.hideBehavior == 2)) {
            // Keeps the thinner stroke against the inner edge instead. The same numbers give
            // radius 17, so the stroke spans 16..18.
            this.radius -= ((1.0f - scale) * circularIndicatorSpec.trackThickness) / 2.0f;
        }
    }

    @Override
    public final void drawSegment(Canvas canvas, Paint paint, float start, float end, int color) {
        if (start != end) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStrokeWidth(this.strokeWidth);
            float sign = (float) this.direction;
            // Fractions become degrees, and the sign follows direction. For start 0.9 and end 0.1,
            // the arc starts at 324 degrees and sweeps 0.2 × 360 = 72.
            float startAngle = start * 360.0f * sign;
            // A segment whose end lies before its start wraps around the full circle
            float sweep = (end >= start ? end - start : 1.0f + end - start) * 360.0f * sign;
            canvas.drawArc(new RectF(-this.radius, -this.radius, this.radius, this.radius), startAngle, sweep, false, paint);
            // A full circle has no ends, so no caps are drawn on it.
            if (this.capRadius > 0.0f && Math.abs(sweep) < 360.0f) {
                paint.setStyle(Paint.Style.FILL);
                RectF oval = new RectF(-this.capRadius, -this.capRadius, this.capRadius, this.capRadius);
                drawRoundCap(canvas, paint, this.strokeWidth, this.capRadius, startAngle, true, oval);
                drawRoundCap(canvas, paint, this.strokeWidth, this.capRadius, startAngle + sweep, false, oval);
            }
        }
    }

    @Override
    public final void drawTrack(Canvas canvas, Paint paint) {
        int alphaAppliedColor = DeviceUtils.applyAlpha(((CircularIndicatorSpec) this.spec).trackColor, this.config.alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(alphaAppliedColor);
        paint.setStrokeWidth(this.strokeWidth);
        // The track is always a closed circle with no caps.
        canvas.drawArc(new RectF(-this.radius, -this.radius, this.radius, this.radius), 0.0f, 360.0f, false, paint);
    }

    @Override
    public final int getIntrinsicWidth() {
        CircularIndicatorSpec circularIndicatorSpec = (CircularIndicatorSpec) this.spec;
        // The indicator size plus the inset on both sides, matching the centre offset used in
        // adjustCanvas.
        return (circularIndicatorSpec.indicatorInset * 2) + circularIndicatorSpec.indicatorSize;
    }

    @Override
    public final int getIntrinsicHeight() {
        CircularIndicatorSpec circularIndicatorSpec = (CircularIndicatorSpec) this.spec;
        return (circularIndicatorSpec.indicatorInset * 2) + circularIndicatorSpec.indicatorSize;
    }

    /**
     * Rotates to startAngle and draws a rounded end against the arc's end, using radius and
     * direction from adjustCanvas. The rectangle spans the stroke's radial width between the
     * corners and reaches cornerRadius past the end, away from the arc. Two quarter pies round the
     * inner and outer corners. With radius 18, stroke 4 and cornerRadius 2, the rectangle has zero
     * width, and the two quarters centred at 18 cover 16..20 as a half disc.
     */
    public final void drawRoundCap(Canvas canvas, Paint paint, float progressStrokeWidth, float cornerRadius, float startAngle, boolean isStart, RectF arcRect) {
        float sign = isStart ? -1.0f : 1.0f;
        canvas.save();
        canvas.rotate(startAngle);
        float halfStroke = progressStrokeWidth / 2.0f;
        float offset = sign * cornerRadius;
        canvas.drawRect(this.radius - halfStroke + cornerRadius, Math.min(0.0f, ((float) this.direction) * offset), this.radius + halfStroke - cornerRadius, Math.max(0.0f, offset * ((float) this.direction)), paint);
        canvas.translate(this.radius - halfStroke + cornerRadius, 0.0f);
        canvas.drawArc(arcRect, 180.0f, (-sign) * 90.0f * ((float) this.direction), true, paint);
        canvas.translate(progressStrokeWidth - (cornerRadius * 2.0f), 0.0f);
        canvas.drawArc(arcRect, 0.0f, sign * 90.0f * ((float) this.direction), true, paint);
        canvas.restore();
    }
}
