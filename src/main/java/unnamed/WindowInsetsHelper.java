/*
 * Static wrappers around WindowInsetsController appearance flags and per-type WindowInsets.Builder
 * settings. setSystemBarsAppearance(appearance, mask) sets only the bits named in mask, taking
 * their values from appearance.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void applyLightStatusBars(WindowInsetsController windowInsetsController) {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS, so value 8 under mask 8 turns light status bars on.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        // 16 is APPEARANCE_LIGHT_NAVIGATION_BARS, so value 0 under mask 16 turns that flag off and
        // leaves the other bits alone.
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        // Mask 0 selects no bits, so this call leaves the appearance as it was.
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    /**
     * i is a WindowInsets.Type bit mask that selects which inset types receive the given insets.
     */
    public static void setInsets(android.view.WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    public static void setInsetsIgnoringVisibility(android.view.WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsetsIgnoringVisibility(i, insets);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void setVisible(android.view.WindowInsets.Builder builder, int i, boolean z) {
        builder.setVisible(i, z);
    }
}
