/*
 * Runs the mobile-number and verification-code login page. onCreateView finds the code input,
 * phone input and submit button and keeps them in a binding. onViewCreated sets the code input's
 * MFA type to mobile and wires the callbacks. It also observes the send and verify results on the
 * activity-scoped view model for the lifetime of the view. submitCode checks the code first and
 * the phone second, and only then shows loading and calls verifyCode. onActivityResult copies a
 * returned country code into the phone field.
 */
package com.bytedance.topgo.loginv2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R
import unnamed.CodeLoginBinding
import unnamed.FragmentActivityProvider
import unnamed.FunctionObserver
import unnamed.LoginMobileCallback
import unnamed.MobileCodeCallback
import unnamed.ToastUtils

class LoginV2FeilianMobileFragment : LoginV2BaseFragment() {
    lateinit var mBinding: CodeLoginBinding
    override val viewModel: LoginV2ViewModel by activityViewModels<LoginV2ViewModel>(factoryProducer = FragmentActivityProvider(this, 13) as () -> ViewModelProvider.Factory)
    val tag2 = "LoginV2FeilianMobileFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_feilian_mobile, null, false)
        // The lookup order is code input, then phone, then button, and missingId names the first
        // one absent in the thrown message.
        var missingId = R.id.layout_code_input
        val layoutCodeInput = ViewBindings.findChildViewById<CodeInputLayout>(rootView, R.id.layout_code_input)
        if (layoutCodeInput != null) {
            missingId = R.id.layout_phone
            val layoutPhone = ViewBindings.findChildViewById<PhoneInputLayout>(rootView, R.id.layout_phone)
            if (layoutPhone != null) {
                missingId = R.id.login_btn_next
                val loginButton = ViewBindings.findChildViewById<LoadingButton>(rootView, R.id.login_btn_next)
                if (loginButton != null) {
                    val root = rootView as ConstraintLayout
                    mBinding = CodeLoginBinding(root, layoutCodeInput, layoutPhone, loginButton, 9)
                    return root
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.firstView as CodeInputLayout).mfaType = "mobile"
        (mBinding.firstView as CodeInputLayout).setOnCodeClickListener(LoginMobileCallback(this, 0))
        (mBinding.secondView as PhoneInputLayout).afterTextChangeListener = LoginMobileCallback(this, 1)
        (mBinding.secondView as PhoneInputLayout).setOnChooseCountryListener(LoginMobileCallback(this, 2))
        (mBinding.thirdView as LoadingButton).setOnButtonClicked {
            // A tap only starts verification if the checks in submitCode pass.
            submitCode()
        }
        // sendMobileCodeResult
        viewModel.sendMobileCodeResult.observe(viewLifecycleOwner, FunctionObserver(21, MobileCodeCallback(this, 0)))
        // verifyMobileCodeResult
        viewModel.verifyMobileCodeResult.observe(viewLifecycleOwner, FunctionObserver(21, MobileCodeCallback(this, 1)))
    }

    override fun onResume() {
        super.onResume()
        (mBinding.rootView as ConstraintLayout).requestLayout()
    }

    fun submitCode() {
        val code = (mBinding.firstView as CodeInputLayout).code
        // The code is checked before the phone, so when both are empty only the code hint toast
        // appears.
        if (code.isNullOrEmpty()) {
            ToastUtils.showToastResource(R.string.login_mfa_input_hint)
            return
        }
        val phone = (mBinding.secondView as PhoneInputLayout).allPhone
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToastResource(R.string.login_v2_phone_input_hint)
            return
        }
        (mBinding.thirdView as LoadingButton).showLoading()
        // Passes platform "feilian", then "mobile" twice, then the full phone value and the code,
        // with MobileCodeCallback(this, 2) to receive the outcome.
        viewModel.verifyCode("feilian", "mobile", "mobile", phone, code, MobileCodeCallback(this, 2))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Changes the country code only when the result is OK, the request code is 1002 and a
        // country_code extra is present. A cancelled result or a missing extra leaves the field as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                val countryCode = data?.getStringExtra("country_code")
                if (countryCode != null) {
                    (mBinding.secondView as PhoneInputLayout).countryCode = countryCode
                }
            }
        }
    }
}
