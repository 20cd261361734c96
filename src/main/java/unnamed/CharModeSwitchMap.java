/*
 * Maps each CharMode ordinal to a case number from 1 to 6 for switches over CharMode; the table is
 * filled once when the class initializes.
 */
package unnamed;

/** Ordinal lookup table used by switches over {@link CharMode}. */
public abstract class CharModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$CharMode = new int[CharMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time throws
        // NoSuchFieldError, is skipped, and leaves its slot 0.
        try {
            $SwitchMap$unnamed$CharMode[CharMode.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharMode[CharMode.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharMode[CharMode.MIXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharMode[CharMode.PUNCT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharMode[CharMode.ALPHA_SHIFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharMode[CharMode.PUNCT_SHIFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
