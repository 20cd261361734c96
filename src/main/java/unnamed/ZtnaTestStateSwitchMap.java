/*
 * Maps each ZtnaNodeTestState ordinal to a case number from 1 to 5 for switches over that enum,
 * built once at class initialization.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState;

/** Ordinal lookup table used by switches over {@link ZtnaNodeTestState}. */
public abstract class ZtnaTestStateSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$topgo$base$vpn$ztna$ZtnaNodeTestState;

    static {
        // Filled in a local array and published to the final field only after every entry is
        // tried; a constant missing at run time is skipped and leaves its slot 0.
        int[] map = new int[ZtnaNodeTestState.values().length];
        try {
            map[ZtnaNodeTestState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ZtnaNodeTestState.NOT_TESTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ZtnaNodeTestState.TESTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ZtnaNodeTestState.TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ZtnaNodeTestState.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bytedance$topgo$base$vpn$ztna$ZtnaNodeTestState = map;
    }
}
