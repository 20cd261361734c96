/*
 * Handles clicks on the employee Wi-Fi password screen, with the action fixed by kind at
 * construction. Kinds 0 and 1 copy the held text and show a success toast with a kind-specific
 * message. Every other kind flips the fragment's passwordHidden flag and redraws the password from
 * the held text.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment
import com.byteplus.sealsuite.R

/**
 * Copy clicks of the employee Wi-Fi password screen: kind 0 copies the password, 1 the account.
 * Made with the fragment and the password only, it shows or masks the password instead.
 */
class CopyClickHandler(private val text: String, private val fragment: EmployeeWifiPwdFragment, private val kind: Int) :
    View.OnClickListener {

    /**
     * Kind 2 is neither 0 nor 1, so clicks fall to the else branch, and text must be the password
     * to redraw.
     */
    constructor(fragment: EmployeeWifiPwdFragment, password: String) : this(password, fragment, 2)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                ClipboardUtils.copy(text)
                ToastUtils.showSuccessToast(0, fragment.getString(R.string.guest_wifi_password_copy_success))
            }
            1 -> {
                ClipboardUtils.copy(text)
                ToastUtils.showSuccessToast(0, fragment.getString(R.string.guest_wifi_account_copy_success))
            }
            else -> {
                // Toggling from the fragment's current flag means repeated clicks alternate
                // between shown and masked.
                fragment.passwordHidden = !fragment.passwordHidden
                fragment.updatePasswordView(text)
            }
        }
    }
}
