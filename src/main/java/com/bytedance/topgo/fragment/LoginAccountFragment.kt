/*
 * Sets up the account-login screen for the "feilian" platform. onCreateView inflates the binding.
 * onViewCreated then subscribes to three LiveData streams of the activity-scoped LoginViewModel,
 * tags that view model with the platform, wires the click listeners and fills in the hint.
 * updateAccountHint turns the loginAccount list of the login setting into a slash-joined label for
 * the hint and tvLabel. It runs at view creation only if the setting is already loaded. Stopping
 * the fragment hides any progress dialog.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R
import unnamed.AccountLoginBinding
import unnamed.FragmentEventDispatcher
import unnamed.FunctionObserver
import unnamed.LoginAccountClickListener
import unnamed.LoginAccountObserver
import unnamed.TextBuilders
import java.util.Locale

class LoginAccountFragment :LoginBaseAccountFragment(){

    private val tag = "LoginAccountFragment"

    lateinit var mBinding: AccountLoginBinding
    /**
     * Scoped to the host activity, so the instance and the mLoginPlatform written below are shared
     * with the other login fragments; the last fragment to create its view decides the platform.
     */
    private val mLoginViewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, so onViewCreated and updateAccountHint must only run after
        // onCreateView.
        mBinding = AccountLoginBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }


    override fun onStop() {
        super.onStop()
        // Dismisses the progress dialog so it does not outlive the visible fragment.
        hideProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // re-creating the view does not stack duplicate observers.
        mLoginViewModel.lookUp.observe(viewLifecycleOwner, FunctionObserver(9, LoginAccountObserver(this, 0)))

        mLoginViewModel.userInfo.observe(viewLifecycleOwner, FunctionObserver(9, LoginAccountObserver(this, 1)))

        mLoginViewModel.mLoginSettingData.observe(viewLifecycleOwner, FunctionObserver(9, LoginAccountObserver(this, 2)))

        mLoginViewModel.mLoginPlatform = "feilian"

        mBinding.tvCorplink.visibility=View.VISIBLE
        mBinding.tvCorplink.setOnClickListener(LoginAccountClickListener(this, 0))
        mBinding.loginButton.setOnButtonClicked(LoginAccountClickListener(this, 1))
        val authName = ""
        val hint = getString(R.string.login_account_input_hint, authName)
        mBinding.etAccount.hint = hint
        // Only a setting that is already loaded is applied here.
        if (mLoginViewModel.mLoginSettingData.value != null) {
            updateAccountHint()
        }

        val inviteCode = ""
        var visible = View.VISIBLE
        if (!TextUtils.isEmpty(inviteCode)) {
            visible = View.GONE
        }
        mBinding.tvHelp.visibility = visible
        mBinding.tvHelp.setOnClickListener(LoginAccountClickListener(this, 2))
        mBinding.privacyLayout.setOnCbClickListener(FragmentEventDispatcher(this, 13))
        val currentAgreementBean = agreementViewModel.mCurrentAgreementBean
        if (currentAgreementBean != null) {
            mBinding.privacyLayout.setAgreementData(currentAgreementBean)
        }
    }

    /**
     * Builds the label by appending each known account type plus '/', then dropping the final '/';
     * for example ["mobile", "email"] gives phone + "/" + email. Entries it does not know are
     * skipped, and a null setting or list leaves the label empty.
     */
    fun updateAccountHint() {
        var label = ""
        val mLoginSettingBean : LoginSettingBean?  = mLoginViewModel.mLoginSettingData.value ?: null
        val accountTypeArray = mLoginSettingBean?.loginAccount
        if (accountTypeArray != null) {
            for (accountType in accountTypeArray) {
                when (accountType) {
                    "mobile" -> {
                        label = TextBuilders.newBuilderWith(label).append(getString(R.string.login_account_phone)).append('/').toString()
                    }
                    "email" -> {
                        label = TextBuilders.newBuilderWith(label).append(getString(R.string.login_account_email)).append('/').toString()
                    }
                    "userid" -> {
                        // For "userid" it uses loginUserIdName when that is non-empty, otherwise
                        // the default user-id string.
                        val userName = mLoginViewModel.mLoginSettingData.value ?: null
                        label += if (TextUtils.isEmpty(userName?.loginUserIdName)) {
                            getString(R.string.login_auth_userid)
                        } else {
                            mLoginViewModel.mLoginSettingData.value ?.loginUserIdName
                        }
                        label += "/"
                    }
                }
            }
            // Removes only the one trailing separator left after the last entry.
            label = label.removeSuffix("/")
        }
        val hint = getString(R.string.login_account_input_hint, label)
        mBinding.etAccount.hint = hint

        // Upper-cases the first character with Locale.ROOT so the result does not depend on the
        // device locale; a one-character label is left as it is.
        if (label.length > 1) {
            val captial =
                label.substring(0, 1).uppercase(Locale.ROOT) + label.substring(1, label.length)
            label = captial
        }
        mBinding.tvLabel.text = label
        val title = getString(R.string.login_title_welcome)
        mBinding.tvTitle.text = title
    }

}
