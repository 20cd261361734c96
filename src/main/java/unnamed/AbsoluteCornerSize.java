/*
 * Corner size that is a fixed number. It returns that number unchanged for any rectangle it is
 * given, and its equality and hash depend only on that number.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float f) {
        this.size = f;
    }

    @Override // unnamed.CornerSize
    public final float getCornerSize(RectF rectF) {
        return this.size;
    }

    /**
     * Two instances are equal when their sizes compare equal with ==.
     */
    public final boolean equals(Object o) {
        return this == o || ((o instanceof AbsoluteCornerSize) && this.size == ((AbsoluteCornerSize) o).size);
    }

    public final int hashCode() {
        Object[] objArr = {Float.valueOf(this.size)};
        return Arrays.hashCode(objArr);
    }
}
