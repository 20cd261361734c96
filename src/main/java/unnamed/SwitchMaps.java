/*
 * Lookup tables that turn enum ordinals into fixed case numbers for switch statements over Glide's
 * EncodeStrategy and the DecodeStage and DecodeRunReason enums. A switch reads
 * table[constant.ordinal()] and branches on the stored number, so these numbers stay the same even
 * if an enum is reordered.
 */
package unnamed;

import com.bumptech.glide.load.EncodeStrategy;

public abstract class SwitchMaps {
    /**
     * Each array is sized from values().length, so any constant not assigned below keeps the value
     * 0.
     */
    public static final int[] $SwitchMap$com$bumptech$glide$load$EncodeStrategy = new int[EncodeStrategy.values().length];
    public static final int[] $SwitchMap$unnamed$DecodeStage;
    public static final int[] $SwitchMap$unnamed$DecodeRunReason;

    static {
        // NoSuchFieldError is caught and ignored, so the table still builds if a constant is
        // missing from the enum at run time; that entry then stays 0.
        try {
            $SwitchMap$com$bumptech$glide$load$EncodeStrategy[EncodeStrategy.SOURCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bumptech$glide$load$EncodeStrategy[EncodeStrategy.TRANSFORMED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DecodeStage = new int[DecodeStage.values().length];
        try {
            $SwitchMap$unnamed$DecodeStage[DecodeStage.RESOURCE_CACHE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DecodeStage[DecodeStage.DATA_CACHE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DecodeStage[DecodeStage.SOURCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DecodeStage[DecodeStage.FINISHED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // INITIALIZE is numbered 5, last here, whatever its ordinal in DecodeStage.
            $SwitchMap$unnamed$DecodeStage[DecodeStage.INITIALIZE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DecodeRunReason = new int[DecodeRunReason.values().length];
        try {
            $SwitchMap$unnamed$DecodeRunReason[DecodeRunReason.INITIALIZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DecodeRunReason[DecodeRunReason.SWITCH_TO_SOURCE_SERVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DecodeRunReason[DecodeRunReason.DECODE_DATA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
