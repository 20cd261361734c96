/*
 * Takes an account and an authenticator code and checks that both are filled. It stores the
 * account in savedAccount and calls verifyCode with a LoginV2ForgetPwdMfaOtpHandler for errors.
 * The verifyOTPCodeResult observer passes results to another handler built with this fragment.
 * savedAccount keeps the account as it was submitted, apart from later edits to the field.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.byteplus.sealsuite.R
import unnamed.AccountLoginBinding
import unnamed.FunctionObserver
import unnamed.LoginV2ForgetPwdMfaOtpHandler
import unnamed.ToastUtils

/**
 * Forgot password, OTP check: the account and the code of the user's authenticator app (scene
 * "forget_password"); a checked code goes on to the result's next step (the new password).
 */
class LoginV2ForgetPwdMfaOTPFragment : LoginV2BaseFragment() {
    lateinit var mBinding: AccountLoginBinding
    @JvmField
    var savedAccount: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = AccountLoginBinding.inflateForgetOtp(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.tvTitle?.text = getString(R.string.login_v2_mfa_title_otp)
        mBinding.loginButton?.setOnButtonClicked { submitCode() }
        viewModel.verifyOTPCodeResult.observe(viewLifecycleOwner, FunctionObserver(7, LoginV2ForgetPwdMfaOtpHandler(this, 0)))
    }

    private fun submitCode() {
        // A missing account view counts as an empty account and shows the same toast.
        val account = mBinding.etAccount?.text?.toString() ?: ""
        if (account.isEmpty()) {
            ToastUtils.showToastResource(R.string.login_account_input_empty)
            return
        }
        val code = (mBinding.otpInput as EditText).text.toString()
        if (code.isEmpty()) {
            ToastUtils.showToastResource(R.string.login_type_otp_hint)
            return
        }
        savedAccount = account
        mBinding.loginButton?.showLoading()
        @Suppress("UNCHECKED_CAST")
        viewModel.verifyCode("forget_password", "userid", "otp", account, code, LoginV2ForgetPwdMfaOtpHandler(this, 1) as (Throwable) -> Unit)
    }
}
