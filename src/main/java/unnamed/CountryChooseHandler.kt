/*
 * Callback that opens the country-code list from the password fragment whatever result it is
 * given. Because the fragment starts the activity, the pick returns to that fragment's
 * onActivityResult.
 */
package unnamed

import android.content.Intent
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment

/**
 * The country-code button of the password page's phone input: opens the country list, whose pick
 * comes back under request code 1002 (as on the mobile page).
 */
class CountryChooseHandler(private val fragment: LoginV2FeilianPwdFragment, private val kind: Int) : ResultCallback {
    /**
     * The incoming result is ignored, and every call starts the list screen again.
     */
    override fun onResult(result: Any?) {
        fragment.startActivityForResult(Intent(fragment.activity, LoginV2CountryCodeActivity::class.java), 1002)
    }
}
