/*
 * Builds and maintains the drawables behind a MaterialCardView: a background shape, a content
 * shape, a lazily made ripple, and a checked-icon layer, all on one ShapeAppearanceModel. The
 * constructor folds the card's corner radius attribute into that model and applies it through
 * setShapeAppearance, which later shape changes should also use so every owned shape stays in
 * sync. The padding and inset methods work out how far content must sit in from the corners from
 * each corner's treatment and size. refreshBackground then wraps the background and foreground in
 * those insets and hands them to the card.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.R$id;
import com.google.android.material.R$style;
import com.google.android.material.R$styleable;
import com.google.android.material.card.MaterialCardView;

public final class MaterialCardViewHelper {
    public final MaterialCardView cardView;
    public final Rect contentPadding;
    public final MaterialShapeDrawable backgroundShape;
    public final MaterialShapeDrawable contentShape;
    public Drawable foregroundDrawable;
    public Drawable checkedIcon;
    public ColorStateList rippleColor;
    public ShapeAppearanceModel shapeAppearance;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public boolean backgroundSet;
    public boolean checkable;
    public LayerDrawable checkedLayer;
    public int checkedIconSize;
    public int checkedIconMargin;
    /**
     * Used as 1 - cos 45°, about 0.293: the fraction of a radius by which an arc's 45° point lies
     * inside the square corner.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));
    public static final int[] CHECKED_STATE_SET = new int[]{16842912};
    public RippleDrawable rippleDrawable;
    public MaterialShapeDrawable rippleShape;
    public ColorStateList checkedIconTint;

    /**
     * Arc corners give (1 - cos 45°) × size, e.g. size 16 gives about 4.69; rounded-corner
     * treatments give half the size; any other treatment, including null, gives 0.
     */
    public static float cornerEdgeInset(CornerTreatment corner, float size) {
        return corner instanceof CornerArcTreatment ? (float) ((1.0D - COS_45) * size) : (corner instanceof RoundedCornerTreatment ? size / (float) 2 : (float) 0);
    }

    /**
     * True only when the card prevents corner overlap, uses compat padding, and the background is
     * a round rect for its current bounds.
     */
    public final boolean shouldApplyCornerPadding() {
        MaterialShapeDrawable background = this.backgroundShape;
        return this.cardView.getPreventCornerOverlap()
                && background.drawableState.shapeAppearance.isRoundRect(background.getBoundsAsRectF())
                && this.cardView.getUseCompatPadding();
    }

    /**
     * Takes the largest inset over all four corners, each measured against the background's
     * current bounds, so the result follows the bounds.
     */
    public final float maxCornerInset() {
        ShapeAppearanceModel shape = this.shapeAppearance;
        MaterialShapeDrawable background = this.backgroundShape;
        float inset = cornerEdgeInset(shape.topLeftCorner, background.getTopLeftCornerSize());
        inset = Math.max(inset, cornerEdgeInset(shape.topRightCorner,
                background.drawableState.shapeAppearance.topRightCornerSize.getCornerSize(background.getBoundsAsRectF())));
        float bottomRight = cornerEdgeInset(shape.bottomRightCorner,
                background.drawableState.shapeAppearance.bottomRightCornerSize.getCornerSize(background.getBoundsAsRectF()));
        float bottomLeft = cornerEdgeInset(shape.bottomLeftCorner,
                background.drawableState.shapeAppearance.bottomLeftCornerSize.getCornerSize(background.getBoundsAsRectF()));
        return Math.max(inset, Math.max(bottomRight, bottomLeft));
    }

    /**
     * Built once and cached. The layer stacks ripple, content shape and checked-state icon; index
     * 2 gets an id so setCheckedIcon can swap that layer later.
     */
    public final LayerDrawable buildCheckedLayer() {
        if (this.rippleDrawable == null) {
            MaterialShapeDrawable shape = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleShape = shape;
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
        }

        if (this.checkedLayer == null) {
            StateListDrawable checkedState = new StateListDrawable();
            Drawable icon = this.checkedIcon;
            if (icon != null) {
                checkedState.addState(CHECKED_STATE_SET, icon);
            }

            Drawable[] layers = new Drawable[]{this.rippleDrawable, this.contentShape, checkedState};
            this.checkedLayer = new LayerDrawable(layers);
            this.checkedLayer.setId(2, R$id.mtrl_card_checked_layer_id);
        }

        return this.checkedLayer;
    }

    public final void updateContentPadding() {
        int cornerFlag = 0;
        // cornerFlag is 1 only when overlap is prevented and the shape is not a round rect; a
        // round rect also needs compat padding, through shouldApplyCornerPadding, to get the
        // inset.
        if (this.cardView.getPreventCornerOverlap()) {
            MaterialShapeDrawable background = this.backgroundShape;
            if (!background.drawableState.shapeAppearance.isRoundRect(background.getBoundsAsRectF())) {
                cornerFlag = 1;
            } else {
                cornerFlag = 0;
            }
        }

        float inset;
        if (cornerFlag != 0 || this.shouldApplyCornerPadding()) {
            inset = this.maxCornerInset();
        } else {
            inset = 0.0F;
        }

        float radiusInset = 0.0F;
        // With both flags on, radius × (1 - cos 45°) comes off the inset; e.g. inset 4.69 and
        // radius 8 give 4.69 - 2.34, which the int cast truncates to 2.
        if (this.cardView.getPreventCornerOverlap()) {
            if (this.cardView.getUseCompatPadding()) {
                radiusInset = (float) ((double) this.cardView.getCardViewRadius() * (1.0D - COS_45));
            } else {
                radiusInset = 0.0F;
            }
        }

        int padding = (int) (inset - radiusInset);
        MaterialCardView card = this.cardView;
        Rect content = this.contentPadding;
        card.f(padding + content.left, padding + content.top, padding + content.right, padding + content.bottom);
    }

    public final InsetCardDrawable wrapInset(Drawable drawable) {
        int horizontalInset;
        int verticalInset;
        if (this.cardView.getUseCompatPadding()) {
            // Vertical is 1.5 × max elevation and horizontal 1 ×, each plus the corner inset when
            // shouldApplyCornerPadding holds, rounded up; elevation 4 with no corner inset gives 6
            // and 4.
            verticalInset = (int) Math.ceil((double) (this.cardView.getMaxCardElevation() * 1.5F + (this.shouldApplyCornerPadding() ? this.maxCornerInset() : 0.0F)));
            horizontalInset = (int) Math.ceil((double) (this.cardView.getMaxCardElevation() + (this.shouldApplyCornerPadding() ? this.maxCornerInset() : 0.0F)));
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }

        return new InsetCardDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    public final void refreshBackground() {
        boolean set = this.backgroundSet;
        // Once backgroundSet is true, only the foreground is rewrapped.
        if (!set) {
            MaterialCardView card = this.cardView;
            MaterialShapeDrawable background = this.backgroundShape;
            card.setBackgroundInternal(this.wrapInset(background));
        }

        this.cardView.setForeground(this.wrapInset(this.foregroundDrawable));
    }

    /**
     * The icon is stored mutated, wrapped and tinted with checkedIconTint (null stays null); an
     * existing checked layer gets a fresh state list, and an unbuilt one picks the icon up in
     * buildCheckedLayer.
     */
    public final void setCheckedIcon(Drawable icon) {
        this.checkedIcon = icon;
        Drawable wrapped = icon;
        if (icon != null) {
            wrapped = DrawableCompat.wrap(icon.mutate());
            this.checkedIcon = wrapped;
            DrawableCompat.setTintList(wrapped, this.checkedIconTint);
        }

        LayerDrawable layer = this.checkedLayer;
        if (layer != null) {
            StateListDrawable checkedState = new StateListDrawable();
            Drawable current = this.checkedIcon;
            if (current != null) {
                checkedState.addState(CHECKED_STATE_SET, current);
            }

            this.checkedLayer.setDrawableByLayerId(R$id.mtrl_card_checked_layer_id, checkedState);
        }

    }

    public final void setShapeAppearance(ShapeAppearanceModel model) {
        this.shapeAppearance = model;
        this.backgroundShape.setShapeAppearanceModel(model);
        MaterialShapeDrawable background = this.backgroundShape;
        boolean notRound;
        if (!background.drawableState.shapeAppearance.isRoundRect(background.getBoundsAsRectF())) {
            notRound = true;
        } else {
            notRound = false;
        }

        // Recomputed against the background's current bounds whenever the model changes.
        background.nonRoundRect = notRound;
        MaterialShapeDrawable shape = this.contentShape;
        if (shape != null) {
            shape.setShapeAppearanceModel(model);
        }

        shape = this.rippleShape;
        if (shape != null) {
            shape.setShapeAppearanceModel(model);
        }

    }

    public MaterialCardViewHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr) {
        int defStyleRes = MaterialCardView.h;
        this.contentPadding = new Rect();
        this.backgroundSet = false;
        this.cardView = card;
        Context context = card.getContext();
        this.backgroundShape = new MaterialShapeDrawable(context, attrs, defStyleAttr, defStyleRes);
        MaterialShapeDrawable background = this.backgroundShape;
        background.initializeElevationOverlay(card.getContext());
        background.initializeShape();
        ShapeAppearanceModel model = background.drawableState.shapeAppearance;
        ShapeBuilder builder = model.toBuilder();
        Context themedContext = card.getContext();
        TypedArray attributes = themedContext.obtainStyledAttributes(attrs, R$styleable.CardView, defStyleAttr, R$style.CardView);
        int cornerRadiusAttr = R$styleable.CardView_cardCornerRadius;
        // When present, the radius overrides all four corner sizes of the model read from the
        // background.
        if (attributes.hasValue(cornerRadiusAttr)) {
            float cornerRadius = attributes.getDimension(cornerRadiusAttr, 0.0F);
            builder.setAllCornerSizes(cornerRadius);
        }

        // Created before setShapeAppearance so the built model reaches it as well.
        this.contentShape = new MaterialShapeDrawable();
        this.setShapeAppearance(builder.build());
        attributes.recycle();
    }
}
