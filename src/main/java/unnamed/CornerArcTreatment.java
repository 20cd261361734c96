/*
 * Draws a corner on a ShapePath through two calls. Both use a start angle of 180 and a sweep of
 * 90, and both are sized from the corner size (angle) times interpolation.
 */
package unnamed;

/** Corner treatment that draws a rounded corner. */
public final class CornerArcTreatment extends CornerTreatment {

  @Override
  public final void l(
      ShapePath shapePath, float angle, float interpolation) {
    shapePath.e(
        0f, interpolation * angle, 180f, 180f - 90f);

    // The second call gets twice the scaled size for both width and height: angle 10 and
    // interpolation 0.5 give 10.
    float controlPointFactor = 2f * interpolation * angle;
    shapePath.a(
        0f, 0f, controlPointFactor, controlPointFactor, 180f, 180f - 90f);
  }
}
