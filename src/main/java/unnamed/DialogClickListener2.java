/*
 * One dialog click listener class serves several dialogs. The kind value picks the action, and
 * target is cast to the type that action needs, so a target of the wrong type throws
 * ClassCastException on click. Kind 6, or any value outside 0 to 5, falls through to the wired-LAN
 * password reset.
 */
package unnamed;

import android.content.DialogInterface;

import com.bytedance.topgo.activity.ActivateActivity;
import com.bytedance.topgo.activity.MainActivity;
import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.activity.WiredLanActivity;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment;
import com.bytedance.topgo.fragment.LoginBaseAccountFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener2 implements android.content.DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogClickListener2(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((ActivateActivity) this.target).onScanDialogConfirm(dialogInterface, i);
                return;
            case 1:
                // For kinds 1 and 2, Intrinsics.checkNotNullParameter throws if the dialog
                // interface is null, before any action runs.
                Intrinsics.checkNotNullParameter(dialogInterface, "<unused var>");
                ((EmployeeWifiPwdFragment) this.target).getViewModel().resetEmployeePassword();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(dialogInterface, "<unused var>");
                ((LoginBaseAccountFragment) this.target).getClass();
                // Cache files are cleared before the app starts over.
                AppPrefs.getInstance().clearCacheFiles();
                // The getClass call on the target above throws NullPointerException when target is
                // null, so in that case neither the cache clear nor the restart runs. Otherwise
                // the target is not used.
                CoroutineBuilders.restartApp(true);
                return;
            case 3:
                MainActivity.onMainDialogClick((MainActivity) this.target, dialogInterface, i);
                return;
            case 4:
                // For kind 4 the target is a VpnSettingBean rather than an activity, and it goes
                // straight to the MainActivity static handler.
                MainActivity.onVpnSettingDialogClick((VpnSettingBean) this.target, dialogInterface, i);
                return;
            case 5:
                ScannerNativeActivity.onPermissionSettingsClick((ScannerNativeActivity) this.target, dialogInterface, i);
                return;
            default:
                ((WiredLanActivity) this.target).getMViewModel().resetWiredPassword();
                return;
        }
    }
}
