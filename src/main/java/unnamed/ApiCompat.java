/*
 * Static wrappers that forward to platform APIs for SDK extension versions, window-insets
 * animations and keystore key generation, plus noOp, which does nothing.
 */
package unnamed;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class ApiCompat {
    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static WindowInsetsAnimation createAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    /**
     * Under the platform API the first argument is a timeout in seconds, so authentication stays
     * valid for 5 seconds. The second argument is a bitmask of allowed authentication types.
     */
    public static void configureAuthValidity(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(5, 3);
    }
}
