/*
 * Builds the LDAP sign-in screen. It inflates a layout, gathers its children into an
 * AccountMobileBinding, then labels the screen with the configured LDAP name or a default text and
 * shows the forgot-password link only when the settings allow it. The next button and
 * performLdapLogin both lead to login, which checks the two fields and passes account and password
 * to the view model shared with the activity. Results come back through mLoginV2Result, observed
 * for the view's lifetime, and through the handler given to loginByPwd.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import unnamed.Logger2
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.byteplus.sealsuite.R
import unnamed.AccountMobileBinding
import unnamed.LdapFragmentClickListener
import unnamed.LdapResultHandler
import unnamed.FunctionObserver
import unnamed.ToastUtils

class LoginV2LdapFragment: LoginV2BaseFragment() {

    /**
     * Scoped to the activity, so mLoginPlatform and the settings read here are the same objects
     * the other login fragments see.
     */
    override val viewModel: LoginV2ViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: AccountMobileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container argument is not used: the layout is inflated without a parent and not
        // attached, and the fragment framework adds the returned view.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_ldap,null,false)
        // The cast needs the layout root to be a ConstraintLayout, and each requireChild throws if
        // its ID is absent, so a mismatched layout fails here at creation.
        mBinding = AccountMobileBinding(view as ConstraintLayout,
            requireChild<ClearIconEditText>(view, R.id.et_ldap_login_account),
            requireChild<LoadingButton>(view, R.id.login_btn_next),
            requireChild<PasswordEditText>(view, R.id.password_input_ldap),
            requireChild<TextView>(view, R.id.tv_forget),
            requireChild<TextView>(view, R.id.tv_ldap_name))
        return view
    }

    // Finds a child of the inflated layout and fails the way a generated view binding does when it is missing.
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Written to the shared view model each time this view is created.
        viewModel.mLoginPlatform = "ldap"

        // Example: with no settings value, or a loginLdapName of null or "", the label is the
        // login_auth_ldap string; with a configured name, that name is used both as the label and
        // inside the input hint.
        val ldapName = if (viewModel.mLoginSettingData.value?.loginLdapName.isNullOrEmpty()) {
            TopGoApplication.appContext.getString(R.string.login_auth_ldap)
        } else {
            viewModel.mLoginSettingData.value?.loginLdapName
        }
        Logger2.d("LoginV2LdapFragment", "ldapName=$ldapName")
        (mBinding.ldapName as TextView).text = ldapName
        (mBinding.accountInput as ClearIconEditText).hint = getString(
            R.string.login_account_input_hint,
            getString(R.string.login_hint_ldap, ldapName))

        (mBinding.nextButton as LoadingButton).setOnButtonClicked(LdapFragmentClickListener(this, 0))

        val forgetPwdCfg = viewModel.mLoginSettingData.value
        // Every condition must hold: settings present, forgetPassword present, enable exactly true
        // (null counts as false), type "link" and a non-empty ldapLink. Failing any one hides the
        // link entirely.
        if (forgetPwdCfg != null && forgetPwdCfg.forgetPassword != null && forgetPwdCfg.forgetPassword.enable == true &&
            viewModel.mLoginSettingData.value?.forgetPassword?.type == "link" &&
            !viewModel.mLoginSettingData.value?.forgetPassword?.ldapLink.isNullOrEmpty()) {
                mBinding.forgetText.visibility = View.VISIBLE
                mBinding.forgetText.setOnClickListener(LdapFragmentClickListener(this, 1))
        } else {
            mBinding.forgetText.visibility = View.GONE
        }

        // Bound to viewLifecycleOwner, so the observer goes away with the view and a re-created
        // view registers a fresh one.
        viewModel.mLoginV2Result.observe(viewLifecycleOwner, FunctionObserver(6, LdapResultHandler(this, 0)))
    }

    /**
     * Stops at the first empty field with a toast and sends nothing; only when both fields have
     * text does the button enter its loading state and the request go out.
     */
    fun login() {
        val account = (mBinding.accountInput as ClearIconEditText).text.toString()
        if (account.isEmpty()) {
            ToastUtils.showToastResource(R.string.login_account_input_empty)
            return
        }
        val password = (mBinding.passwordInput as PasswordEditText).text.toString()
        if (password.isEmpty()) {
            ToastUtils.showToastResource(R.string.login_error_password_empty)
            return
        }

        (mBinding.nextButton as LoadingButton).showLoading()
        viewModel.loginByPwd("feilian", "ldap",
            account,
            password,
            LdapResultHandler(this, 1))
    }

    /** The privacy check's continuation (FragmentEventDispatcher kind 20) signs in the same way as the button. */
    fun performLdapLogin() = login()
}
