/*
 * Builds a new AlertViewModelFactory from the MfaFragment's host activity on each call, and both
 * code branches do the same. The fragment must be attached to an AppCompatActivity, because the
 * cast throws otherwise.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.topgo.fragment.MfaFragment

class MfaActivityProvider(private val fragment: MfaFragment, private val k: Int) : () -> AlertViewModelFactory {
    override fun invoke(): AlertViewModelFactory {
        return when (k) {
            0 -> {
                val mfa = fragment.activity as AppCompatActivity
                AlertViewModelFactory(mfa)
            }

            else -> {
                val mfa = fragment.activity as AppCompatActivity
                AlertViewModelFactory(mfa)
            }
        }
    }
}
