/*
 * Takes no result at all: whatever kind it was built with, invoking it only calls
 * hideProgressDialog on the stored fragment.
 */
package unnamed

import com.bytedance.topgo.fragment.LoginAccountFirstFragment

/**
 * Finish callback of the legacy first page's third-party token and code sign-ins (kinds 0, 1,
 * 3): the progress dialog shown for the request is closed (as LoginV2Callback does for the v2
 * screen).
 */
class LoginResultCallback(private val fragment: LoginAccountFirstFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.hideProgressDialog()
    }
}
