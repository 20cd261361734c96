/*
 * Handles clicks on the LDAP login fragment, choosing the action by the type fixed at
 * construction. Type 0 logs in only after the hosting LoginV2Activity confirms the privacy check.
 * Any other type reads the current login settings and, for forgotten passwords, either routes to a
 * link or shows a hint dialog.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.fragment.LoginV2LdapFragment
import com.bytedance.topgo.view.AlertDialogs

class LdapFragmentClickListener (
    fragment: LoginV2LdapFragment,
    private val type: Int
) : View.OnClickListener {

    private val fragment: LoginV2LdapFragment = fragment

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // log in once the privacy agreement is accepted
                if (fragment.activity is LoginV2Activity) {
                    // Login runs only when checkPrivacy returns true. If the fragment is not
                    // hosted by a LoginV2Activity, the click does nothing.
                    if ((fragment.activity as LoginV2Activity).checkPrivacy(
                            FragmentEventDispatcher(fragment, 20)
                        )
                    ) {
                        fragment.login()
                    }
                }
            }
            else -> {
                // This reads the LiveData's current value; before any settings arrive it is null
                // and the click is ignored.
                val fSettingBean: LoginSettingBean? = fragment.viewModel.mLoginSettingData.value
                // check setting bean null
                fSettingBean?.run {
                    // check forgetPassword null
                    this.forgetPassword?.run {
                        // goForgetPassWord
                        val linkType = this.type
                        // Only "link" and "tips" are handled. Any other type, or an empty link or
                        // hint, leaves the click without effect.
                        if ("link" == linkType) {
                            if (!TextUtils.isEmpty(this.ldapLink)) {
                                val activity: FragmentActivity? = fragment.activity
                                // A detached fragment has no activity, so routing is skipped.
                                if (activity != null) {
                                    DeepLinkRouter.routeLink(activity, this.ldapLink)
                                }
                            }
                        } else if ("tips" == linkType) {
                            if (!TextUtils.isEmpty(this.hint)) {
                                AlertDialogs.showAlertDialog(fragment.activity, this.hint, null, null)
                            }
                        }
                    }
                }
            }
        }
    }
}
