/*
 * Paint whose variant 0 clamps setAlpha input and ignores setTextLocales, while other variants
 * pass both straight to Paint. The two constructors without a variant argument always use variant
 * 0, and the Xfermode one also sets flag 1, anti-aliasing.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class VariantPaint extends Paint
{
    public final int variant;

    @Override
    public void setAlpha(int a)
    {
        switch (this.variant)
        {
            case 0:
            {
                // alpha is clamped to 0..255
                if (Build.VERSION.SDK_INT < 30)
                {
                    int color = getColor();
                    // Below API 30 the alpha is written into the color's top byte and RGB is kept:
                    // a = 64 on 0x80FF0000 gives 0x40FF0000, and a = 300 becomes 255.
                    setColor(Math.max(0, Math.min(255, a)) << 24 | color & 0xFFFFFF);
                }
                else
                {
                    super.setAlpha(Math.max(0, Math.min(255, a)));
                }
                break;
            }
            default:
            {
                super.setAlpha(a);
                break;
            }
        }
    }

    @Override
    public void setTextLocales(LocaleList locales)
    {
        switch (this.variant)
        {
            case 0:
            {
                break;
            }
            default:
            {
                super.setTextLocales(locales);
                break;
            }
        }
    }

    private final void ignoreLocales(LocaleList locales)
    {
    }

    public VariantPaint(PorterDuff.Mode xferFlags)
    {
        super(1);
        this.variant = 0;
        setXfermode(new PorterDuffXfermode(xferFlags));
    }

    public VariantPaint()
    {
        super();
        this.variant = 0;
    }

    public VariantPaint(int flags, int variant)
    {
        super(flags);
        this.variant = variant;
    }
}
