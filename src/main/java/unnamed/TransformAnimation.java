/*
 * Builds one animation per transform property from AnimatableTransformData: anchor, position,
 * scale, rotation, skew, skew angle and three opacities. It turns their current values into a
 * Matrix. addAnimations and addListeners register the animations with a LayerContext and an update
 * listener. applyValueCallback lets a caller drive a property through a callback, and getMatrix
 * and getMatrixAtProgress compose the transform. Both matrix methods reset and return the same
 * matrix object, so a caller that needs a result later must copy it before the next call.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Collections;

public final class TransformAnimation {
    public final Matrix matrix;
    public ValueAnimation anchor;
    public ValueAnimation position;
    public ValueAnimation scale;
    public ValueAnimation rotation;
    public StrokeWidthAnimation skew;
    /**
     * skewXMatrix, skewYMatrix and skewMatrix are scratch matrices for getMatrix's skew step, and
     * all three are filled through the shared matrixValues array.
     */
    public final Matrix skewXMatrix;
    public final Matrix skewYMatrix;
    public final float[] matrixValues;
    public ValueAnimation opacity;
    public ValueAnimation startOpacity;
    public ValueAnimation endOpacity;
    public StrokeWidthAnimation skewAngle;
    public final Matrix skewMatrix;

    public TransformAnimation(AnimatableTransformData animatableTransformData) {
        this.matrix = new Matrix();
        AnchorProvider anchorProvider = animatableTransformData.anchor;
        // Each property without a provider stays null until applyValueCallback creates an
        // animation for it.
        this.anchor = anchorProvider == null ? null : anchorProvider.createAnimation();
        ItemListSource itemListSource = animatableTransformData.position;
        this.position = itemListSource == null ? null : itemListSource.getAdapterSource();
        FloatValueProvider floatValueProvider = animatableTransformData.scale;
        this.scale = floatValueProvider == null ? null : floatValueProvider.createAnimation();
        KeyframeProvider keyframeProvider = animatableTransformData.rotation;
        this.rotation = keyframeProvider == null ? null : keyframeProvider.createAnimation();
        keyframeProvider = animatableTransformData.skew;
        // Skew keyframes must come back as a StrokeWidthAnimation, because getMatrix reads the
        // skew through getAngle.
        StrokeWidthAnimation strokeWidthAnimation = keyframeProvider == null ? null : (StrokeWidthAnimation) keyframeProvider.createAnimation();
        this.skew = strokeWidthAnimation;
        // The skew matrices are also needed when a skew callback is set after construction
        if (strokeWidthAnimation != null) {
            this.skewXMatrix = new Matrix();
            this.skewYMatrix = new Matrix();
            this.skewMatrix = new Matrix();
            this.matrixValues = new float[9];
        } else {
            this.skewXMatrix = new Matrix();
            this.skewYMatrix = new Matrix();
            this.skewMatrix = new Matrix();
            this.matrixValues = new float[9];
        }
        keyframeProvider = animatableTransformData.skewAngle;
        this.skewAngle = keyframeProvider == null ? null : (StrokeWidthAnimation) keyframeProvider.createAnimation();
        floatValueProvider = animatableTransformData.opacity;
        // Unlike the other fields, opacity has no else branch and keeps its default null.
        if (floatValueProvider != null) {
            this.opacity = floatValueProvider.createAnimation();
        }
        keyframeProvider = animatableTransformData.startOpacity;
        if (keyframeProvider != null) {
            this.startOpacity = keyframeProvider.createAnimation();
        } else {
            this.startOpacity = null;
        }
        if ((keyframeProvider = animatableTransformData.endOpacity) != null) {
            this.endOpacity = keyframeProvider.createAnimation();
        } else {
            this.endOpacity = null;
        }
    }

    /**
     * Reads the fields at call time, so an animation that applyValueCallback creates later is not
     * passed by an earlier call.
     */
    public final void addAnimations(LayerContext layerContext) {
        layerContext.addAnimation(this.opacity);
        layerContext.addAnimation(this.startOpacity);
        layerContext.addAnimation(this.endOpacity);
        layerContext.addAnimation(this.anchor);
        layerContext.addAnimation(this.position);
        layerContext.addAnimation(this.scale);
        layerContext.addAnimation(this.rotation);
        layerContext.addAnimation(this.skew);
        layerContext.addAnimation(this.skewAngle);
    }

    /**
     * Only non-null animations get the listener; an animation created later by applyValueCallback
     * gets it only if this method runs again.
     */
    public final void addListeners(AnimationUpdateListener animationListener) {
        ValueAnimation baseKeyframeAnimation = this.opacity;
        if (baseKeyframeAnimation != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.startOpacity) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.endOpacity) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.anchor) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.position) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.scale) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.rotation) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.skew) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
        if ((baseKeyframeAnimation = this.skewAngle) != null) {
            baseKeyframeAnimation.addUpdateListener(animationListener);
        }
    }

    /**
     * Keys are matched by identity against PropertyKeys. A property that already has an animation
     * gets the new callback. A property without one gets a new ValueCallbackAnimation seeded with
     * a neutral value: (0, 0) for anchor and position, 0 for rotation, 100 for the opacities.
     */
    public final boolean applyValueCallback(ColorFilter colorFilter, ValueResolver valueResolver) {
        ValueAnimation baseKeyframeAnimation;
        if (colorFilter == PropertyKeys.ANCHOR_POINT) {
            baseKeyframeAnimation = this.anchor;
            if (baseKeyframeAnimation == null) {
                this.anchor = new ValueCallbackAnimation(valueResolver, new PointF());
            } else {
                baseKeyframeAnimation.setValueCallback(valueResolver);
            }
        } else if (colorFilter == PropertyKeys.POSITION) {
            baseKeyframeAnimation = this.position;
            if (baseKeyframeAnimation == null) {
                this.position = new ValueCallbackAnimation(valueResolver, new PointF());
            } else {
                baseKeyframeAnimation.setValueCallback(valueResolver);
            }
        } else {
            // POSITION_X and POSITION_Y take effect only when position is a ColorAnimation.
            // Otherwise the call falls through to the later key checks and returns false when none
            // of them matches.
            if (colorFilter == PropertyKeys.POSITION_X) {
                baseKeyframeAnimation = this.position;
                if (baseKeyframeAnimation instanceof ColorAnimation) {
                    ((ColorAnimation) baseKeyframeAnimation).xCallback = valueResolver;
                    return true;
                }
            }
            if (colorFilter == PropertyKeys.POSITION_Y) {
                baseKeyframeAnimation = this.position;
                if (baseKeyframeAnimation instanceof ColorAnimation) {
                    ((ColorAnimation) baseKeyframeAnimation).yCallback = valueResolver;
                    return true;
                }
            }
            if (colorFilter == PropertyKeys.SCALE) {
                baseKeyframeAnimation = this.scale;
                if (baseKeyframeAnimation == null) {
                    this.scale = new ValueCallbackAnimation(valueResolver, new ScaleXYValue());
                } else {
                    baseKeyframeAnimation.setValueCallback(valueResolver);
                }
            } else if (colorFilter == PropertyKeys.ROTATION) {
                baseKeyframeAnimation = this.rotation;
                if (baseKeyframeAnimation == null) {
                    this.rotation = new ValueCallbackAnimation(valueResolver, 0.0f);
                } else {
                    baseKeyframeAnimation.setValueCallback(valueResolver);
                }
            } else if ((Object) colorFilter == Integer.valueOf(3)) {
                // Opacity is keyed by the boxed integer 3
                baseKeyframeAnimation = this.opacity;
                // This branch is chosen by identity with a boxed 3. Integer.valueOf caches values
                // from -128 to 127, so any key obtained by boxing 3 is that same object.
                if (baseKeyframeAnimation == null) {
                    this.opacity = new ValueCallbackAnimation(valueResolver, Integer.valueOf(100));
                } else {
                    baseKeyframeAnimation.setValueCallback(valueResolver);
                }
            } else if (colorFilter == PropertyKeys.START_OPACITY) {
                baseKeyframeAnimation = this.startOpacity;
                if (baseKeyframeAnimation == null) {
                    this.startOpacity = new ValueCallbackAnimation(valueResolver, Float.valueOf(100.0f));
                } else {
                    baseKeyframeAnimation.setValueCallback(valueResolver);
                }
            } else if (colorFilter == PropertyKeys.END_OPACITY) {
                baseKeyframeAnimation = this.endOpacity;
                if (baseKeyframeAnimation == null) {
                    this.endOpacity = new ValueCallbackAnimation(valueResolver, Float.valueOf(100.0f));
                } else {
                    baseKeyframeAnimation.setValueCallback(valueResolver);
                }
            } else if (colorFilter == PropertyKeys.SKEW) {
                // A missing skew or skew angle becomes a single-keyframe animation at 0 and then
                // receives the callback, like the other properties.
                if (this.skew == null) {
                    this.skew = new StrokeWidthAnimation(Collections.singletonList(new ValueKeyframe(Float.valueOf(0.0f))));
                }
                this.skew.setValueCallback(valueResolver);
            } else {
                if (colorFilter != PropertyKeys.SKEW_ANGLE) {
                    // Reached only when no key check above has matched.
                    return false;
                }
                if (this.skewAngle == null) {
                    this.skewAngle = new StrokeWidthAnimation(Collections.singletonList(new ValueKeyframe(Float.valueOf(0.0f))));
                }
                this.skewAngle.setValueCallback(valueResolver);
            }
        }
        return true;
    }

    /**
     * Zeroes every entry, so entries not set afterwards, such as translation and perspective, stay
     * 0. matrixValues is always allocated.
     */
    public final void resetMatrixValues() {
        for (int i = 0; i < 9; ++i) {
            this.matrixValues[i] = 0.0f;
        }
    }

    /**
     * Builds the transform with pre-operations, so points go through the steps in reverse order:
     * shifted by minus the anchor, scaled, skewed, rotated, then moved to position. With anchor
     * (10, 10), position (50, 50) and nothing else, the anchor point goes to (0, 0) and then to
     * (50, 50), so the anchor lands on the position.
     */
    public final Matrix getMatrix() {
        Matrix matrix3 = this.matrix;
        matrix3.reset();
        ValueAnimation baseKeyframeAnimation = this.position;
        if (baseKeyframeAnimation != null) {
            PointF positionValue = (PointF) baseKeyframeAnimation.getValue();
            if (positionValue != null) {
                float x = positionValue.x;
                // Identity steps are skipped: a zero translation, zero rotation or unit scale
                // leaves the matrix unchanged.
                if (x != 0.0f || positionValue.y != 0.0f) {
                    matrix3.preTranslate(x, positionValue.y);
                }
            }
        }
        baseKeyframeAnimation = this.rotation;
        if (baseKeyframeAnimation != null) {
            float f4;
            // A callback-driven rotation is read as a Float value; any other rotation animation
            // must be a StrokeWidthAnimation, which is read through getAngle.
            if (baseKeyframeAnimation instanceof ValueCallbackAnimation) {
                f4 = (Float) baseKeyframeAnimation.getValue();
            } else {
                f4 = ((StrokeWidthAnimation) baseKeyframeAnimation).getAngle();
            }
            if (f4 != 0.0f) {
                matrix3.preRotate(f4);
            }
        }
        StrokeWidthAnimation skewAnimation = this.skew;
        if (skewAnimation != null) {
            StrokeWidthAnimation angleAnimation = this.skewAngle;
            // Without a skew angle the pair defaults to 0 and 1, the same as cos and sin of 90
            // degrees, which is what a skew angle of 0 gives.
            float f2 = angleAnimation == null ? 0.0f : (float) Math.cos(Math.toRadians(-angleAnimation.getAngle() + 90.0f));
            angleAnimation = this.skewAngle;
            float f3 = angleAnimation == null ? 1.0f : (float) Math.sin(Math.toRadians(-angleAnimation.getAngle() + 90.0f));
            float f5 = (float) Math.tan(Math.toRadians(skewAnimation.getAngle()));
            // Rotate into the skew axis, shear, then rotate back
            this.resetMatrixValues();
            float[] values = this.matrixValues;
            // setValues reads the array row by row, so this matrix is [[c, s, 0], [-s, c, 0], [0,
            // 0, 1]], with c and s the two values above.
            values[0] = f2;
            values[1] = f3;
            float negativeSin = values[3] = -f3;
            values[4] = f2;
            values[8] = 1.0f;
            Matrix skewX = this.skewXMatrix;
            skewX.setValues(values);
            // The three matrices use different entries of the shared array, so each is filled
            // after a reset. Without this reset, values[1] from the first matrix would remain in
            // the shear matrix.
            this.resetMatrixValues();
            values[0] = 1.0f;
            // values[3] is the y-skew entry, so this matrix adds tan(skew) times x to y.
            values[3] = f5;
            values[4] = 1.0f;
            values[8] = 1.0f;
            Matrix skewY = this.skewYMatrix;
            skewY.setValues(values);
            this.resetMatrixValues();
            values[0] = f2;
            values[1] = negativeSin;
            values[3] = f3;
            values[4] = f2;
            values[8] = 1.0f;
            Matrix skewCombined = this.skewMatrix;
            skewCombined.setValues(values);
            // skewMatrix ends up as rotate-back × shear × rotate-in. With no skew angle and a
            // 45-degree skew (tan 1), the product is about [[1, -1], [0, 1]], so the point (0, 10)
            // maps to (-10, 10).
            skewY.preConcat(skewX);
            skewCombined.preConcat(skewY);
            matrix3.preConcat(skewCombined);
        }
        baseKeyframeAnimation = this.scale;
        if (baseKeyframeAnimation != null) {
            ScaleXYValue scaleValue = (ScaleXYValue) baseKeyframeAnimation.getValue();
            float scaleX = scaleValue.scaleX;
            if (scaleX != 1.0f || scaleValue.scaleY != 1.0f) {
                matrix3.preScale(scaleX, scaleValue.scaleY);
            }
        }
        baseKeyframeAnimation = this.anchor;
        if (baseKeyframeAnimation != null) {
            PointF anchorValue = (PointF) baseKeyframeAnimation.getValue();
            float x = anchorValue.x;
            if (x != 0.0f || anchorValue.y != 0.0f) {
                matrix3.preTranslate(-x, -anchorValue.y);
            }
        }
        return matrix3;
    }

    /**
     * Builds a partial transform. Progress 0 gives the identity and 1 the full values. Position is
     * scaled linearly, scale becomes scale^progress, and rotation is multiplied by progress around
     * the anchor as pivot. Skew, opacity and the anchor shift are not used. For example, scaleX 4
     * at progress 0.5 gives Math.pow(4, 0.5) = 2.
     */
    public final Matrix getMatrixAtProgress(float progress) {
        ValueAnimation baseKeyframeAnimation = this.position;
        PointF anchorValue = null;
        PointF positionValue = baseKeyframeAnimation == null ? null : (PointF) baseKeyframeAnimation.getValue();
        baseKeyframeAnimation = this.scale;
        ScaleXYValue scaleValue;
        if (baseKeyframeAnimation == null) {
            scaleValue = null;
        } else {
            scaleValue = (ScaleXYValue) baseKeyframeAnimation.getValue();
        }
        Matrix matrix = this.matrix;
        matrix.reset();
        if (positionValue != null) {
            matrix.preTranslate(positionValue.x * progress, positionValue.y * progress);
        }
        if (scaleValue != null) {
            double d2 = scaleValue.scaleX;
            double d3 = progress;
            matrix.preScale((float) Math.pow(d2, d3), (float) Math.pow(scaleValue.scaleY, d3));
        }
        if ((baseKeyframeAnimation = this.rotation) != null) {
            // Here rotation is read as a Float through getValue, not through getAngle as in
            // getMatrix.
            float rotationValue = (Float) baseKeyframeAnimation.getValue();
            ValueAnimation anchorAnimation = this.anchor;
            if (anchorAnimation != null) {
                anchorValue = (PointF) anchorAnimation.getValue();
            }
            // When there is no anchor, (0, 0) is the pivot.
            matrix.preRotate(rotationValue * progress, anchorValue == null ? 0.0f : anchorValue.x, anchorValue != null ? anchorValue.y : 0.0f);
        }
        return matrix;
    }
}
