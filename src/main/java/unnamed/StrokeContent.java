/*
 * Strokes the paths of one shape layer with an animated paint. The constructor builds opacity,
 * width, dash, dash-offset and optional blur animations, plus an optional drop shadow, registers
 * them with the layer and listens to them, so any change redraws the drawable. setContents sorts
 * the path sources into groups, each tied to a per-shape trim path or to the trim path set before
 * this stroke. getBounds and draw both rebuild the shared boundsPath as scratch space, so calls on
 * one instance must not overlap. draw sets up a single paint and strokes each group, trimming it
 * when its trim range is not the whole path.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.model.content.ShapeTrimPath$Type;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements ValueChangeListener, ContentSetter, KeyPathResolver {
    public final StrokeWidthAnimation dashOffset;
    /**
     * Rewritten in place on each draw; it has one slot per dash animation, in the same order.
     */
    public final float[] dashArray;
    public final ArrayList dashValues;
    public KeyframeAnimationBase blurAnimation;
    public ValueCallbackAnimation colorFilterAnimation;
    public final RenderDrawable drawable;
    public DropShadowContent dropShadow;
    public final LayerContext layer;
    public final ValueKeyframeAnimation opacity;
    public final Path boundsPath = new Path();
    public final RectF bounds = new RectF();
    /**
     * Filled by setContents, which only appends to it.
     */
    public final ArrayList pathGroups = new ArrayList();
    public final VariantPaint strokePaint = new VariantPaint(1, 0);
    public final PathMeasure pathMeasure = new PathMeasure();
    public final Path tempPath = new Path();
    /**
     * The blur value used on the previous draw, kept so the mask filter is not set again while the
     * value stays the same.
     */
    public float lastBlurRadius = 0.0f;
    public final StrokeWidthAnimation strokeWidth;

    /**
     * offset may be null, and then the dash pattern starts at offset 0.
     */
    public StrokeContent(RenderDrawable lottieDrawble, LayerContext layer, Paint.Cap cap, Paint.Join join, float miterLimit, FloatValueProvider opacity, KeyframeProvider width, ArrayList dashTransformations, KeyframeProvider offset) {
        this.drawable = lottieDrawble;
        this.layer = layer;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(cap);
        this.strokePaint.setStrokeJoin(join);
        this.strokePaint.setStrokeMiter(miterLimit);
        this.opacity = (ValueKeyframeAnimation) opacity.createAnimation();
        this.strokeWidth = (StrokeWidthAnimation) width.createAnimation();
        if (offset == null) {
            this.dashOffset = null;
        } else {
            this.dashOffset = (StrokeWidthAnimation) offset.createAnimation();
        }
        // One animation per dash transformation, kept in the given order so even indices are
        // dashes and odd indices are gaps.
        this.dashValues = new ArrayList(dashTransformations.size());
        this.dashArray = new float[dashTransformations.size()];
        for (int i = 0; i < dashTransformations.size(); i++) {
            this.dashValues.add(((KeyframeProvider) dashTransformations.get(i)).createAnimation());
        }
        // Registering with the layer lets the layer's progress drive each animation.
        layer.addAnimation(this.opacity);
        layer.addAnimation(this.strokeWidth);
        for (int i2 = 0; i2 < this.dashValues.size(); i2++) {
            layer.addAnimation((KeyframeAnimationBase) this.dashValues.get(i2));
        }
        StrokeWidthAnimation strokeWidthAnimation = this.dashOffset;
        if (strokeWidthAnimation != null) {
            layer.addAnimation(strokeWidthAnimation);
        }
        // Every animation notifies this object, and onValueChanged turns each change into a
        // redraw.
        this.opacity.addUpdateListener(this);
        this.strokeWidth.addUpdateListener(this);
        for (int i3 = 0; i3 < dashTransformations.size(); i3++) {
            ((KeyframeAnimationBase) this.dashValues.get(i3)).addUpdateListener(this);
        }
        StrokeWidthAnimation strokeWidthAnimation2 = this.dashOffset;
        if (strokeWidthAnimation2 != null) {
            strokeWidthAnimation2.addUpdateListener(this);
        }
        // A blur animation exists only when the layer has a blur effect or a blur callback is
        // added later.
        if (layer.getBlurEffect() != null) {
            this.blurAnimation = ((KeyframeProvider) layer.getBlurEffect().blurriness).createAnimation();
            this.blurAnimation.addUpdateListener(this);
            layer.addAnimation(this.blurAnimation);
        }
        if (layer.getDropShadowEffect() != null) {
            this.dropShadow = new DropShadowContent(this, layer, layer.getDropShadowEffect());
        }
    }

    @Override
    public final void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    /**
     * The first loop runs backward, so when several per-shape trims precede this stroke, the one
     * with the lowest index is kept.
     */
    @Override
    public final void setContents(List now, List nowAfter) {
        ArrayList now2 = (ArrayList) now;
        TrimPathModifier trimPathContentBefore = null;
        for (int i = now2.size() - 1; i >= 0; i--) {
            ContentItem contentModel = (ContentItem) now2.get(i);
            if ((contentModel instanceof TrimPathModifier) && ((TrimPathModifier) contentModel).type == ShapeTrimPath$Type.INDIVIDUALLY) {
                trimPathContentBefore = (TrimPathModifier) contentModel;
            }
        }
        if (trimPathContentBefore != null) {
            trimPathContentBefore.addListener(this);
        }
        ItemHolder currentGroup = null;
        // Scanning backward, a per-shape trim closes the current group and starts a new one that
        // takes the paths listed before it. For example, [pathA, trimT, pathB] gives group
        // (earlier trim, [pathB]), then group (trimT, [pathA]).
        for (int i2 = nowAfter.size() - 1; i2 >= 0; i2--) {
            ContentItem contentModel2 = (ContentItem) nowAfter.get(i2);
            if ((contentModel2 instanceof TrimPathModifier) && ((TrimPathModifier) contentModel2).type == ShapeTrimPath$Type.INDIVIDUALLY) {
                if (currentGroup != null) {
                    this.pathGroups.add(currentGroup);
                }
                currentGroup = new ItemHolder((TrimPathModifier) contentModel2);
                ((TrimPathModifier) contentModel2).addListener(this);
            } else if (contentModel2 instanceof PathSource) {
                if (currentGroup == null) {
                    currentGroup = new ItemHolder(trimPathContentBefore);
                }
                currentGroup.items.add((PathSource) contentModel2);
            }
        }
        if (currentGroup != null) {
            this.pathGroups.add(currentGroup);
        }
    }

    @Override
    public void addValueCallback(Object property, ValueResolver callback) {
        PointF pointF = PropertyKeys.POINT;
        // The comparison is by reference; Integer.valueOf caches small values, so an autoboxed 4
        // matches this key.
        if (property == Integer.valueOf(4)) {
            this.opacity.setValueCallback(callback);
            return;
        }
        if (property == PropertyKeys.STROKE_WIDTH) {
            this.strokeWidth.setValueCallback(callback);
            return;
        }
        // Any earlier color-filter animation is removed from the layer first, so only one stays
        // registered.
        if (property == PropertyKeys.COLOR_FILTER) {
            ValueCallbackAnimation valueCallbackAnimation = this.colorFilterAnimation;
            LayerContext baseLayer = this.layer;
            if (valueCallbackAnimation != null) {
                baseLayer.removeAnimation(valueCallbackAnimation);
            }
            this.colorFilterAnimation = new ValueCallbackAnimation(callback, null);
            this.colorFilterAnimation.addUpdateListener(this);
            baseLayer.addAnimation(this.colorFilterAnimation);
            return;
        }
        // An existing blur animation just gets the callback; otherwise a callback-driven one is
        // created and registered, so blur works even on layers without a blur effect.
        if (property == PropertyKeys.BLUR_RADIUS) {
            KeyframeAnimationBase baseKeyframeAnimation = this.blurAnimation;
            if (baseKeyframeAnimation != null) {
                baseKeyframeAnimation.setValueCallback(callback);
                return;
            }
            this.blurAnimation = new ValueCallbackAnimation(callback, null);
            this.blurAnimation.addUpdateListener(this);
            this.layer.addAnimation(this.blurAnimation);
            return;
        }
        Integer shadowColor = 5;
        DropShadowContent dropShadowContent = this.dropShadow;
        // Shadow properties take effect only when the layer has a drop shadow; otherwise the
        // callback is ignored.
        if (property == shadowColor && dropShadowContent != null) {
            dropShadowContent.color.setValueCallback(callback);
            return;
        }
        if (property == PropertyKeys.SHADOW_OPACITY && dropShadowContent != null) {
            dropShadowContent.setOpacityCallback(callback);
            return;
        }
        if (property == PropertyKeys.SHADOW_DIRECTION && dropShadowContent != null) {
            dropShadowContent.direction.setValueCallback(callback);
            return;
        }
        if (property == PropertyKeys.SHADOW_DISTANCE && dropShadowContent != null) {
            dropShadowContent.distance.setValueCallback(callback);
            return;
        }
        if (property == PropertyKeys.SHADOW_RADIUS && dropShadowContent != null) {
            dropShadowContent.radius.setValueCallback(callback);
        }
    }

    @Override
    public final void resolveKeyPath(ElementKeyPath keyPath, int i, ArrayList arrayList, ElementKeyPath keyPath2) {
        MathUtils.resolveKeyPath(keyPath, i, arrayList, keyPath2, this);
    }

    /**
     * The bounds are the union of every group's paths mapped by the matrix, grown by half the
     * stroke width and then 1 px. For example, path bounds 0..100 with width 4 become -2..102,
     * then -3..103.
     */
    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean z) {
        this.boundsPath.reset();
        for (int i = 0; i < this.pathGroups.size(); i++) {
            ItemHolder currentPath = (ItemHolder) this.pathGroups.get(i);
            for (int k = 0; k < currentPath.items.size(); k++) {
                this.boundsPath.addPath(((PathSource) currentPath.items.get(k)).getPath(), matrix);
            }
        }
        // With exact set to false, the bounds include curve control points, so they can be larger
        // than the drawn curve.
        this.boundsPath.computeBounds(this.bounds, false);
        float outset = this.strokeWidth.getFloatValue();
        this.bounds.set(this.bounds.left - (outset / 2.0f), this.bounds.top - (outset / 2.0f), this.bounds.right + (outset / 2.0f), this.bounds.bottom + (outset / 2.0f));
        rectF.set(this.bounds);
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
        WrappedRequest.endSection();
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int alpha) {
        // A shared float array is reused; only its first four entries are written and read here.
        float[] fArr = (float[]) MathUtils2.POINTS.get();
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        fArr[2] = 37394.73f;
        fArr[3] = 39575.234f;
        matrix.mapPoints(fArr);
        // Nothing to draw when the matrix collapses both sample points onto one axis.
        if (fArr[0] == fArr[2] || fArr[1] == fArr[3]) {
            WrappedRequest.endSection();
            return;
        }
        ValueKeyframeAnimation valueKeyframeAnimation = this.opacity;
        // Layer alpha and the opacity percent combine into one paint alpha: alpha 255 at 50% gives
        // (1 × 50 / 100) × 255 = 127.5, which truncates to 127, and the result is clamped to
        // 0..255.
        int floatValue = (int) (((((alpha / 255.0f) * valueKeyframeAnimation.intValueAt(valueKeyframeAnimation.currentKeyframe(), valueKeyframeAnimation.interpolatedProgress())) / 100.0f) * 255.0f));
        PointF pointF = MathUtils.POINT;
        int max = Math.max(0, Math.min(255, floatValue));
        VariantPaint variantPaint = this.strokePaint;
        variantPaint.setAlpha(max);
        float outset = this.strokeWidth.getFloatValue();
        // The width scales with the matrix, so width 4 at scale 2 strokes 8 px; a width of 0 or
        // less draws nothing.
        variantPaint.setStrokeWidth(MathUtils2.getScale(matrix) * outset);
        if (variantPaint.getStrokeWidth() <= 0.0f) {
            WrappedRequest.endSection();
            return;
        }
        if (!this.dashValues.isEmpty()) {
            float d = MathUtils2.getScale(matrix);
            // For example, dash values [0.5, 0.0] at scale 2 are raised to [1, 0.1] and then
            // scaled to [2, 0.2]; the dash offset uses the same scale.
            for (int i2 = 0; i2 < this.dashValues.size(); i2++) {
                float[] fArr2 = this.dashArray;
                float value = (Float) ((KeyframeAnimationBase) this.dashValues.get(i2)).getValue();
                fArr2[i2] = value;
                int i3 = i2 % 2;
                float[] fArr3 = this.dashArray;
                // Dashes are at least 1 and gaps at least 0.1 long.
                if (i3 == 0) {
                    if (value < 1.0f) {
                        fArr3[i2] = 1.0f;
                    }
                } else if (value < 0.1f) {
                    fArr3[i2] = 0.1f;
                }
                fArr3[i2] = fArr3[i2] * d;
            }
            StrokeWidthAnimation strokeWidthAnimation = this.dashOffset;
            variantPaint.setPathEffect(new DashPathEffect(this.dashArray, strokeWidthAnimation == null ? 0.0f : ((Float) strokeWidthAnimation.getValue()).floatValue() * d));
            WrappedRequest.endSection();
        } else {
            WrappedRequest.endSection();
        }
        ValueCallbackAnimation valueCallbackAnimation = this.colorFilterAnimation;
        if (valueCallbackAnimation != null) {
            variantPaint.setColorFilter((ColorFilter) valueCallbackAnimation.getValue());
        }
        KeyframeAnimationBase baseKeyframeAnimation = this.blurAnimation;
        // A value of 0 removes the mask. A new value reuses the layer's cached BlurMaskFilter when
        // its radius matches, and otherwise builds one with half the value as its radius (10 gives
        // 5) and caches it on the layer.
        if (baseKeyframeAnimation != null) {
            float floatValue2 = ((Float) baseKeyframeAnimation.getValue()).floatValue();
            if (floatValue2 == 0.0f) {
                variantPaint.setMaskFilter(null);
            } else if (floatValue2 != this.lastBlurRadius) {
                LayerContext layerContext = this.layer;
                BlurMaskFilter blurMaskFilter;
                if (layerContext.blurMaskFilterRadius == floatValue2) {
                    blurMaskFilter = layerContext.blurMaskFilter;
                } else {
                    layerContext.blurMaskFilter = new BlurMaskFilter(floatValue2 / 2.0f, BlurMaskFilter.Blur.NORMAL);
                    layerContext.blurMaskFilterRadius = floatValue2;
                    blurMaskFilter = layerContext.blurMaskFilter;
                }
                variantPaint.setMaskFilter(blurMaskFilter);
            }
            this.lastBlurRadius = floatValue2;
        }
        DropShadowContent dropShadowContent = this.dropShadow;
        if (dropShadowContent != null) {
            // The shadow is set on the same paint, so it follows every stroke drawn below.
            dropShadowContent.applyTo(variantPaint);
        }
        int i4 = 0;
        while (i4 < this.pathGroups.size()) {
            ItemHolder currentPath = (ItemHolder) this.pathGroups.get(i4);
            if (currentPath.trimPath != null) {
                this.boundsPath.reset();
                for (int i5 = currentPath.items.size() - 1; i5 >= 0; i5--) {
                    this.boundsPath.addPath(((PathSource) currentPath.items.get(i5)).getPath(), matrix);
                }
                TrimPathModifier trimPath = currentPath.trimPath;
                // Start and end are percents and the offset is in degrees. For example, 25, 75 and
                // 90 become 0.25, 0.75 and 0.25 of the path length.
                float floatValue3 = ((Float) trimPath.start.getValue()).floatValue() / 100.0f;
                float floatValue4 = ((Float) trimPath.end.getValue()).floatValue() / 100.0f;
                float floatValue5 = ((Float) trimPath.offset.getValue()).floatValue() / 360.0f;
                // A range of almost the whole path draws the combined path once, untrimmed.
                if (floatValue3 < 0.01f && floatValue4 > 0.99f) {
                    canvas.drawPath(this.boundsPath, variantPaint);
                    WrappedRequest.endSection();
                } else {
                    // The total is the length of every contour of the combined path, not just the
                    // first.
                    this.pathMeasure.setPath(this.boundsPath, false);
                    float totalLength = this.pathMeasure.getLength();
                    while (this.pathMeasure.nextContour()) {
                        totalLength += this.pathMeasure.getLength();
                    }
                    // With a total of 200 and fractions 0.25, 0.75 and 0.25, the offset is 50, the
                    // start 100 and the end min(200, 299) = 200. The cap at start + total − 1
                    // keeps the range shorter than one full loop.
                    float offsetLength = floatValue5 * totalLength;
                    float startLength = (floatValue3 * totalLength) + offsetLength;
                    float endLength = Math.min((floatValue4 * totalLength) + offsetLength, (startLength + totalLength) - 1.0f);
                    float contourStart = 0.0f;
                    // Items are walked in the same backward order used to build the combined path,
                    // and contourStart holds the distance covered by the earlier items.
                    for (int i6 = currentPath.items.size() - 1; i6 >= 0; i6--) {
                        this.tempPath.set(((PathSource) currentPath.items.get(i6)).getPath());
                        this.tempPath.transform(matrix);
                        this.pathMeasure.setPath(this.tempPath, false);
                        float length = this.pathMeasure.getLength();
                        float contourEnd;
                        // The trimmed range wraps past the end of the whole path back into this contour.
                        if (endLength > totalLength && (contourEnd = endLength - totalLength) < contourStart + length && contourStart < contourEnd) {
                            // If the start also lies past the total, it wraps too; otherwise this
                            // contour is drawn from its beginning, and the end fraction is capped
                            // at 1.
                            MathUtils2.applyTrimPath(this.tempPath, startLength > totalLength ? (startLength - totalLength) / length : 0.0f, Math.min(contourEnd / length, 1.0f), 0.0f);
                            canvas.drawPath(this.tempPath, variantPaint);
                        } else {
                            float segmentEnd = contourStart + length;
                            // Contours that end before the range starts or start after it ends are
                            // skipped.
                            if (!(segmentEnd < startLength) && !(contourStart > endLength)) {
                                if (segmentEnd <= endLength && startLength < contourStart) {
                                    canvas.drawPath(this.tempPath, variantPaint);
                                } else {
                                    // The fractions are taken within this contour. For a contour
                                    // covering 50..150 with a range of 100..200, it is drawn from
                                    // 0.5 to 1.0.
                                    MathUtils2.applyTrimPath(this.tempPath, startLength < contourStart ? 0.0f : (startLength - contourStart) / length, endLength > segmentEnd ? 1.0f : (endLength - contourStart) / length, 0.0f);
                                    canvas.drawPath(this.tempPath, variantPaint);
                                }
                            }
                        }
                        contourStart += length;
                    }
                    WrappedRequest.endSection();
                }
            } else {
                // A group without a trim path is combined and stroked once.
                this.boundsPath.reset();
                for (int i7 = currentPath.items.size() - 1; i7 >= 0; i7--) {
                    this.boundsPath.addPath(((PathSource) currentPath.items.get(i7)).getPath(), matrix);
                }
                WrappedRequest.endSection();
                canvas.drawPath(this.boundsPath, variantPaint);
                WrappedRequest.endSection();
            }
            i4++;
        }
        WrappedRequest.endSection();
    }
}
