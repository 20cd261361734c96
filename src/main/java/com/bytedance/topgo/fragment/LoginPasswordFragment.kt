/*
 * Shows the password step of login: a title built from the account, links to up to two other auth
 * methods and an optional forget-password link. onCreate reads the auth list from the fragment
 * arguments, and onViewCreated then registers observers and click listeners on the inflated
 * binding. All state comes from a LoginViewModel shared with the host activity, so values such as
 * the account, platform and needMfa are set outside this class. navigateToMfa moves on to the MFA
 * screen and passes the auth list along.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R
import unnamed.AccountLoginBinding
import unnamed.ClickDispatcher
import unnamed.LoginPasswordCallback2
import unnamed.LoginPasswordClickListener

class LoginPasswordFragment : LoginBaseAccountFragment() {

    /**
     * Scoped to the activity, so the same instance and its LiveData are shared with that
     * activity's other fragments; the getter is exposed to Java under the name loginViewModel.
     */
    @get:JvmName("loginViewModel")
    private val viewModel: LoginViewModel by activityViewModels()

    /**
     * Taken from the "auth" argument; it stays null when there are no arguments, and a null or
     * empty list keeps the forget-password link from being set up.
     */
    var authTypes: ArrayList<String>? = null

    lateinit var mBinding: AccountLoginBinding

    /**
     * Assigned only when the filtered auth list has an entry, and secondAuthType only when it has
     * two; reading either before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var firstAuthType: String
    lateinit var secondAuthType: String


    fun getViewModel(): LoginViewModel {
        return viewModel
    }

    /**
     * Does nothing when mfa is null or empty; the auth list goes into the bundle only when
     * non-null, while forget_password is always set.
     */
    fun navigateToMfa(mfa: String?, needForgetPass: Boolean, auth: ArrayList<String>?) {
        if (!mfa.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("mfa", mfa)
            if (auth != null) {
                bundle.putStringArrayList("auth", auth)
            }
            bundle.putBoolean("forget_password", needForgetPass)
            findNavController().navigate(R.id.action_passwordFragment_to_mfaFragment, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            authTypes = it.getStringArrayList("auth")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the activity's inflater and without the container, so it is not attached
        // to a parent here; mBinding must be set before onViewCreated reads it.
        mBinding = AccountLoginBinding.inflatePassword(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolbar.backView.setOnClickListener(LoginPasswordClickListener(this, 0))
        // The results come to LoginPasswordCallback2: 0 the login result, 1 user info, 2 the
        // forget-password lookup, 3 the tenant config (it opens the password-set screen).
        getViewModel().loginResult.observe(viewLifecycleOwner, LoginPasswordCallback2(this, 0))
        getViewModel().userInfo.observe(viewLifecycleOwner, LoginPasswordCallback2(this, 1))
        getViewModel().forgetLookUp.observe(viewLifecycleOwner, LoginPasswordCallback2(this, 2))
        getViewModel().tenantConfig.observe(viewLifecycleOwner, LoginPasswordCallback2(this, 3))

        // Copies the view model's result into a new list; only its first two entries get views, so
        // a list like ["sms","otp","email"] shows sms and otp and leaves email out.
        val authFilters = ArrayList(getViewModel().getAuthTypeExcludeOne("password", "init_password", null, authTypes))
        if (authFilters.isNotEmpty() && authFilters.size > 0) {
            firstAuthType = authFilters[0]
            val authTitle = getViewModel().getAuthString(firstAuthType)
            (mBinding.firstAuthView as TextView).text = authTitle
            (mBinding.firstAuthView as TextView).setOnClickListener(LoginPasswordClickListener(this, 3))
        }

        if (authFilters.size > 1) {
            secondAuthType = authFilters[1]
            val authTitle = getViewModel().getAuthString(secondAuthType)
            (mBinding.secondAuthView as TextView).text = authTitle
            (mBinding.secondAuthView as TextView).setOnClickListener(LoginPasswordClickListener(this, 4))
        }

        // Example: authTypes ["password"] on a non-ldap platform lets the link be set up;
        // ["password","init_password"], or an ldap platform, leaves it as the layout defines it.
        val currentAuthTypes = authTypes
        if (!currentAuthTypes.isNullOrEmpty()) {
            if (!currentAuthTypes.contains("init_password") && "ldap" != getViewModel().mLoginPlatform) {
                // If the login setting carries a forgetPassword entry, its enable flag decides.
                // Otherwise the link runs a lookup, and its result from forgetLookUp opens MFA
                // for the reset.
                if (getViewModel().loginSetting?.forgetPassword != null) {
                    val forgetPassword: LoginSettingBean.ForgetPassword? = getViewModel().loginSetting?.forgetPassword
                    // An entry whose enable flag is false leaves the link hidden and without a
                    // listener.
                    if (forgetPassword != null && forgetPassword.enable) {
                        (mBinding.forgetPasswordView as TextView).visibility = View.VISIBLE
                        // The entry's type decides: "reset" looks the account up, "link" opens the link,
                        // "tips" shows the hint.
                        (mBinding.forgetPasswordView as TextView).setOnClickListener(ClickDispatcher(18, forgetPassword, this))
                    }
                } else {
                    (mBinding.forgetPasswordView as TextView).visibility = View.VISIBLE
                    (mBinding.forgetPasswordView as TextView).setOnClickListener(LoginPasswordClickListener(this, 1))
                }
            }
        }

        // The account is passed as the format argument of the title string.
        val format = getString(com.byteplus.sealsuite.R.string.login_password_title2, getViewModel().account)
        (mBinding.titleView as TextView).text = format

        mBinding.loginButton.setOnButtonClicked(LoginPasswordClickListener(this, 2))
        // The label depends on needMfa, and listener 2 set above handles the click in both cases.
        val buttonText = getString(if (getViewModel().needMfa) com.byteplus.sealsuite.R.string.login_btn_next else com.byteplus.sealsuite.R.string.login_mfa_btn_login)
        mBinding.loginButton.setText(buttonText)
    }
}
