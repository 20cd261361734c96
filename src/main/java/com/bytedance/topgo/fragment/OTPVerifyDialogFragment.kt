/*
 * Shows a dialog that asks for a one-time code sent by SMS or email, and runs in one of two modes
 * depending on whether the arguments carry "vpn_request_id". Without it, types and addresses come
 * from a serialized MfaTypeBean argument, sending and checking go through the fragment-scoped
 * MfaViewModel, and LiveData observers registered in onViewCreated report results back. With it,
 * state comes from the activity-scoped VpnMfaViewModel, and the dialog is hidden whenever that
 * request is not pending. updateUi rebuilds the labels and visibility from selectedType and then
 * calls refreshCountdown, which sets the enabled flags and restarts the resend countdown. binding
 * exists only between onCreateView and onDestroyView, so each UI method returns early without it.
 */
package com.bytedance.topgo.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.viewmodel.MfaViewModel
import com.bytedance.topgo.viewmodel.VpnMfaViewModel
import com.byteplus.sealsuite.R
import unnamed.BigNumber
import unnamed.DomainHelper
import unnamed.FunctionObserver
import unnamed.OtpBinding
import unnamed.OtpCountDownTimer
import unnamed.OtpDialogClickListener
import unnamed.OtpDialogNoticeLambda
import unnamed.OtpSentCallback
import unnamed.OtpStateObserver
import unnamed.OtpVerifyResultHandler
import unnamed.SchedulerRunnable
import unnamed.SwitchingTextWatcher
import unnamed.ToastUtils

class OTPVerifyDialogFragment : DialogFragment() {

    /**
     * Type list used in VPN mode only. restoreState fills it, and the non-VPN path uses
     * availableTypes() instead.
     */
    var types: List<String> = emptyList()
    /**
     * Holds "mobile", "email", "otp" or null. onCreate restores it from the saved state before
     * falling back to the bean's type.
     */
    var selectedType: String? = null
    var mobileAddress: String? = null
    var emailAddress: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    var binding: OtpBinding? = null
    /**
     * True while a send or verify is in flight. It disables the buttons, the code input and the
     * resend text.
     */
    var loading = false
    /**
     * At most one countdown is kept. refreshCountdown and onDestroyView cancel the old one before
     * dropping it.
     */
    var timer: CountDownTimer? = null

    // attemptedTypes 记录本次上下文（当前登录/MFA 流程）中已尝试/已触发过的验证码类型
    val attemptedTypes = mutableSetOf<String>()

    // 使用 activityViewModels() 与 Activity 共享 ViewModel
    val mfaViewModel: MfaViewModel by viewModels()
    /**
     * Activity scope keeps the VPN state across dialog recreation, so restoreState can match it by
     * request id.
     */
    val vpnMfaViewModel: VpnMfaViewModel by activityViewModels()

    /**
     * A non-null id switches every send, verify and show decision to the VPN path.
     */
    fun vpnRequestId(): String? = arguments?.getString("vpn_request_id")

    /**
     * attempted_types is saved so that autoSendOtp does not send again after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("selected_type", selectedType)
        outState.putStringArrayList("attempted_types", ArrayList(attemptedTypes))
        super.onSaveInstanceState(outState)
    }

    /**
     * Removes the delayed refresh posted in onResume so it does not fire while paused.
     */
    override fun onPause() {
        binding?.codeInput?.removeCallbacks(refreshRunnable)
        super.onPause()
    }

