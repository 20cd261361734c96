/*
 * Reacts to a pick in the account-type spinner by looking up the type at the picked position and
 * then asking the fragment to redraw its inputs for that type.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment

/**
 * The account-type spinner of the password page: the picked type (mobile, email or user id from
 * the login setting's loginAccount) becomes the page's account type and the inputs follow it.
 */
class AccountSelectedHandler(
    private val fragment: LoginV2FeilianPwdFragment,
    private val loginAccount: List<String>,
    private val kind: Int
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes loginAccount directly, so the list must follow the spinner adapter's
        // order. The type is set before the redraw so that updateAccountUi reads the new value.
        fragment.accountType = loginAccount[position]
        fragment.updateAccountUi()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
