/*
 * Exposes an IndicatorDrawable's indicatorFraction to dynamic animations scaled by 10000, so a
 * fraction of 0.25 reads as 2500 and setting 2500 stores 0.25.
 */
package unnamed;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class ScaleFloatProperty extends FloatPropertyCompat
{
    @Override
    public final float getValue(Object obj)
    {
        return ((IndicatorDrawable) obj).indicatorFraction * 10000F;
    }

    @Override
    public final void setValue(Object obj, float f)
    {
        IndicatorDrawable drawable = (IndicatorDrawable) obj;
        drawable.indicatorFraction = f / 10000F;
        // Invalidating makes the drawable redraw with the new fraction.
        drawable.invalidateSelf();
    }

    public ScaleFloatProperty(String s)
    {
        super(s);
    }
}
