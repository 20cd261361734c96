/*
 * Shows the email step of multi-factor sign-in. It sets the title, describes where the code went
 * using mCurrentSecEmail or a fallback text, and marks the code input as "email". Taps on the code
 * input and the next button go through dispatcher objects back to this fragment. Send and verify
 * results from the shared view model are observed for the view's lifetime. Each time the view is
 * created a code is requested unless one was sent under a minute ago.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import unnamed.CountryCodeBinding
import unnamed.FunctionObserver
import unnamed.FragmentEventDispatcher
import unnamed.LoginV2MfaEmailCallback
import unnamed.RouteClickListener

class LoginV2MfaEmailFragment: LoginV2BaseFragment() {

    override val viewModel: LoginV2ViewModel by activityViewModels()

    lateinit var mBinding: CountryCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = CountryCodeBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mBinding.titleText as TextView).setText(getString(R.string.otp_mfa_title_email))
        // A null or empty mCurrentSecEmail picks the description without an address, so the screen
        // never shows a blank where the address would be.
        if (TextUtils.isEmpty(viewModel.mCurrentSecEmail)) {
            (mBinding.descText as TextView).setText(getString(R.string.login_v2_mfa_email_desc_empty))
        } else {
            (mBinding.descText as TextView).setText(getString(R.string.login_v2_mfa_email_desc, viewModel.mCurrentSecEmail))
        }
        (mBinding.codeInput as CodeInputLayout).setMfaType("email")
        (mBinding.codeInput as CodeInputLayout).setOnCodeClickListener(FragmentEventDispatcher(this, 22))
        (mBinding.nextButton as LoadingButton).setOnButtonClicked(RouteClickListener(this, 22))
        // Both observers use viewLifecycleOwner, so they are dropped with the view and not stacked
        // when the screen is shown again.
        viewModel.sendMfaCodeResult.observe(viewLifecycleOwner, FunctionObserver(25, LoginV2MfaEmailCallback(this, 0)))
        viewModel.verifyMfaCodeResult.observe(viewLifecycleOwner, FunctionObserver(25, LoginV2MfaEmailCallback(this, 1)))

        // A code is sent automatically only if more than 60*1000 = 60000 ms have passed since
        // lastEmailCodeSentAt. Reopening the screen within a minute requests no new code.
        if (System.currentTimeMillis() - TopGoApplication.lastEmailCodeSentAt > 60*1000) {
            // With no current account, no code is requested even when the minute has passed; the
            // user can still ask through the code input.
            viewModel.mCurrentAccount?.let {
                viewModel.sendMfaCode("feilian",
                    "email",
                    it
                )
            }
        }
    }
}
