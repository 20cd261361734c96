/*
 * Maps each CharMode constant's ordinal to a fixed case number (UPPER 1, LOWER 2, MIXED 3, PUNCT
 * 4, DIGIT 5), so a switch over CharMode can dispatch on stable integers.
 */
package unnamed;

public abstract class CharTypeSwitchMap {
    /**
     * Sized from CharMode.values(), so every ordinal has a slot. A slot that is not assigned below
     * stays 0.
     */
    public static final int[] $SwitchMap$unnamed$CharMode = new int[CharMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time, which raises
        // NoSuchFieldError, leaves only its own slot at 0.
        try {
            $SwitchMap$unnamed$CharMode[CharMode.UPPER.ordinal()] = 1;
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
            $SwitchMap$unnamed$CharMode[CharMode.DIGIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
