package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Holds the paints and colors used to draw a shadow.
 */
public final class ShadowDrawer {

  // The stop position for the middle color. Must be a value between 0 and 1.
  private static final float START_TO_MID_POINT = 0.5f;

  // Shadow colors for the outer shadow shader. Must have 3 colors.
  public static final int[] shadowColors = new int[3];

  // Shadow color positions for the outer shadow shader. Must have 3 values and match the number of
  // shadowColors.
  public static final float[] shadowPositions = {0.0f, START_TO_MID_POINT, 1f};

  // Shadow colors for the inner shadow shader. Must have 4 colors.
  public static final int[] edgeColors = new int[4];

  // Shadow color positions for the inner shadow shader. Must have 4 values and match the number of
  // edgeColors and in edgePositions must have values
  // [0] 0.0
  // [1] equal to [0]
  public static final float[] edgePositions = {0.0f, 0.0f, START_TO_MID_POINT, 1f};

  // The shadow path for the corner.
  public final Path path = new Path();

  // Transparent paint.
  public final Paint clearPaint = new Paint();

  // Filled, dithered paint.
  public final Paint cornerPaint;

  // Copy of cornerPaint.
  public final Paint edgePaint;
  /**
   * Its color is set by applyShadowColor to the strong shadow color.
   */
  public final Paint strokePaint = new Paint();

  /**
   * These hold full colors with the alpha replaced, not bare alpha values.
   */
  public int alphaNone;
  public int alphaMedium;
  public int alphaStrong;

  public ShadowDrawer() {

    // Safe before the other paints exist, because it only touches strokePaint, which the field
    // initializer has already created.
    applyShadowColor(Color.BLACK);

    clearPaint.setColor(Color.TRANSPARENT);

    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);

    // Copied after the fill style is set, so it also fills and dithers. Later changes to either
    // paint do not affect the other.
    edgePaint = new Paint(cornerPaint);
  }

  /**
   * Derives the strong, medium and transparent shadow colors and applies the strong one to the
   * stroke paint.
   */
  public final void applyShadowColor(int shadowColor) {
    // Keeps the RGB and replaces the alpha. For black, alpha 68 gives 0x44000000, alpha 20 gives
    // 0x14000000 and alpha 0 gives 0x00000000. Only strokePaint is updated.
    alphaStrong = ColorUtils.setAlphaComponent(shadowColor, 68);
    alphaMedium = ColorUtils.setAlphaComponent(shadowColor, 20);
    alphaNone = ColorUtils.setAlphaComponent(shadowColor, 0);

    strokePaint.setColor(alphaStrong);
  }
}
