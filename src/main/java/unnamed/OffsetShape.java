/*
 * Equality and hashing cover both the wrapped shape and the offset, after the constructor has
 * flattened any nested offsets.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** A {@link CornerSize} implementation that wraps another {@link CornerSize} and adds an offset. */
public final class OffsetShape implements CornerSize {
  public final CornerSize shape;
  public final float offset;

  public OffsetShape(float offset, CornerSize shape) {
    // Flattens nesting, e.g. wrapping OffsetShape(2, s) with offset 3 stores s with offset 5, so
    // the stored shape is never itself an OffsetShape.
    while (shape instanceof OffsetShape) {
      offset += ((OffsetShape) shape).offset;
      shape = ((OffsetShape) shape).shape;
    }

    this.shape = shape;
    this.offset = offset;
  }

  @Override
  public final float getValue(RectF bounds) {
    // Clamped at zero, so a base of 4 with offset -6 yields 0, not -2.
    return Math.max(0, shape.getValue(bounds) + offset);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof OffsetShape)) {
      return false;
    }

    OffsetShape other = (OffsetShape) o;

    return shape.equals(other.shape) && (offset == other.offset);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {shape, Float.valueOf(offset)});
  }
}
