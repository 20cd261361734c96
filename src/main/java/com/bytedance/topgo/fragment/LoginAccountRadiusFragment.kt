/*
 * Sets up the RADIUS guest-account variant of the account-login screen. It observes lookUp and
 * userInfo on the shared activity-scoped LoginViewModel and sets the platform to "radius". Its
 * hint, label and title come from fixed string resources and not from the login setting. The one
 * exception is the corplink switch, which is read once at view creation.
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
import unnamed.LoginAccountClickListener2
import unnamed.LoginAccountRadiusCallback

class LoginAccountRadiusFragment :LoginBaseAccountFragment(){

    private val tag = "LoginAccountRadiusFragment"

    lateinit var mBinding: AccountLoginBinding
    private val mLoginViewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here before onViewCreated reads it.
        mBinding = AccountLoginBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }


    override fun onStop() {
        super.onStop()
        // Hides the progress dialog whenever the fragment stops.
        hideProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so re-creating the view does not add
        // duplicates.
        mLoginViewModel.lookUp.observe(viewLifecycleOwner, FunctionObserver(11, LoginAccountRadiusCallback(this, 0)))

        mLoginViewModel.userInfo.observe(viewLifecycleOwner, FunctionObserver(11, LoginAccountRadiusCallback(this, 1)))

        mLoginViewModel.mLoginPlatform = "radius"
        mBinding.loginButton.setOnButtonClicked(LoginAccountClickListener2(this, 0))

        // The guest-account string fills both the hint format and the label.
        val hint =
            getString(R.string.login_account_input_hint, getString(R.string.wifi_guest_account))
        mBinding.etAccount.hint = hint
        mBinding.tvLabel.text = getString(R.string.wifi_guest_account)
        // Reuses the LDAP title format, with the RADIUS auth name in place of the LDAP name.
        val title = getString(R.string.login_title_ldap, getString(R.string.login_auth_radius))
        mBinding.tvTitle.text = title

        // A null setting or flag counts as disabled, and the check is not repeated when the
        // setting changes later.
        if (true == mLoginViewModel.mLoginSettingData.value?.enableCorplink) {
            mBinding.tvCorplink.visibility = View.VISIBLE
            mBinding.tvCorplink.setOnClickListener(LoginAccountClickListener2(this, 2))
        }
        val inviteCode = ""
        var visible = View.VISIBLE
        if (!TextUtils.isEmpty(inviteCode)) {
            visible = View.GONE
        }
        mBinding.tvHelp.visibility = visible
        mBinding.tvHelp.setOnClickListener(LoginAccountClickListener2(this, 1))
        mBinding.privacyLayout.setOnCbClickListener(FragmentEventDispatcher(this, 15))
        // The agreement is shown only if a current bean is already present; otherwise the privacy
        // layout gets no data here.
        val currentAgreementBean = agreementViewModel.mCurrentAgreementBean
        if (currentAgreementBean != null) {
            mBinding.privacyLayout.setAgreementData(currentAgreementBean)
        }
    }

}
