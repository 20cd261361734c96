/*
 * Lookup table that turns each encodation mode's ordinal into a case number from 1 to 6, so a
 * switch stays correct even if the enum's declaration order changes.
 */
package unnamed;

public abstract class EncodationModeSwitchMap {
    /**
     * Sized from the enum when the class loads; any mode not listed here keeps 0.
     */
    public static final int[] $SwitchMap$unnamed$EncodationMode = new int[EncodationMode.values().length];

    static {
        // Each entry has its own try, so a constant missing at runtime raises NoSuchFieldError and
        // leaves only that slot at 0.
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.C40_ENCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.TEXT_ENCODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.ANSIX12_ENCODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.EDIFACT_ENCODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.BASE256_ENCODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodationMode[EncodationMode.ECI_ENCODE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