    fun updateUi() {
        val safeBinding = binding ?: return

        val requestId = vpnRequestId()
        val availableTypes = if (requestId != null) types else availableTypes()
        val activeType = selectedType
        // In non-VPN mode, a missing or unavailable selection falls back to the first available
        // type. For example, "otp" with ["email","mobile"] becomes "email", and an empty list
        // gives null.
        if (requestId == null && (activeType == null || activeType !in availableTypes)) {
            selectedType = availableTypes.firstOrNull()
        }

        // Any type other than mobile or email, including "otp", leaves the title empty.
        safeBinding.titleText.setText(
            when (selectedType) {
                "mobile" -> R.string.otp_mfa_title_sms
                "email" -> R.string.otp_mfa_title_email
                else -> null
            }?.let { getString(it) } ?: ""
        )

        val destination = when (selectedType) {
            "mobile" -> mobileAddress
            "email" -> emailAddress
            else -> null
        }
        // A blank or missing address uses the default message, which has no destination.
        val description = if (!destination.isNullOrBlank()) {
            getString(R.string.otp_mfa_msg, destination)
        } else {
            getString(R.string.otp_mfa_msg_default)
        }
        safeBinding.descriptionText.setText(description)

        // Offers switching to the first other mobile or email type. For example, selected "mobile"
        // with [mobile, email] gives "email", so the button shows the email label. With no
        // alternative it shows the generic negative label.
        val alternateType = availableTypes.firstOrNull { it != selectedType && it in setOf("mobile", "email") }
        safeBinding.negativeButton.setText(when (alternateType) {
            "mobile" -> R.string.account_mfa_sms
            "email" -> R.string.account_mfa_email
            else -> R.string.alert_negative_btn
        })

        if (requestId != null) {
            // In VPN mode the input is hidden for "otp", and resend is shown only for types that
            // are actually sent.
            safeBinding.codeInput.isVisible = selectedType != "otp"
            safeBinding.resendText.isVisible = selectedType == "mobile" || selectedType == "email"
            safeBinding.positiveButton.setText(R.string.dialog_ok)
        }

        refreshCountdown()
        // A VPN dialog whose request is not pending is hidden, not dismissed, so a later updateUi
        // can show it again.
        if (requestId != null && !isRequestPending()) {
            dialog?.hide()
        } else {
            dialog?.show()
        }
    }

    /**
     * Posted with a 500 ms delay in onResume and removed in onPause and onDestroyView.
     */
    val refreshRunnable = SchedulerRunnable(this, 19)

    fun refreshCountdown() {
        val safeBinding = binding ?: return
        val isVpnDialog = vpnRequestId() != null
        // The VPN dialog allows confirming without a selected type. The non-VPN dialog needs one.
        safeBinding.positiveButton.isEnabled = !loading && (isVpnDialog || selectedType != null)
        safeBinding.negativeButton.isEnabled = !loading
        safeBinding.codeInput.isEnabled = !loading

        val now = SystemClock.elapsedRealtime()
        // Converts the remaining wall-clock cooldown into an elapsedRealtime deadline. For
        // example, a code sent 15 s ago gives 45000 ms, so the deadline is now + 45000.
        val cooldownEnd = now + getResendCooldown(selectedType)

        timer?.cancel()
        timer = null
        setResendText(cooldownEnd)
        // Recomputed after setResendText. A timer starts only while time remains, so types with no
        // cooldown get none.
        val remain = cooldownEnd - SystemClock.elapsedRealtime()
        if (remain > 0) {
            timer = OtpCountDownTimer(remain, this, cooldownEnd).start()
        }
    }

    fun setResendText(endTime: Long) {
        val safeBinding = binding ?: return
        val now = SystemClock.elapsedRealtime()
        // Clamped at zero so an expired deadline shows the resend label.
        val remain = (endTime - now).coerceAtLeast(0)
        safeBinding.resendText.apply {
            isEnabled = !loading && remain == 0L
            text = if (remain > 0) {
                // For example, 45500 ms left shows 45 s. Since the cooldown is at most 60000 ms,
                // the cap keeps the shown value at 59 or below.
                val sec = remain / 1000
                DomainHelper.formatSeconds(sec.coerceAtMost(59))
            } else {
                getString(R.string.otp_mfa_again)
            }
            // The color follows the enabled state computed just above.
            setTextColor(this@OTPVerifyDialogFragment.resources.getColor(if (isEnabled) R.color.blue_base else R.color.text_content_gray))
        }
    }

    /**
     * Runs on every onResume. VPN mode delegates each time. Otherwise each type is sent at most
     * once, because add returns false for repeats, and "otp" is never sent. The type is marked as
     * attempted even when loading or an active cooldown blocks the send.
     */
    fun autoSendOtp() {
        val requestId = vpnRequestId()
        if (requestId != null) {
            vpnMfaViewModel.autoSend(requestId)
            return
        }
        val type = selectedType ?: return
        val shouldSend = type != "otp" && attemptedTypes.add(type)
        if (shouldSend && !loading && getResendCooldown(type) == 0L) {
            sendCode(type)
        }
    }

    /**
     * VPN mode delegates without the loading or cooldown checks. The non-VPN path sets both
     * loading flags and refreshes the controls before the request, so repeated taps are ignored.
     */
    fun sendCode(type: String) {
        val requestId = vpnRequestId()
        if (requestId != null) {
            vpnMfaViewModel.sendCode(requestId)
            return
        }
        if (loading || getResendCooldown(type) > 0) return
        attemptedTypes.add(type)
        loading = true
        mfaViewModel.isShowLoading.value = true
        refreshCountdown()
        mfaViewModel.sendMfaCode("get_otp", type)
    }

