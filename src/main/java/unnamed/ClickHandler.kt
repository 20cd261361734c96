/*
 * Serves the employee Wi-Fi password screen's click listeners, one instance per kind. Each calls
 * into the fragment's activity, view model, dialogs or navigation. The clicked view is ignored and
 * only kind picks the action; any kind other than 0 to 3 navigates to the certificate screen.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment
import com.bytedance.topgo.view.AlertDialogs
import com.byteplus.sealsuite.R

/**
 * The employee Wi-Fi password screen's clicks, by kind: 0 back, 1 reset the password (after a
 * confirm), 2 pick the SSID, 3 connect (once location is allowed), 4 go to the certificate screen.
 */
class ClickHandler(private val fragment: EmployeeWifiPwdFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // With a null activity, as after detach, the click does nothing.
            0 -> fragment.activity?.finish()
            // The reset runs only from the dialog's positive button; the button callback's two
            // arguments are unused.
            1 -> AlertDialogs.showConfirmDialog(
                fragment.activity,
                fragment.getString(R.string.wired_reset_dialog_title),
                fragment.getString(R.string.wired_reset_dialog_label),
                fragment.getString(R.string.alert_positive_btn),
                true
            ) { _, _ -> fragment.viewModel.resetEmployeePassword() }
            2 -> fragment.showSsidBottomSheet()
            3 -> fragment.requestLocationPermission(fragment.connectCallback)
            else -> fragment.findNavController()
                .navigate(R.id.action_employeeWifiPwdFragment_to_employeeWifiCertFragment_noanim)
        }
    }
}
