/*
 * Only afterTextChanged acts, and the other two callbacks are empty. kind does not change the
 * behaviour, so both fields run the same logic.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity

/**
 * Typing in the set-password screen's password (kind 0) or repeat (kind 1) field clears the error
 * tips of the last check; the next check runs on focus loss or submit.
 */
class ResetPwdTextWatcher(private val activity: LoginV2ResetPwdActivity, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // If the binding or the tips view is null, nothing happens.
        activity.binding?.tipsText?.visibility = View.GONE
    }
}
