/*
 * Holds an onDialogClick hook whose body does nothing with the listener it receives.
 */
package unnamed;

import com.bytedance.topgo.fragment.GuestWifiDialogFragment;

public abstract class DialogClickUtils {
    public static void onDialogClick(GuestWifiDialogFragment.DialogListener dismissListener) {
    }
}
