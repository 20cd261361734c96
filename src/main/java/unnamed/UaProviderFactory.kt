/*
 * Supplies an AlertViewModelFactory built from the fragment's host activity. Every type value
 * yields the same kind of factory.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasskeyFragment

class UaProviderFactory : () -> Any? {
    private val fragment: LoginV2MfaPasskeyFragment
    private val type: Int

    constructor(fragment: LoginV2MfaPasskeyFragment, type: Int) {
        this.fragment = fragment
        this.type = type
    }

    override fun invoke(): Any? {
        return when(type) {
            // Throws if the fragment has no activity or if its activity is not an
            // AppCompatActivity.
            0 -> AlertViewModelFactory(fragment.activity as AppCompatActivity)
            else -> AlertViewModelFactory(fragment.activity as AppCompatActivity)
        }
    }
}
