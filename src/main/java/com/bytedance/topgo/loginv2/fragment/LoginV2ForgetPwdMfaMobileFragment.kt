/*
 * Collects a phone number and an SMS code. The code field and the country chooser report to
 * ForgetPwdMobileCallback, and the verify button runs submitCode. The send and verify results of
 * the activity-scoped LoginV2ViewModel go to ForgetPwdMfaCallback. onVerifyResult passes an
 * account and a result on to the base fragment's performVerifyResult, and onActivityResult applies
 * a chosen country code to the phone input.
 */
package com.bytedance.topgo.loginv2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PhoneInputLayout
import unnamed.ForgetPwdMfaCallback
import unnamed.ForgetPwdMobileCallback
import unnamed.FunctionObserver
import unnamed.MfaMobileBinding
import unnamed.ToastUtils

/**
 * Forgot password, SMS check: a code goes to the typed phone number (scene "forget_password");
 * a checked code goes on to the result's next step (the new password).
 */
class LoginV2ForgetPwdMfaMobileFragment : LoginV2BaseFragment() {
    lateinit var mBinding: MfaMobileBinding
    /**
     * Kept as the Lazy; .value gives the LoginV2ViewModel shared with the hosting activity and its
     * other fragments.
     */
    val viewModel3 = activityViewModels<LoginV2ViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the activity's inflater rather than the one passed in, and with no parent.
        mBinding = MfaMobileBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.titleText as TextView).text = getString(R.string.login_v2_verify_mobile)
        val codeInput = mBinding.codeInput as CodeInputLayout
        codeInput.setMfaType("mobile")
        codeInput.setOnCodeClickListener(ForgetPwdMobileCallback(this, 0))
        (mBinding.phoneInput as PhoneInputLayout).setOnChooseCountryListener(ForgetPwdMobileCallback(this, 1))
        (mBinding.verifyButton as LoadingButton).setOnButtonClicked { submitCode() }
        // Observed with the view's lifecycle, so a rebuilt view registers fresh observers and the
        // old ones end with the old view.
        viewModel3.value.sendMobileCodeResult.observe(viewLifecycleOwner, FunctionObserver(21, ForgetPwdMfaCallback(this, 0)))
        viewModel3.value.verifyMobileCodeResult.observe(viewLifecycleOwner, FunctionObserver(21, ForgetPwdMfaCallback(this, 1)))
    }

    private fun submitCode() {
        val code = (mBinding.codeInput as CodeInputLayout).code
        // The code is checked before the phone, so with both empty only the code hint shows.
        if (code.isNullOrEmpty()) {
            ToastUtils.showToastResource(R.string.login_mfa_input_hint)
            return
        }
        // Read only after the code passes; an empty number stops before the button shows loading.
        val phone = (mBinding.phoneInput as PhoneInputLayout).allPhone
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToastResource(R.string.login_v2_phone_input_hint)
            return
        }
        (mBinding.verifyButton as LoadingButton).showLoading()
        @Suppress("UNCHECKED_CAST")
        viewModel3.value.verifyCode("forget_password", "mobile", "mobile", phone, code, ForgetPwdMfaCallback(this, 2) as (Throwable) -> Unit)
    }

    fun onVerifyResult(account: String?, result: LoginV2Result?) = performVerifyResult(account, result)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 1002 is read; a missing "country_code" extra
        // leaves the country unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            data?.getStringExtra("country_code")?.let { (mBinding.phoneInput as PhoneInputLayout).setCountryCode(it) }
        }
    }
}
