/*
 * Maps each DiagnoseCheckType constant's ordinal to a case number from 1 to 7, so a switch over
 * the enum can look up its case through this array.
 */
package unnamed;

import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;

public abstract class DiagnoseCheckTypeMapping {

    /**
     * The array is sized from values().length when the class loads. Entries for constants not set
     * below stay 0.
     */
    public static final int[] $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType = new int[DiagnoseCheckType.values().length];

    static {
        // Each assignment has its own try, so a constant that is absent at run time raises
        // NoSuchFieldError for that entry only and leaves its slot at 0. For example, if NET_CHECK
        // has ordinal k, then array[k] becomes 1.
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.NET_CHECK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.VPN_CHECK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.DNS_SELFCHECK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.ACCESS_SELFCHECK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.PROXY_CHECK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.PUBLIC_NETWORK_CHECK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bytedance$topgo$base$diagnose$DiagnoseCheckType[DiagnoseCheckType.PRIVATE_NETWORK_CHECK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
