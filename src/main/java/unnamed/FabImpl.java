/*
 * Drives the visuals of the FloatingActionButton it wraps. It keeps elevation, shape, ripple and
 * padding state and pushes changes to the view, its drawables and the bottom app bars registered
 * as motion listeners. Subclasses supply elevation, tint, shadow and state handling through the
 * abstract methods, which getPadding and updatePadding rely on. createAnimator builds the short
 * per-state animators registered in the constructor. createVisibilityAnimator combines alpha,
 * scale and icon-matrix animations using timings from an AnimatorSetBuilder. Scratch matrix and
 * rect fields are overwritten on each call, so a result must be used before the next call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Preconditions;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FabImpl {
    public static final FastOutLinearInInterpolator INTERPOLATOR = MotionInterpolators.FAST_OUT_LINEAR_IN;
    /**
     * These state sets are registered in this order by the constructor, from most specific down to
     * the empty set.
     */
    public static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] HOVERED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public int animationMode = 0;
    public AnimatorSetBuilder elevationAnimator;
    public final FloatingActionButton fab;
    /**
     * Extra elevation added to getElevation when getPadding sizes the shadow padding.
     */
    public float hoveredFocusedTranslationZ;
    public float imageScale = 1.0f;
    public int maxImageSize;
    /**
     * Entries pairing a view with a bottom app bar holder; while this is null, both sync methods
     * do nothing.
     */
    public ArrayList motionListeners;
    public Drawable rippleDrawable;
    /**
     * When false, getPadding ignores elevation and pads only for the compat inset.
     */
    public boolean shadowPaddingEnabled = true;
    public final CacheManager shadowViewDelegate;
    public StateListAnimatorHolder stateListAnimator;
    /**
     * Scratch objects reused by calculateIconMatrix, createVisibilityAnimator, getPadding and
     * updatePadding; every call overwrites them.
     */
    public final Matrix tmpMatrix = new Matrix();
    public final Rect tmpRect = new Rect();
    public final RectF tmpRectF = new RectF();
    public final RectF tmpRectF2 = new RectF();
    public float elevation;
    public ShapeAppearanceModel shapeAppearance;
    public boolean compatPaddingEnabled;
    public float rotation;
    public MaterialShapeDrawable shapeDrawable;
    public DrawableHolder shadowDrawable;
    /**
     * Used by calculateIconMatrix as the side of the square the icon is fitted into; 0 turns the
     * icon transform off.
     */
    public int animationState;
    public Animator pressedAnimator;
    public AnimatorSetBuilder hoveredAnimator;
    public AnimatorSetBuilder focusedAnimator;
    public AnimatorSetBuilder enabledAnimator;
    public float rotationOffset;
    /**
     * The background that updatePadding installs on the view; it must be set before updatePadding
     * runs.
     */
    public LayerDrawable contentBackground;
    public ArrayList listeners;
    public ArrayList animatorListeners;

    /**
     * Precondition: the instance must be an AlphaRevealFabImpl, or the cast below throws
     * ClassCastException. One animator is registered per state set: pressed, hovered plus focused,
     * focused, hovered, enabled, then the empty set.
     */
    public FabImpl(FloatingActionButton floatingActionButton, CacheManager cacheManager) {
        this.fab = floatingActionButton;
        this.shadowViewDelegate = cacheManager;
        StateListAnimatorMap stateListAnimatorMap = new StateListAnimatorMap();
        AlphaRevealFabImpl fabImpl = (AlphaRevealFabImpl) this;
        stateListAnimatorMap.addState(PRESSED_ENABLED_STATE_SET, createAnimator(new FabStateAnimatorListener(fabImpl, 1)));
        stateListAnimatorMap.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, createAnimator(new FabStateAnimatorListener(fabImpl, 0)));
        stateListAnimatorMap.addState(FOCUSED_ENABLED_STATE_SET, createAnimator(new FabStateAnimatorListener(fabImpl, 0)));
        stateListAnimatorMap.addState(HOVERED_ENABLED_STATE_SET, createAnimator(new FabStateAnimatorListener(fabImpl, 0)));
        stateListAnimatorMap.addState(ENABLED_STATE_SET, createAnimator(new FabStateAnimatorListener(fabImpl, 2)));
        stateListAnimatorMap.addState(EMPTY_STATE_SET, createAnimator(new ZeroFloatValue(fabImpl)));
        // The view's rotation is captured once, at construction.
        this.rotation = floatingActionButton.getRotation();
    }

    /**
     * Every state animator runs from 0 to 1 over 100 ms with the shared interpolator. The same
     * object receives both lifecycle and per-frame callbacks, so BaseFloatValue must implement
     * both listener types.
     */
    public static ValueAnimator createAnimator(BaseFloatValue baseFloatValue) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(INTERPOLATOR);
        valueAnimator.setDuration(100L);
        valueAnimator.addListener(baseFloatValue);
        valueAnimator.addUpdateListener(baseFloatValue);
        valueAnimator.setFloatValues(0.0f, 1.0f);
        return valueAnimator;
    }

    /**
     * The matrix is always reset first, so a missing drawable or an animationState of 0 leaves it
     * as identity. Otherwise the intrinsic bounds are fitted, centered, into a square of side
     * animationState, then scaled by f about that square's center. Example: a 48x24 drawable with
     * animationState 24 scales by 0.5 to 24x12, shifted 6 down; f of 0 then collapses it to the
     * point (12,12).
     */
    public final void calculateIconMatrix(float f, Matrix matrix) {
        matrix.reset();
        Drawable drawable = this.fab.getDrawable();
        if (drawable != null && this.animationState != 0) {
            RectF rectF = this.tmpRectF;
            RectF rectF2 = this.tmpRectF2;
            rectF.set(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int i = this.animationState;
            rectF2.set(0.0f, 0.0f, i, i);
            matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
            int i2 = this.animationState;
            matrix.postScale(f, f, i2 / 2.0f, i2 / 2.0f);
        }
    }

    /**
     * f is the target alpha, f2 the scale on both axes and f3 the icon scale. Each animator takes
     * its timing from animatorSetBuilder under its own key, and all of them play together.
     */
    public final AnimatorSet createVisibilityAnimator(AnimatorSetBuilder animatorSetBuilder, float f, float f2, float f3) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.fab, View.ALPHA, f);
        animatorSetBuilder.getTiming("opacity").apply(ofFloat);
        arrayList.add(ofFloat);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.fab, View.SCALE_X, f2);
        animatorSetBuilder.getTiming("scale").apply(ofFloat2);
        // On API 26 only, each scale animator gets an ArgbFloatEvaluator wrapping a FloatEvaluator
        // instead of the default evaluator.
        if (Build.VERSION.SDK_INT == 26) {
            ArgbFloatEvaluator argbFloatEvaluator = new ArgbFloatEvaluator();
            argbFloatEvaluator.evaluator = new FloatEvaluator();
            ofFloat2.setEvaluator(argbFloatEvaluator);
        }
        arrayList.add(ofFloat2);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.fab, View.SCALE_Y, f2);
        animatorSetBuilder.getTiming("scale").apply(ofFloat3);
        if (Build.VERSION.SDK_INT == 26) {
            ArgbFloatEvaluator argbFloatEvaluator2 = new ArgbFloatEvaluator();
            argbFloatEvaluator2.evaluator = new FloatEvaluator();
            ofFloat3.setEvaluator(argbFloatEvaluator2);
        }
        arrayList.add(ofFloat3);
        Matrix matrix = this.tmpMatrix;
        calculateIconMatrix(f3, matrix);
        // The target matrix is copied because tmpMatrix is scratch space, and later calls would
        // otherwise change this animator's end value.
        ObjectAnimator ofObject = ObjectAnimator.ofObject(this.fab, new FabIconMatrixProperty(), new MatrixEvaluator(this), new Matrix[]{new Matrix(matrix)});
        animatorSetBuilder.getTiming("iconScale").apply(ofObject);
        arrayList.add(ofObject);
        AnimatorUtils.playTogether(animatorSet, arrayList);
        return animatorSet;
    }

    /**
     * The compat inset is half the gap between maxImageSize and the view size. Shadow padding is
     * ceil(e) on the sides and ceil(1.5e) on top and bottom, where e is the elevation plus
     * hoveredFocusedTranslationZ. Each side takes the larger of the two values. Example: e of 8
     * with compat off gives 8 left and right and 12 top and bottom; a negative compat inset never
     * beats a non-negative shadow value.
     */
    public void getPadding(Rect rect) {
        int i;
        if (this.compatPaddingEnabled) {
            i = (this.maxImageSize - this.fab.getSizeDimension()) / 2;
        } else {
            i = 0;
        }
        float elevation = this.shadowPaddingEnabled ? getElevation() + this.hoveredFocusedTranslationZ : 0.0f;
        int ceil = (int) Math.ceil(elevation);
        int ceil2 = (int) Math.ceil(elevation * 1.5f);
        rect.set(Math.max(i, ceil), Math.max(i, ceil2), Math.max(i, ceil), Math.max(i, ceil2));
    }

    /**
     * Copies each view's vertical scale onto its bar's shape drawable, or 0 when the view is not
     * VISIBLE.
     */
    public final void syncScaleWithChildren() {
        ArrayList arrayList = this.motionListeners;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                MotionListenerEntry motionListenerEntry = (MotionListenerEntry) it.next();
                BottomAppBarHolder bottomAppBarHolder = motionListenerEntry.holder;
                // getClass here only forces a NullPointerException if the holder is null.
                bottomAppBarHolder.getClass();
                MaterialShapeDrawable materialShapeDrawable = bottomAppBarHolder.bottomAppBar.b;
                View view = motionListenerEntry.view;
                materialShapeDrawable.setScaleFactor(view.getVisibility() == 0 ? view.getScaleY() : 0.0f);
            }
        }
    }

    /**
     * Mirrors each view's translation into the bar's state, invalidating the shape drawable only
     * after a change. translationX goes to field m, and max(0, -translationY) goes through A.
     * Example: translationY of -10 gives 10, and +5 gives 0. Scale is then synced as in
     * syncScaleWithChildren.
     */
    public final void syncTranslationWithChildren() {
        ArrayList arrayList = this.motionListeners;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                MotionListenerEntry motionListenerEntry = (MotionListenerEntry) it.next();
                BottomAppBarHolder bottomAppBarHolder = motionListenerEntry.holder;
                bottomAppBarHolder.getClass();
                View view = motionListenerEntry.view;
                float translationX = view.getTranslationX();
                BottomAppBar bottomAppBar = bottomAppBarHolder.bottomAppBar;
                float f = BottomAppBar.e(bottomAppBar).m;
                MaterialShapeDrawable materialShapeDrawable = bottomAppBar.b;
                if (f != translationX) {
                    BottomAppBar.e(bottomAppBar).m = translationX;
                    materialShapeDrawable.invalidateSelf();
                }
                float max = Math.max(0.0f, -view.getTranslationY());
                if (BottomAppBar.e(bottomAppBar).l != max) {
                    BottomAppBar.e(bottomAppBar).A(max);
                    materialShapeDrawable.invalidateSelf();
                }
                materialShapeDrawable.setScaleFactor(view.getVisibility() == 0 ? view.getScaleY() : 0.0f);
            }
        }
    }

    /**
     * Does nothing until a ripple drawable exists; the color is converted by toRippleColor before
     * tinting.
     */
    public void setRippleColor(ColorStateList colorStateList) {
        Drawable drawable = this.rippleDrawable;
        if (drawable != null) {
            DrawableCompat.setTintList(drawable, ColorStateListUtils.toRippleColor(colorStateList));
        }
    }

    /**
     * The model is stored even when no drawable exists yet. Each drawable that does exist receives
     * it, and the shadow holder is then redrawn.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        MaterialShapeDrawable materialShapeDrawable = this.shapeDrawable;
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }
        Drawable drawable = this.rippleDrawable;
        if (drawable instanceof ShapeAppearanceDrawable) {
            ((ShapeAppearanceDrawable) drawable).setShapeAppearanceModel(shapeAppearanceModel);
        }
        DrawableHolder drawableHolder = this.shadowDrawable;
        if (drawableHolder != null) {
            drawableHolder.shapeModel = shapeAppearanceModel;
            drawableHolder.invalidateSelf();
        }
    }

    /**
     * Computes the padding into tmpRect and installs the background, wrapping it in an
     * InsetDrawable only when shouldAddPadding is true. It then records the rect in the view's
     * field l and sets each side of the view's padding to the rect plus the view's field i.
     * Example: rect (8,12,8,12) with i of 4 gives padding (12,16,12,16).
     */
    public final void updatePadding() {
        Rect rect = this.tmpRect;
        getPadding(rect);
        // Throws if contentBackground was never set, so the background must be created before this
        // call.
        Preconditions.checkNotNull(this.contentBackground, "Didn't initialize content background");
        if (shouldAddPadding()) {
            InsetDrawable insetDrawable = new InsetDrawable(this.contentBackground, rect.left, rect.top, rect.right, rect.bottom);
            FloatingActionButton.b((FloatingActionButton) this.shadowViewDelegate.view, insetDrawable);
        } else {
            LayerDrawable layerDrawable = this.contentBackground;
            if (layerDrawable != null) {
                CacheManager cacheManager = this.shadowViewDelegate;
                FloatingActionButton.b((FloatingActionButton) cacheManager.view, layerDrawable);
            } else {
                this.shadowViewDelegate.getClass();
            }
        }
        CacheManager cacheManager2 = this.shadowViewDelegate;
        int i = rect.left;
        int i2 = rect.top;
        int i3 = rect.right;
        int i4 = rect.bottom;
        FloatingActionButton floatingActionButton = (FloatingActionButton) cacheManager2.view;
        floatingActionButton.l.set(i, i2, i3, i4);
        int i5 = floatingActionButton.i;
        floatingActionButton.setPadding(i + i5, i2 + i5, i3 + i5, i4 + i5);
    }

    /**
     * The resting elevation read by getPadding; each subclass defines it.
     */
    public abstract float getElevation();

    public abstract void setBackgroundTint(ColorStateList colorStateList, PorterDuff.Mode mode, ColorStateList colorStateList2, int i);

    public abstract void onCompatShadowChanged();

    public abstract void onElevationsChanged();

    public abstract void onStateChanged(int[] iArr);

    public abstract void setElevations(float f, float f2, float f3);

    /**
     * Decides whether updatePadding wraps the background in an InsetDrawable.
     */
    public abstract boolean shouldAddPadding();

    public abstract void onPreDraw();
}
