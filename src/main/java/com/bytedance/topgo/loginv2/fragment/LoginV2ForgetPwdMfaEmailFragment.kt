/*
 * Runs the email step of the forgot-password verification: the user types an email address and
 * requests and enters a code through a code input set to the "email" MFA type. onCreateView checks
 * that the required views exist and wraps them in a binding. onViewCreated sets the hint and label
 * text, connects the code, text-change and next-button listeners, and observes the view model's
 * send-code and verify-code results.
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
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import unnamed.CodeClickHandler
import unnamed.CountryCodeBinding
import unnamed.LoginV2ForgetPwdMfaEmailCallback
import unnamed.RouteClickListener
import unnamed.FunctionObserver
import unnamed.SwitchingTextWatcher

class LoginV2ForgetPwdMfaEmailFragment() : LoginV2BaseFragment() {
    /**
     * Assigned only in onCreateView; onViewCreated depends on that assignment having already run.
     */
    lateinit var mBinding: CountryCodeBinding
    override val viewModel: LoginV2ViewModel by activityViewModels<LoginV2ViewModel>()
    /**
     * Built from the application context when the fragment is constructed, so it does not need the
     * fragment to be attached; the email label is placed into the generic input hint format.
     */
    val hint: String = TopGoApplication.appContext.getString(
        R.string.login_account_input_hint,
        TopGoApplication.appContext.getString(R.string.login_account_email)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_login_v2_forget_pwd_mfa_email, null, false)
        // bind the child views; the id of the first missing one is reported
        var id = R.id.et_email_login_account
        val etEmailLoginAccount = ViewBindings.findChildViewById<ClearIconEditText>(view, id)
        if (etEmailLoginAccount != null) {
            id = R.id.layout_code_input
            val layoutCodeInput = ViewBindings.findChildViewById<CodeInputLayout>(view, id)
            if (layoutCodeInput != null) {
                id = R.id.login_btn_next
                val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, id)
                if (loginBtnNext != null) {
                    id = R.id.tv_mfa_desc
                    // tv_mfa_desc must be present for the binding to succeed, but it is not passed
                    // into the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.tv_mfa_label
                        val tvMfaLabel = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvMfaLabel != null) {
                            val root = view as ConstraintLayout
                            // The trailing 4 is an extra argument passed to the binding
                            // constructor after the views.
                            mBinding = CountryCodeBinding(
                                root,
                                etEmailLoginAccount,
                                layoutCodeInput,
                                loginBtnNext,
                                tvMfaLabel,
                                4
                            )
                            return root
                        }
                    }
                }
            }
        }
        // id holds the first view id that was not found, and its resource name goes into the
        // exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The listener wrappers receive this fragment and a number that picks their behaviour.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.etEmailLoginAccount as ClearIconEditText).hint = hint
        // Sets the label to the email MFA title and puts the code input in "email" mode before its
        // click listener is attached.
        val mfaTitle = getString(R.string.otp_mfa_title_email)
        (mBinding.tvMfaLabel as TextView).text = mfaTitle
        (mBinding.layoutCodeInput as CodeInputLayout).setMfaType("email")
        (mBinding.layoutCodeInput as CodeInputLayout).setOnCodeClickListener(CodeClickHandler(this, 18))
        (mBinding.etEmailLoginAccount as ClearIconEditText).addTextChangedListener(SwitchingTextWatcher(this, 6))
        (mBinding.loginBtnNext as LoadingButton).setOnButtonClicked(RouteClickListener(this, 19))
        // Observes with the fragment as lifecycle owner, not viewLifecycleOwner, so these
        // observers stay active for as long as the fragment itself exists.
        viewModel.sendEmailCodeResult.observe(this, FunctionObserver(22, LoginV2ForgetPwdMfaEmailCallback(this, 0)))
        viewModel.verifyEmailCodeResult.observe(this, FunctionObserver(22, LoginV2ForgetPwdMfaEmailCallback(this, 1)))
    }
}
