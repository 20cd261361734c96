/*
 * Returns true when Build.MANUFACTURER, lowercased with the English locale, equals either of two
 * fixed names.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class BrandUtil {
    public static boolean isLgeOrSamsung() {
        String str = Build.MANUFACTURER;
        return str.toLowerCase(Locale.ENGLISH).equals("lge") ||
            str.toLowerCase(Locale.ENGLISH).equals("samsung");
    }
}