    /**
     * Returns without a request when the view is gone, a request is running, or the code is blank
     * (this last case shows a toast).
     */
    fun verifyCode() {
        if (binding == null || loading) return
        val code = binding?.codeInput?.text?.toString().orEmpty()
        if (code.isBlank()) {
            ToastUtils.showTopToast(getString(R.string.login_mfa_input_hint))
            return
        }
        // Non-VPN mode needs a selected type. VPN mode goes on with an empty string, which is
        // passed only on the non-VPN branch.
        val type = selectedType ?: if (vpnRequestId() == null) return else ""
        loading = true
        // Refreshes with loading set so the controls are disabled before the request starts.
        updateUi()
        if (vpnRequestId() != null) {
            val requestId = vpnRequestId() ?: return
            vpnMfaViewModel.verify(requestId, code)
        } else {
            mfaViewModel.checkVerifyCode("get_otp", code, type, OtpVerifyResultHandler(this, 0))
        }
    }

    /**
     * Hides the keyboard. In non-VPN mode it tells the parent through the "get_otp_dismissed"
     * fragment result, with an empty bundle.
     */
    override fun onDismiss(dialog: DialogInterface) {
        binding?.let { BigNumber.hideSoftInput(it.layout) }
        if (vpnRequestId() == null) {
            parentFragmentManager.setFragmentResult("get_otp_dismissed", Bundle.EMPTY)
        }
        super.onDismiss(dialog)
    }

    /**
     * Copies VPN state only when it belongs to this request id. It returns false when there is no
     * state or the id differs.
     */
    fun restoreState(): Boolean {
        val state = vpnMfaViewModel.state.value ?: return false
        if (state.requestId != vpnRequestId()) return false
        selectedType = state.type
        types = state.types
        mobileAddress = state.mobile
        emailAddress = state.email
        loading = state.loading
        return true
    }

    /**
     * Pending means the state is for this request, the adapter's pending request has the same id,
     * and the state is not finished.
     */
    fun isRequestPending(): Boolean {
        val state = vpnMfaViewModel.state.value ?: return false
        if (state.requestId != vpnRequestId()) return false
        return VpnMfaAdapter.instance.pending.value?.requestId == vpnRequestId() && !state.finished
    }

