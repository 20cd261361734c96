/*
 * Runs one multi-factor login step: onCreate reads the step type, backup auth list and flags from
 * the arguments and subscribes handlers to the shared LoginViewModel's results. Each handler and
 * click listener gets an integer code saying which event it serves. For SMS or email steps,
 * startCountdown sends a new code only if the last send recorded in TopGoApplication is older than
 * the countdown, then locks the resend button behind a timer. Up to two other auth types are
 * offered as backup links. navigateToNextStep either reopens this fragment for another factor or
 * moves to the password step, and onDetach releases the timer and button.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R
import unnamed.LoginMfaClickListener
import unnamed.LoginMfaResultHandler
import unnamed.LoginV2Binding
import unnamed.SmsCountDownTimer

class LoginMfaFragment : LoginBaseAccountFragment() {

    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: LoginV2Binding

    /**
     * Scoped to the activity, so results and the account entered on other login screens are shared
     * here.
     */
    val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Filled in onViewCreated from the first two alternative auth types; stays null when fewer
     * exist.
     */
    var firstAuthType: String? = null
    var secondAuthType: String? = null

    /**
     * Step type from the "mfa" argument; "otp", "mobile" and "email" change behavior, and it is
     * empty when the argument is missing.
     */
    var mfaType = ""

    var forgetPassword = false

    var loginByPassword = false

    /**
     * Forwarded unchanged in the arguments of the next step.
     */
    var authList: ArrayList<String>? = null

    var countDownTimer: SmsCountDownTimer? = null

    var navController: NavController? = null

    var retryCount = 0

    var resendButton: TextView? = null

    /**
     * 60000 ms for "mobile" and "email", 0 for every other type, as set in onCreate.
     */
    var countdownMillis: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the bundles built in navigateToNextStep and in
        // LoginPassword4RadiusFragment.navigateToMfa.
        arguments?.let {
            mfaType = it.getString("mfa", "")
            forgetPassword = it.getBoolean("forget_password", false)
            authList = it.getStringArrayList("auth")
            loginByPassword = it.getBoolean("login_by_pwd", false)
        }
        countdownMillis = when (mfaType) {
            "mobile" -> {
                60 * 1000L
            }
            "email" -> {
                60 * 1000L
            }
            else -> {
                0
            }
        }
        // The fragment itself is the lifecycle owner, so these observers outlive a destroyed and
        // recreated view.
        viewModel.sendCodeResult.observe(this, LoginMfaResultHandler(this, RESULT_HANDLER_TYPE_SEND_CODE))
        viewModel.verifyResult.observe(this, LoginMfaResultHandler(this, RESULT_HANDLER_TYPE_VERIFY))
        viewModel.verifyError.observe(this, LoginMfaResultHandler(this, RESULT_HANDLER_TYPE_VERIFY_ERROR))
        viewModel.userInfo.observe(this, LoginMfaResultHandler(this, RESULT_HANDLER_USER_TYPE_USERINFO))
        viewModel.tenantConfig.observe(this, LoginMfaResultHandler(this, RESULT_HANDLER_TYPE_TENANT))
    }

    /**
     * Result codes and click codes reuse the same numbers; they are told apart only by which of
     * the two handler classes receives them.
     */
    companion object {

        private const val RESULT_HANDLER_TYPE_TENANT = 1

        private const val RESULT_HANDLER_USER_TYPE_USERINFO = 0

        private const val RESULT_HANDLER_TYPE_SEND_CODE = 2

        private const val RESULT_HANDLER_TYPE_VERIFY = 3

        private const val RESULT_HANDLER_TYPE_VERIFY_ERROR = 4

        private const val CLICK_TYPE_GO_BACK = 0

        private const val CLICK_TYPE_OTP_HELP = 1

        private const val CLICK_TYPE_RECEIVE_NOT = 2

        private const val CLICK_TYPE_RESEND = 3

        private const val CLICK_TYPE_NEXT = 4

        private const val CLICK_TYPE_FIRST_AUTH = 5

        private const val CLICK_TYPE_SECOND_AUTH = 6
    }

    /**
     * Elapsed time since the last send decides whether to send. Example: mobile code sent 20 s ago
     * gives leftTime 20000 ≤ 60000, so nothing is sent and the timer runs 40000 ms. Sent 70 s ago
     * gives a new send and a full 60000 ms timer.
     */
    fun startCountdown() {
        var leftTime = System.currentTimeMillis()
        // For other types nothing is subtracted, so leftTime stays the absolute clock value,
        // exceeds a countdown of 0, and a code is sent with a zero-length timer.
        when (mfaType) {
            "mobile" -> {
                val lastSendSmsTime = TopGoApplication.lastMobileCodeSentAt
                leftTime -= lastSendSmsTime
            }
            "email" -> {
                val lastSendEmailTime = TopGoApplication.lastEmailCodeSentAt
                leftTime -= lastSendEmailTime
            }
        }
        val timer = if (leftTime > countdownMillis) {
            viewModel.sendCode(viewModel.account, mfaType, forgetPassword)
            SmsCountDownTimer(resendButton, countdownMillis)

        } else {
            SmsCountDownTimer(resendButton, countdownMillis - leftTime)
        }
        countDownTimer = timer
        timer.start()
        resendButton?.let {
            it.isEnabled = false
        }
    }

    /**
     * @param nextStep 要跳转的下一步
     */
    fun navigateToNextStep(nextStep: String?) {
        // Null, empty and "init_password" do nothing. "password" goes to the password screen with
        // only the auth list. Any other value reopens this fragment for that factor with all flags
        // carried over.
        if (!TextUtils.isEmpty(nextStep) && "password" != nextStep && "init_password" != nextStep) {
            // 跳转到其它多因子认证
            val bundle = Bundle()
            bundle.putString("mfa", nextStep)
            bundle.putStringArrayList("auth", authList)
            bundle.putBoolean("forget_password", forgetPassword)
            bundle.putBoolean("login_by_pwd", loginByPassword)
            navController?.navigate(R.id.action_mfaFragment_self, bundle)
        } else if (!TextUtils.isEmpty(nextStep) && "password" == nextStep) {
            val bundle = Bundle()
            bundle.putStringArrayList("auth", authList)
            navController?.navigate(R.id.action_mfaFragment_to_passwordFragment, bundle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_login_mfa, null, false)
        mBinding = LoginV2Binding.bind(rootView)
        return mBinding.root
    }

    /**
     * Cancelling here stops the timer from ticking against a button that is about to be dropped.
     */
    override fun onDetach() {
        super.onDetach()
        countDownTimer?.cancel()
        countDownTimer = null
        resendButton = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment has no activity, and then every navigate call becomes a no-op.
        navController = activity?.let { Navigation.findNavController(it, R.id.login_nav_host) }
        mBinding.toolbar.backView.setOnClickListener(
            LoginMfaClickListener(
                this,
                CLICK_TYPE_GO_BACK
            )
        )
        if (forgetPassword) {
            mBinding.tvMfaTitle.setText(R.string.login_pwd_forget_title)
            mBinding.loginBtnNext.setText(getString(R.string.login_btn_next))
        }
        // Must be set before startCountdown below, which passes this button to the timer.
        resendButton = mBinding.btnResend

        // OTP codes come from an authenticator, so nothing is sent and no countdown starts.
        if ("otp" == mfaType) {
            val otpType = getString(R.string.login_type_otp_msg)
            mBinding.tvMfaTitle1.text = otpType
            mBinding.etMfaCode.visibility = View.GONE
            mBinding.btnResend.visibility = View.GONE
            mBinding.tvCodeNotSend.visibility = View.GONE
            mBinding.otpInput.visibility = View.VISIBLE

            mBinding.tvOtpHelp.setOnClickListener(LoginMfaClickListener(this, CLICK_TYPE_OTP_HELP))
        } else {
            mBinding.tvCodeNotSend.setOnClickListener(
                LoginMfaClickListener(
                    this,
                    CLICK_TYPE_RECEIVE_NOT
                )
            )
            resendButton?.setOnClickListener(LoginMfaClickListener(this, CLICK_TYPE_RESEND))
            startCountdown()
        }
        mBinding.loginBtnNext.setOnButtonClicked(LoginMfaClickListener(this, CLICK_TYPE_NEXT))
        // Shadows the field: a copy without the current type and "init_password", so the current
        // factor is never offered as its own backup.
        val authList = ArrayList(viewModel.getAuthTypeExcludeOne(mfaType, null, "init_password", authList))
        // Only two backup slots exist. For a list [a, b, c], c is never shown.
        if (authList.size > 0) {
            firstAuthType = authList[0]
            mBinding.tvLoginTypeBackup.visibility = View.VISIBLE
            val authString = viewModel.getAuthString(firstAuthType)
            mBinding.tvLoginTypeBackup.text = authString
            mBinding.tvLoginTypeBackup.setOnClickListener(
                LoginMfaClickListener(
                    this,
                    CLICK_TYPE_FIRST_AUTH
                )
            )
        }
        if (authList.size > 1) {
            secondAuthType = authList[1]
            mBinding.tvLoginTypeBackup2.visibility = View.VISIBLE
            val authString = viewModel.getAuthString(secondAuthType)
            mBinding.tvLoginTypeBackup2.text = authString
            mBinding.tvLoginTypeBackup2.setOnClickListener(
                LoginMfaClickListener(
                    this,
                    CLICK_TYPE_SECOND_AUTH
                )
            )
        }
    }
}
