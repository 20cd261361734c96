/*
 * Static wrappers that create a platform WindowInsets.Builder, either empty or copied from
 * existing insets, and set its cutout and inset values. Each wrapper forwards directly to the
 * matching builder method.
 */
package unnamed;

import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static android.view.WindowInsets.Builder createBuilder() {
        return new android.view.WindowInsets.Builder();
    }

    /**
     * Starts from the given insets, so only the values set afterward differ from them.
     */
    public static android.view.WindowInsets.Builder createBuilderFrom(WindowInsets windowInsets) {
        return new android.view.WindowInsets.Builder(windowInsets);
    }

    public static void setDisplayCutout(android.view.WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    public static void setMandatorySystemGestureInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setStableInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemGestureInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    /**
     * Forwards to setSystemWindowInsets, the builder's name for system window insets.
     */
    public static void setSystemInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setTappableElementInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
