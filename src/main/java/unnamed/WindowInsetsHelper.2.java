package unnamed;

import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void applyLightStatusBars(WindowInsetsController windowInsetsController) {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS; passing it as both value and mask changes only that
        // flag.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
