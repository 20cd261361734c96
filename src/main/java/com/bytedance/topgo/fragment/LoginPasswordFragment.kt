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

class LoginPasswordFragment : LoginBaseAccountFragment() {

    /**
     * Scoped to the activity, so login state is shared with the other fragments reached by
     * navigation.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private var authTypes: ArrayList<String>? = null

    lateinit var mBinding: AccountLoginBinding

    lateinit var firstAuthType: String
    lateinit var secondAuthType: String


    fun getViewModel(): LoginViewModel {
        return viewModel
    }

    /**
     * Nothing happens without a non-empty MFA token. The auth list is optional and is left out of
     * the bundle when null.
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
        // Auth types are read once from the arguments. They stay null when no arguments were
        // given.
        arguments?.let {
            authTypes = it.getStringArrayList("auth")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = AccountLoginBinding.inflatePassword(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolbar.backView.setOnClickListener { findNavController().popBackStack() }
        getViewModel().loginResult.observe(this) { loginResult ->
            when (loginResult) {
                is LoginResult.Password -> innerLoginPassword(loginResult)
                is LoginResult.NavigateToMfaView -> navigateToMfa(loginResult.mfaToken, false, loginResult.auth)
                is LoginResult.Error -> toast(getString(R.string.login_timeout))
                is LoginResult.NeedChangePassword -> findNavController().navigate(R.id.action_passwordFragment_to_changePasswordFragment)
                is LoginResult.ErrorMsg -> autoShowErrorDialog(loginResult.msg)
                is LoginResult.FreezeUser -> autoShowErrorDialog(null)
                else -> {
                    // Any unmatched result closes the loading dialog, so it does not stay open,
                    // and is reported as a network error.
                    loadingDialog.dismiss()
                    toast(R.string.network_error)
                }
            }
        }

        getViewModel().userInfo.observe(this) { result ->
            when (result) {
                is LoginUiResult.InvalidUserToken -> autoShowErrorDialog(result.msg)
                is LoginUiResult.NeedRegisterDevice -> {
                    // Only a pass with code 200 has its own message shown. Any other code, or a
                    // null pass, gets the generic dialog.
                    if (result.pass?.code == 200) {
                        autoShowErrorDialog(result.pass.message)
                    } else {
                        autoShowErrorDialog(null)
                    }
                }
                is LoginUiResult.EmployeeOutBound -> autoShowErrorDialog(getString(R.string.employ_out_bound))
                is LoginUiResult.NeedPasswordError -> autoShowErrorDialog(null)
                is LoginUiResult.SystemError -> autoShowErrorDialog(null)
                is LoginUiResult.ErrorMsg -> autoShowErrorDialog(result.msg)
                is LoginUiResult.FreezeUser -> autoShowErrorDialog(null)
                else -> {
                    loadingDialog.dismiss()
                    toast(R.string.network_error)
                }
            }
        }

        getViewModel().forgetLookUp.observe(this) {
            when (it) {
                is LoginForgetLookupResult.Success ->
                    findNavController().navigate(R.id.action_passwordFragment_to_resetPasswordFragment)
                is LoginForgetLookupResult.Timeout -> toast(getString(R.string.login_timeout))
                is LoginForgetLookupResult.Error ->
                    toast(it.msg)
                else -> {
                    loadingDialog.dismiss()
                    toast(R.string.network_error)
                }
            }
        }

        getViewModel().tenantConfig.observe(this) {
            if (it is TenantConfigResult.Success) {
                // Only an explicit false hides the link. A null config or null flag leaves its
                // visibility as it is.
                if (it.tenantConfig?.forgetPassword?.enable == false) {
                    (mBinding.forgetPasswordView as TextView).visibility = View.GONE
                }
            }
        }

        // Only the first two auth types, after dropping "password" and "init_password", get their
        // own buttons; any further types are not offered here.
        val authFilters = ArrayList(getViewModel().getAuthTypeExcludeOne("password", "init_password", null, authTypes))
        if (authFilters.isNotEmpty() && authFilters.size > 0) {
            // These lateinit fields are set only when the list is long enough, and their click
            // listeners are attached in the same branch, so a listener never reads an unset field.
            firstAuthType = authFilters[0]
            val authTitle = getViewModel().getAuthString(firstAuthType)
            (mBinding.firstAuthView as TextView).text = authTitle
            (mBinding.firstAuthView as TextView).setOnClickListener { dispatchAuthLogin(firstAuthType) }
        }

        if (authFilters.size > 1) {
            secondAuthType = authFilters[1]
            val authTitle = getViewModel().getAuthString(secondAuthType)
            (mBinding.secondAuthView as TextView).text = authTitle
            (mBinding.secondAuthView as TextView).setOnClickListener { dispatchAuthLogin(secondAuthType) }
        }

        // The forget-password link appears only when auth types were passed, none is
        // "init_password", and the platform is not "ldap".
        val currentAuthTypes = authTypes
        if (!currentAuthTypes.isNullOrEmpty()) {
            if (!currentAuthTypes.contains("init_password") && "ldap" != getViewModel().mLoginPlatform) {
                // If the login setting carries a forgetPassword entry, its enable flag decides.
                // Otherwise the link runs a lookup, and a Success result from forgetLookUp opens
                // the reset screen.
                if (getViewModel().loginSetting?.forgetPassword != null) {
                    val forgetPassword: LoginSettingBean.ForgetPassword? = getViewModel().loginSetting?.forgetPassword
                    if (forgetPassword != null && forgetPassword.enable) {
                        (mBinding.forgetPasswordView as TextView).visibility = View.VISIBLE
                        (mBinding.forgetPasswordView as TextView).setOnClickListener {
                            if (forgetPassword.enable) {
                                val paramsBundle = Bundle()
                                paramsBundle.putString(Constant.NAV_LOGIN_PLATFORM, getViewModel().mLoginPlatform)
                                paramsBundle.putString(Constant.NAV_LOGIN_TENANT, getViewModel().tenantName)
                                val account = getViewModel().account
                                // The account is passed to the reset screen only when it is
                                // non-empty and not a phone number.
                                if (!TextUtils.isEmpty(account) && !SealSuiteConstant.isPhoneNumber(account)) {
                                    paramsBundle.putString(Constant.NAV_LOGIN_ACCOUNT, getViewModel().account)
                                }
                                findNavController().navigate(R.id.action_passwordFragment_to_resetPasswordFragment, paramsBundle)
                            } else {
                                toast(getString(R.string.forget_password_hint))
                            }
                        }
                    }
                } else {
                    (mBinding.forgetPasswordView as TextView).visibility = View.VISIBLE
                    (mBinding.forgetPasswordView as TextView).setOnClickListener {
                        getViewModel().forgetLookUp()
                    }
                }
            }
        }

        val format = getString(com.byteplus.sealsuite.R.string.login_password_title2, getViewModel().account)
        (mBinding.titleView as TextView).text = format

        mBinding.loginButton.setOnButtonClicked {
            if (!isConnectNet()) {
                noNetworkToast()
                return@setOnButtonClicked
            }
            // When MFA follows, both the permission check and the accessibility service must pass
            // before login starts. Either failing stops with the same toast.
            if (getViewModel().needMfa) {
                if (!PermissionUtils.checkPermission(requireActivity())) {
                    toast(getString(R.string.request_mfa_all_permission))
                    return@setOnButtonClicked
                }
                if (!PermissionUtils.isAccessibilityServiceEnable(requireActivity())) {
                    toast(getString(R.string.request_mfa_all_permission))
                    return@setOnButtonClicked
                }
            }
            dispatchPasswordLogin()
        }
        // With MFA pending the button reads as "next", since a password alone does not finish
        // login.
        val buttonText = getString(if (getViewModel().needMfa) com.byteplus.sealsuite.R.string.login_btn_next else com.byteplus.sealsuite.R.string.login_mfa_btn_login)
        mBinding.loginButton.setText(buttonText)
    }
}
