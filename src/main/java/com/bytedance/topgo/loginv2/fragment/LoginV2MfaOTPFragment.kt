/*
 * Shows the one-time-code step of multi-factor login. onCreateView inflates the layout, checks
 * that five required child views exist and wraps them in mBinding. onViewCreated then sets the
 * title and description, attaches click listeners to the next button and the help text, and
 * observes the verification result. The view model is scoped to the activity, so currentSecAccount
 * and verifyMfaCodeResult are shared with the other fragments of that activity. mBinding is
 * lateinit and only assigned in onCreateView, so onCreateView has to succeed before onViewCreated
 * reads it.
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
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import unnamed.AccountMobileBinding
import unnamed.LoginMfaOtpClickListener
import unnamed.FunctionObserver
import unnamed.OtpVerifyHandler

/**
 * 单点验证码认证
 */
class LoginV2MfaOTPFragment : LoginV2BaseFragment() {

    /**
     * activityViewModels returns the instance owned by the host activity, so a value set by an
     * earlier step is visible here.
     */
    override val viewModel: LoginV2ViewModel by activityViewModels<LoginV2ViewModel>()
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: AccountMobileBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No parent is passed, so the root comes back unattached and the fragment framework adds
        // it to the container; the inflater argument goes unused.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_mfa_otp, null, false)
        // id of the first required child view that is missing
        var missingId = R.id.et_otp_input
        val etOtpInput = ViewBindings.findChildViewById<ClearIconEditText>(view, R.id.et_otp_input)
        if (etOtpInput != null) {
            missingId = R.id.login_btn_next
            val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
            if (loginBtnNext != null) {
                missingId = R.id.tv_help
                val tvHelp = ViewBindings.findChildViewById<TextView>(view, R.id.tv_help)
                if (tvHelp != null) {
                    missingId = R.id.tv_mfa_desc
                    val tvMfaDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_desc)
                    if (tvMfaDesc != null) {
                        missingId = R.id.tv_mfa_label
                        val tvMfaLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_label)
                        if (tvMfaLabel != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val layout = view as ConstraintLayout
                            mBinding = AccountMobileBinding(layout, etOtpInput, loginBtnNext, tvHelp, tvMfaDesc, tvMfaLabel)
                            return layout
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name of the id, which makes the
        // message clearer than a bare integer.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * If currentSecAccount is null, the description is formatted with an empty string, so
     * getString still fills its argument.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.tvMfaLabel as TextView).text = getString(R.string.login_v2_mfa_title_otp)
        (mBinding.tvMfaDesc as TextView).text = getString(R.string.login_v2_mfa_otp_desc, viewModel.currentSecAccount
            ?: "")
        (mBinding.loginBtnNext as LoadingButton).setOnButtonClicked(LoginMfaOtpClickListener(this, 0))
        // The help text and the next button use the same listener type and differ only in the
        // integer, 1 here and 0 above.
        mBinding.tvHelp.setOnClickListener(LoginMfaOtpClickListener(this, 1))
        // Bound to the fragment's view lifecycle, so results are delivered only while it is at least
        // STARTED.
        viewModel.verifyMfaCodeResult.observe(viewLifecycleOwner, FunctionObserver(7, OtpVerifyHandler(this, 0)))
    }

}
