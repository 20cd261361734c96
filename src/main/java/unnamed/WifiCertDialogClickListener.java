/*
 * Dialog button handler for EmployeeWifiCertFragment, with the type fixed at construction picking
 * the action. Type 0 connects to the network named in tvWifiName. Type 1 retries configuration.
 * Type 2 requests location permission. Any other type connects to the selected SSID if it has a
 * name. The index of the pressed button is never read.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment;
import kotlin.jvm.internal.Intrinsics;

public final class WifiCertDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final EmployeeWifiCertFragment fragment;

    public WifiCertDialogClickListener(EmployeeWifiCertFragment employeeWifiCertFragment, int i) {
        this.type = i;
        this.fragment = employeeWifiCertFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                EmployeeWifiCertFragment employeeWifiCertFragment = this.fragment;
                FragmentEmployeeWifiCertBinding fragmentBinding = employeeWifiCertFragment.mBinding;
                if (fragmentBinding != null) {
                    // connectWifi runs before cancel and uses the name text currently shown in the
                    // binding.
                    employeeWifiCertFragment.connectWifi(((AppCompatTextView) fragmentBinding.tvWifiName).getText().toString());
                    dialog.cancel();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            case 1:
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.cancel();
                EmployeeWifiCertFragment employeeWifiCertFragment2 = this.fragment;
                // The stored config-success flag is cleared before onConfigButtonClicked runs.
                employeeWifiCertFragment2.getCertStore().setConfigSuccess(false);
                employeeWifiCertFragment2.onConfigButtonClicked();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(dialog, "<unused var>");
                // This branch does not cancel the dialog; it only hands a CacheManager built from
                // the fragment and 20 to requestLocationPermission.
                this.fragment.requestLocationPermission(new CacheManager(this.fragment, 20));
                return;
            default:
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.cancel();
                EmployeeWifiCertFragment employeeWifiCertFragment3 = this.fragment;
                WifiSettingBean.EmployeeSetting.SSID ssid = employeeWifiCertFragment3.selectedSsid;
                // With no selected SSID, or one whose name is null, the click only closes the
                // dialog.
                if (ssid != null) {
                    String name = ssid.getName();
                    if (name != null) {
                        employeeWifiCertFragment3.connectWifi(name);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
