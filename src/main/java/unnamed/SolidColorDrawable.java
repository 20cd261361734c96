/*
 * Abstract Drawable that holds one filled, anti-aliased Paint with a default color. Alpha, color
 * and color filter are all set on that shared paint for subclasses to draw with.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class SolidColorDrawable extends Drawable {

    public final Paint paint = new Paint();

    public SolidColorDrawable() {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-5592406);
    }

    public final void setPaintColor(int color) {
        // setColor also replaces alpha, so a setAlpha made earlier is lost; call setAlpha after
        // this to keep it.
        this.paint.setColor(color);
    }

    @Override
    public final int getOpacity() {
        // Fixed value, whatever the paint's alpha.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
