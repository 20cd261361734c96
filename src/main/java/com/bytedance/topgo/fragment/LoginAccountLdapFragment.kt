/*
 * Sets up the LDAP variant of the account-login screen. It shares the activity-scoped
 * LoginViewModel with the other login fragments and sets its platform to "ldap". It observes only
 * lookUp and userInfo, and not mLoginSettingData. It takes the LDAP display name from
 * loginSetting, falling back to a default string, and puts that name into the hint, the label and
 * the title. The progress dialog is hidden on stop.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R
import unnamed.AccountLoginBinding
import unnamed.FragmentEventDispatcher
import unnamed.FunctionObserver
import unnamed.LoginAccountLdapClickListener
import unnamed.LoginAccountLdapObserver

class LoginAccountLdapFragment : LoginBaseAccountFragment(){

    private val tag = "LoginAccountLdapFragment"

    lateinit var mBinding: AccountLoginBinding
    private val mLoginViewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding must exist before onViewCreated uses it.
        mBinding = AccountLoginBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }


    override fun onStop() {
        super.onStop()
        hideProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to the view lifecycle, so they are dropped when the view is
        // destroyed.
        mLoginViewModel.lookUp.observe(viewLifecycleOwner, FunctionObserver(10, LoginAccountLdapObserver(this, 0)))

        mLoginViewModel.userInfo.observe(viewLifecycleOwner, FunctionObserver(10, LoginAccountLdapObserver(this, 1)))

        mLoginViewModel.mLoginPlatform = "ldap"
        mBinding.loginButton.setOnButtonClicked(LoginAccountLdapClickListener(this, 0))
        // When the name is null or empty it falls back to the default LDAP string, so the format
        // strings below always get a name.
        var authName = mLoginViewModel.loginSetting?.loginLdapName
        if (authName.isNullOrEmpty()) {
            authName = getString(R.string.login_auth_ldap)
        } else {
            authName = mLoginViewModel.loginSetting?.loginLdapName
        }
        // Puts the LDAP-specific hint inside the generic input-hint format.
        val hint =
            getString(R.string.login_account_input_hint, getString(R.string.login_hint_ldap, authName))
        mBinding.etAccount.hint = hint
        val label = getString(R.string.login_label_ldap, authName)
        mBinding.tvLabel.text = label
        val title = getString(R.string.login_title_ldap, authName)
        mBinding.tvTitle.text = title

        // Comparing with true treats a missing setting or a null flag as false. The check runs
        // once, so a setting that arrives later does not show the link.
        if (true == mLoginViewModel.mLoginSettingData.value?.enableCorplink) {
            mBinding.tvCorplink.visibility = View.VISIBLE
            mBinding.tvCorplink.setOnClickListener(LoginAccountLdapClickListener(this, 2))
        }
        val inviteCode = ""
        var visible = View.VISIBLE
        if (!TextUtils.isEmpty(inviteCode)) {
            visible = View.GONE
        }
        mBinding.tvHelp.visibility = visible
        mBinding.tvHelp.setOnClickListener(LoginAccountLdapClickListener(this, 1))
        // The agreement checkbox listener is always set, but agreement data is applied only when
        // the view model already holds a current bean.
        mBinding.privacyLayout.setOnCbClickListener(FragmentEventDispatcher(this, 14))
        val currentAgreementBean = agreementViewModel.mCurrentAgreementBean
        if (currentAgreementBean != null) {
            mBinding.privacyLayout.setAgreementData(currentAgreementBean)
        }
    }

}
