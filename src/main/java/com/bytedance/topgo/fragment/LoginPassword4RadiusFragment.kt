/*
 * Shows the RADIUS password step: a title naming the account, up to two alternative auth types,
 * and a next button whose label depends on whether MFA follows. Clicks go through
 * LoginRadiusClickListener and results through LoginPasswordCallback, each tagged with an integer
 * code. The authentication result comes from a separate LoginViewModelKt, built with the
 * activity's default factory. User info and forgot-password lookups come from the shared
 * LoginViewModel. navigateToMfa hands over to LoginMfaFragment using the argument keys that
 * fragment reads.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.viewmodel.LoginViewModelKt
import com.byteplus.sealsuite.R
import unnamed.AccountLoginBinding
import unnamed.LoginPasswordCallback
import unnamed.LoginRadiusClickListener

class LoginPassword4RadiusFragment : LoginBaseAccountFragment() {

    val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Activity-scoped and created through ActivityViewModelFactoryProvider, so it is only resolved
     * once the fragment has an activity.
     */
    val radiusViewModel by activityViewModels<LoginViewModelKt>(
        factoryProducer = ActivityViewModelFactoryProvider(this)
    )

    /**
     * Set in onViewCreated from the first alternative auth type; null when none exists.
     */
    var firstAuthType: String? = null

    var secondAuthType: String? = null

    /**
     * From the "auth" argument; may be null when the caller passes none.
     */
    var authList: ArrayList<String>? = null

    lateinit var mBinding: AccountLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            authList = it.getStringArrayList("auth")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = AccountLoginBinding.inflatePassword4Radius(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolbar.backView.setOnClickListener(
            LoginRadiusClickListener(
                this,
                CLICK_TYPE_GO_BACK
            )
        )
        val ldapRadius = getString(R.string.login_auth_radius)
        mBinding.ldapTitle.text =
            getString(R.string.login_title_ldap, ldapRadius)

        // The observers use the view as lifecycle owner, not the fragment.
        radiusViewModel.authResult.observe(viewLifecycleOwner, LoginPasswordCallback(this, RESULT_HANDLER_TYPE_AUTH_RESULT))

        viewModel.userInfo.observe(viewLifecycleOwner, LoginPasswordCallback(this, RESULT_HANDLER_USER_TYPE_USERINFO))
        viewModel.forgetLookUp.observe(viewLifecycleOwner, LoginPasswordCallback(this, RESULT_HANDLER_TYPE_FORGET))

        // Shadows the field: a copy without "password" and "init_password", so only other factors
        // are offered.
        val authList = ArrayList(viewModel.getAuthTypeExcludeOne("password", "init_password", null, authList))

        if (authList.size > 0) {
            firstAuthType = authList[0]

            val authString = viewModel.getAuthString(firstAuthType)
            mBinding.firstAuthTypeView.text = authString
            mBinding.firstAuthTypeView.setOnClickListener(LoginRadiusClickListener(this, CLICK_TYPE_FIRST_AUTH))
        }
        // Types past the second are not shown.
        if (authList.size > 1) {
            secondAuthType = authList[1]

            val authString = viewModel.getAuthString(secondAuthType)
            mBinding.secondAuthTypeView.text = authString
            mBinding.secondAuthTypeView.setOnClickListener(LoginRadiusClickListener(this, CLICK_TYPE_SECOND_AUTH))
        }
        mBinding.hiddenView.visibility = View.GONE

        // Reads the account already stored in the shared view model by an earlier step.
        mBinding.passwordTitle.text = getString(R.string.login_password_title2, viewModel.account)
        mBinding.nextButton.setOnButtonClicked(LoginRadiusClickListener(this, CLICK_TYPE_NEXT))
        // "Next" when another factor must follow, "Login" when the password completes sign-in.
        mBinding.nextButton.setText(if (viewModel.needMfa) getString(R.string.login_btn_next) else getString(R.string.login_mfa_btn_login))
    }

    /**
     * A null or empty type does nothing. "login_by_pwd" is never set, so LoginMfaFragment reads
     * false, and "auth" is omitted when the list is null.
     */
    fun navigateToMfa(mfaType: String?, forgetPassword: Boolean, authList: ArrayList<String>?) {
        if (!TextUtils.isEmpty(mfaType)) {
            // 跳转到其它多因子认证
            val bundle = Bundle()
            bundle.putString("mfa", mfaType)
            authList?.run { bundle.putStringArrayList("auth", this) }
            bundle.putBoolean("forget_password", forgetPassword)
            findNavController().navigate(R.id.action_passwordRadiusFragment_to_mfaFragment, bundle)
        }
    }

    /**
     * Numbered independently of LoginMfaFragment's codes; the values mean something only to this
     * fragment's listener and callback.
     */
    companion object {

        private const val RESULT_HANDLER_TYPE_AUTH_RESULT = 0

        private const val RESULT_HANDLER_USER_TYPE_USERINFO = 1

        private const val RESULT_HANDLER_TYPE_FORGET = 2

        private const val CLICK_TYPE_GO_BACK = 0

        private const val CLICK_TYPE_NEXT = 1

        private const val CLICK_TYPE_FIRST_AUTH = 2

        private const val CLICK_TYPE_SECOND_AUTH = 3

    }
}