    /**
     * In VPN mode, cancelling by back press or an outside tap also cancels the request in the
     * adapter.
     */
    override fun onCancel(dialog: DialogInterface) {
        vpnRequestId()?.let { VpnMfaAdapter.instance.cancel(it) }
        super.onCancel(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The width is 85% of the screen, for example 918 px on a 1080 px display. The height
        // wraps its content.
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (vpnRequestId() != null && !isRequestPending()) {
            dialog?.hide()
        } else {
            dialog?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The auto-send check runs on every resume, and the refresh is scheduled 500 ms later.
        autoSendOtp()
        binding?.codeInput?.postDelayed(refreshRunnable, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog)
        // A saved selection wins over the bean's type. The addresses always come from the
        // arguments.
        selectedType = savedInstanceState?.getString("selected_type") ?: mfaTypeBean()?.type
        mobileAddress = mfaTypeBean()?.mobile
        emailAddress = mfaTypeBean()?.email

        // 恢复已尝试的验证码类型集合，重建后不再自动重复发送
        savedInstanceState?.getStringArrayList("attempted_types")?.let {
            attemptedTypes.addAll(it)
        }

        // In VPN mode, state held by the activity-scoped ViewModel overrides the values read from
        // the arguments.
        if (vpnRequestId() != null) restoreState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_otp_verify, container, false)
        // Binds the views by hand, looking up each required child in order. missingId tracks the
        // id being tried, so the exception names the first absent view. The root must be a
        // ConstraintLayout.
        var missingId = R.id.btn_devide
        val divider = ViewBindings.findChildViewById<View>(view, R.id.btn_devide)
        if (divider != null) {
            missingId = R.id.btn_negative
            val negativeButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_negative)
            if (negativeButton != null) {
                missingId = R.id.btn_positive
                val positiveButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_positive)
                if (positiveButton != null) {
                    missingId = R.id.et_code
                    val codeInput = ViewBindings.findChildViewById<EditText>(view, R.id.et_code)
                    if (codeInput != null) {
                        missingId = R.id.iv_close
                        val closeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
                        if (closeIcon != null) {
                            missingId = R.id.line1
                            val line = ViewBindings.findChildViewById<View>(view, R.id.line1)
                            if (line != null) {
                                missingId = R.id.tv_desp
                                val descriptionText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_desp)
                                if (descriptionText != null) {
                                    missingId = R.id.tv_timer
                                    val resendText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_timer)
                                    if (resendText != null) {
                                        missingId = R.id.tv_title
                                        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                        if (titleText != null) {
                                            val layout = view as ConstraintLayout
                                            binding = OtpBinding(
                                                layout, divider, negativeButton, positiveButton, codeInput,
                                                closeIcon, line, descriptionText, resendText, titleText
                                            )
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val safeBinding = binding ?: return
        safeBinding.closeIcon.setOnClickListener(OtpDialogClickListener(this, 0))
        safeBinding.negativeButton.setOnClickListener(OtpDialogClickListener(this, 1))
        safeBinding.resendText.setOnClickListener(OtpDialogClickListener(this, 2))
        safeBinding.positiveButton.setOnClickListener(OtpDialogClickListener(this, 3))
        safeBinding.codeInput.addTextChangedListener(SwitchingTextWatcher(this, 7))

        if (vpnRequestId() == null) {
            // Starts from the ViewModel's loading flag so a request still running after recreation
            // keeps the controls disabled. The observers are tied to the view lifecycle.
            loading = mfaViewModel.isShowLoading.value == true

            mfaViewModel.verifyMfaCodeResult.observe(viewLifecycleOwner, FunctionObserver(2, OtpVerifyResultHandler(this, 1)))
            mfaViewModel.mfaSendResult.observe(viewLifecycleOwner, FunctionObserver(2, OtpSentCallback(this)))

            mfaViewModel.isShowLoading.observe(viewLifecycleOwner, FunctionObserver(2, OtpVerifyResultHandler(this, 2)))
            mfaViewModel.alertMsg.observe(viewLifecycleOwner, FunctionObserver(2, OtpVerifyResultHandler(this, 3)))
            mfaViewModel.logout.observe(viewLifecycleOwner, FunctionObserver(2, OtpVerifyResultHandler(this, 4)))

            updateUi()
        } else {
            // Both coroutines run in the view's lifecycle scope and end when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { OtpStateObserver(this@OTPVerifyDialogFragment).observe() }
            viewLifecycleOwner.lifecycleScope.launch { OtpDialogNoticeLambda(this@OTPVerifyDialogFragment).run() }
            updateUi()
        }
    }

    fun mfaTypeBean(): MfaTypeBean? {
        return arguments?.getSerializable(KEY_GET_OTP_TYPES) as? MfaTypeBean
    }

    /**
     * Merges the comma-separated type with the types list, then trims, lowercases, keeps only
     * mobile and email, and drops duplicates. For example, "Email, otp" plus ["mobile","email"]
     * gives ["email","mobile"].
     */
    fun availableTypes(): List<String> {
        val bean = mfaTypeBean()
        return ((bean?.type?.split(",") ?: emptyList()) + (bean?.types ?: emptyList()))
            .map { it.trim().lowercase() }
            .filter { it == "mobile" || it == "email" }
            .distinct()
    }


    /**
     * Stops the timer and the pending refresh before binding is cleared, so neither touches views
     * that are gone.
     */
    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        binding?.codeInput?.removeCallbacks(refreshRunnable)
        binding?.let { BigNumber.hideSoftInput(it.layout) }
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_GET_OTP_TYPES = "get_otp_types"

        /**
         * Returns the milliseconds left in a 60 s window since the last send, using
         * application-wide timestamps so the window spans dialog instances. Other types, or a
         * timestamp of zero or less, give 0. For example, a send 20000 ms ago gives 40000. The
         * clamp keeps a timestamp in the future at 60000.
         */
        fun getResendCooldown(type: String?): Long {
            val now = System.currentTimeMillis()
            val sendTime = when (type) {
                "mobile" -> TopGoApplication.lastMobileCodeSentAt
                "email" -> TopGoApplication.lastEmailCodeSentAt
                else -> return 0
            }
            return if (sendTime <= 0) 0 else (60000L - (now - sendTime)).coerceIn(0L, 60000L)
        }
    }

}
