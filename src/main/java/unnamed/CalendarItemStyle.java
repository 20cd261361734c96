/*
 * Holds the fill, text and stroke colors, the stroke width, the corner shape and the insets for a
 * calendar day cell. fromStyle reads them from a style resource, and applyTo turns them into a
 * view background and text color. The constructor rejects negative insets and fromStyle rejects a
 * zero style id. applyTo builds new drawables on each call, so several views can share one style
 * object.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;

import com.google.android.material.R$styleable;

public final class CalendarItemStyle {
    public final ColorStateList fillColor;
    public final Rect insets;
    public final ShapeAppearanceModel shapeModel;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ColorStateList textColor;

    public CalendarItemStyle(ColorStateList backgroundColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeAppearanceModel shapeAppearanceModel, Rect insets) {
        // Each inset must be zero or more; checkArgumentNonnegative throws
        // IllegalArgumentException otherwise, before any field is set.
        Preconditions.checkArgumentNonnegative(insets.left);
        Preconditions.checkArgumentNonnegative(insets.top);
        Preconditions.checkArgumentNonnegative(insets.right);
        Preconditions.checkArgumentNonnegative(insets.bottom);
        this.insets = insets;
        this.textColor = textColor;
        this.fillColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeModel = shapeAppearanceModel;
    }

    public static CalendarItemStyle fromStyle(Context context, int styleResId) {
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, R$styleable.MaterialCalendarItem);
        // Missing inset attributes fall back to 0 pixels, and so does the stroke width below.
        Rect rect = new Rect(obtainStyledAttributes.getDimensionPixelOffset(R$styleable.MaterialCalendarItem_android_insetLeft, 0), obtainStyledAttributes.getDimensionPixelOffset(R$styleable.MaterialCalendarItem_android_insetTop, 0), obtainStyledAttributes.getDimensionPixelOffset(R$styleable.MaterialCalendarItem_android_insetRight, 0), obtainStyledAttributes.getDimensionPixelOffset(R$styleable.MaterialCalendarItem_android_insetBottom, 0));
        ColorStateList backgroundColor = ColorResolver.getColorStateList(context, obtainStyledAttributes, R$styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = ColorResolver.getColorStateList(context, obtainStyledAttributes, R$styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = ColorResolver.getColorStateList(context, obtainStyledAttributes, R$styleable.MaterialCalendarItem_itemStrokeColor);
        int strokeWidth = obtainStyledAttributes.getDimensionPixelSize(R$styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        // Both shape resource ids default to 0, and corners not set by them get an absolute size
        // of 0.
        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendarItem_itemShapeAppearance, 0), obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0), new AbsoluteCornerSize(0)).build();
        // Recycling hands the TypedArray back to the system, so it must follow the last attribute
        // read.
        obtainStyledAttributes.recycle();
        return new CalendarItemStyle(backgroundColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, rect);
    }

    public final void applyTo(TextView textView) {
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable();
        MaterialShapeDrawable borderDrawable = new MaterialShapeDrawable();
        backgroundDrawable.setShapeAppearanceModel(this.shapeModel);
        borderDrawable.setShapeAppearanceModel(this.shapeModel);
        backgroundDrawable.setFillColor(this.fillColor);
        float strokeWidth = this.strokeWidth;
        // The width is written straight into the drawable state instead of going through a setter,
        // so invalidateSelf is needed for the drawable to redraw with it.
        backgroundDrawable.drawableState.strokeWidth = strokeWidth;
        backgroundDrawable.invalidateSelf();
        backgroundDrawable.setStrokeColor(this.strokeColor);
        textView.setTextColor(this.textColor);
        // The ripple uses the text color at alpha 30 of 255. The filled shape is its content, and
        // the second, unfilled shape with the same outline is the mask that bounds the ripple.
        RippleDrawable drawable = new RippleDrawable(this.textColor.withAlpha(30), backgroundDrawable, borderDrawable);
        Rect insets = this.insets;
        // The inset wrapper keeps the configured gaps between the view's edges and the drawn
        // shape.
        ViewCompat.setBackground(textView, new InsetDrawable(drawable, insets.left, insets.top, insets.right, insets.bottom));
    }
}
