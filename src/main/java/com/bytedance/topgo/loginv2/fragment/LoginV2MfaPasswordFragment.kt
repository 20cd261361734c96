/*
 * Shows the password step of multi-factor login. onCreateView inflates the layout, checks that the
 * next button, password field, description and label all exist, and stores them with the root in
 * mBinding. onViewCreated fills the label and description, attaches a click listener to the next
 * button, and observes verifyMfaCodeResult on the activity-scoped LoginV2ViewModel. The same
 * result LiveData is observed by the one-time-code step, each time with its own handler.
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
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.byteplus.sealsuite.R
import unnamed.CountryCodeBinding
import unnamed.FunctionObserver
import unnamed.PasswordVerifyHandler
import unnamed.RouteClickListener

/**
 * 单点密码认证
 */
class LoginV2MfaPasswordFragment : LoginV2BaseFragment() {

    /**
     * This is shared with the activity, so the account and verification result come from the same
     * instance the other steps use.
     */
    override val viewModel: LoginV2ViewModel by activityViewModels<LoginV2ViewModel>()
    /**
     * lateinit: this is only valid after onCreateView returns normally.
     */
    lateinit var mBinding: CountryCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater passed in is not used; the layout is inflated from the activity with no
        // parent and no attachment.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_mfa_password, null, false)
        // id of the first required child view that is missing
        var missingId = R.id.login_btn_next
        val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
        if (loginBtnNext != null) {
            missingId = R.id.password_input
            val passwordInput = ViewBindings.findChildViewById<PasswordEditText>(view, R.id.password_input)
            if (passwordInput != null) {
                missingId = R.id.tv_mfa_desc
                val tvMfaDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_desc)
                if (tvMfaDesc != null) {
                    missingId = R.id.tv_mfa_label
                    val tvMfaLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_label)
                    if (tvMfaLabel != null) {
                        // A root that is not a ConstraintLayout causes a ClassCastException
                        // instead of the missing-view exception.
                        val layout = view as ConstraintLayout
                        mBinding = CountryCodeBinding(layout, loginBtnNext, passwordInput, tvMfaDesc, tvMfaLabel, 7)
                        return layout
                    }
                }
            }
        }
        // This is only reached when some lookup returned null; missingId then names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * A null currentSecAccount is replaced with an empty string, so the description is still
     * formatted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.tvMfaLabel as TextView).text = getString(R.string.login_v2_mfa_title_password)
        (mBinding.tvMfaDesc as TextView).text = getString(R.string.login_v2_mfa_password_desc, viewModel.currentSecAccount
            ?: "")
        (mBinding.loginBtnNext as LoadingButton).setOnButtonClicked(RouteClickListener(this, 25))
        // Observed with the view lifecycle as owner, so delivery stops once the view is destroyed.
        viewModel.verifyMfaCodeResult.observe(viewLifecycleOwner, FunctionObserver(8, PasswordVerifyHandler(this, 0)))
    }
}
