/*
 * Only an OTPVerifyDialogFragment detaching triggers anything, and the redraw is queued on the
 * root view instead of run inside the callback.
 */
package com.bytedance.topgo.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

/**
 * Re-renders connection MFA after an OTP dialog is detached.
 */
internal class ObserveConnectionMfaFragmentCallbacks(
    private val activity: MainActivity,
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDetached(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        if (fragment is OTPVerifyDialogFragment) {
            // The posted redraw runs after the detach has finished, and the isDestroyed check
            // drops it if the activity was destroyed meanwhile.
            activity.mBinding.root.post { if (!activity.isDestroyed) activity.renderConnectionMfa() }
        }
    }
}
