/*
 * Shows the SMS step of multi-factor sign-in. It sets the title, describes the target number using
 * mCurrentSecMobile or a fallback text, and marks the code input as "mobile". Taps on the code
 * input and the next button go through dispatcher objects back to this fragment. Send and verify
 * results from the shared view model are observed here. An SMS code is requested on view creation
 * unless one went out under a minute ago.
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
import unnamed.LoginV2MfaCallback
import unnamed.RouteClickListener

class LoginV2MfaMobileFragment: LoginV2BaseFragment() {

    override val viewModel: LoginV2ViewModel by activityViewModels()

    lateinit var mBinding: CountryCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = CountryCodeBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mBinding.titleText as TextView).setText(getString(R.string.otp_mfa_title_sms))
        // A null or empty mCurrentSecMobile picks the description without a number.
        if (TextUtils.isEmpty(viewModel.mCurrentSecMobile)) {
            (mBinding.descText as TextView).setText(getString(R.string.login_v2_mfa_mobile_desc_empty))
        } else {
            (mBinding.descText as TextView).setText(getString(R.string.login_v2_mfa_mobile_desc, viewModel.mCurrentSecMobile))
        }
        (mBinding.codeInput as CodeInputLayout).setMfaType("mobile")
        (mBinding.codeInput as CodeInputLayout).setOnCodeClickListener(FragmentEventDispatcher(this, 23))
        (mBinding.nextButton as LoadingButton).setOnButtonClicked(RouteClickListener(this, 23))
        // Registered against the fragment itself rather than viewLifecycleOwner, so these
        // observers stay active until the fragment is destroyed, not only while its view exists.
        viewModel.sendMfaCodeResult.observe(this, FunctionObserver(26, LoginV2MfaCallback(this, 0)))
        viewModel.verifyMfaCodeResult.observe(this, FunctionObserver(26, LoginV2MfaCallback(this, 1)))

        // An SMS code is sent automatically only if more than 60*1000 = 60000 ms have passed since
        // lastMobileCodeSentAt. Reopening within a minute requests no new code.
        if (System.currentTimeMillis() - TopGoApplication.lastMobileCodeSentAt > 60*1000) {
            // With no current account, nothing is sent even after the minute has passed.
            viewModel.mCurrentAccount?.let {
                viewModel.sendMfaCode("feilian",
                    "mobile",
                    it
                )
            }
        }
    }
}
