/*
 * Shows a multi-factor push approval screen built from the MfaPushInfoBean in the "push_info"
 * extra, and sends the user's confirm, cancel or close choice through MfaPushConfirmViewModel.
 * Results come back through the LiveData observed in initViewModel. The cancel, close and success
 * paths hide the loading dialog and end the screen, the cancel and success paths first opening a
 * follow-up page when the bean describes one. A Handler shared by the expiry timer and the
 * post-success timer closes the screen on its own. A revoke event from EventBus for the same
 * message closes it unless the user has already confirmed.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.byteplus.sealsuite.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.ActivityMfaPushConfirmBinding
import unnamed.AppGlobals
import unnamed.BaseViewModel
import unnamed.DeepLinkRouter
import unnamed.Logger2
import unnamed.RevokePushEvent
import org.greenrobot.eventbus.EventBus

class MfaPushConfirmActivity : BaseActivity() {
    private val TAG = "MfaPushConfirmActivity"

    private lateinit var mBinding: ActivityMfaPushConfirmBinding
    private val mViewModel: MfaPushConfirmViewModel by viewModels()
    private var mPushConfirmBean: MfaPushInfoBean? = null
    /**
     * Runs the delayed finish() calls; onDestroy clears every pending callback so none fires after
     * the screen is gone.
     */
    private val mHandler = Handler()
    /**
     * Set on confirm click and on a successful result, cleared on a confirm error or a non-success
     * result; while true, revoke events are ignored.
     */
    private var isConfirmed: Boolean = false

    /**
     * Falls back to an empty string when no bean is loaded, so the view model calls always get a
     * non-null id.
     */
    private val messageId: String
        get() = mPushConfirmBean?.messageId ?: ""

    /**
     * The activity is the lifecycle owner, so results are delivered only while the screen is
     * active.
     */
    override fun initViewModel(): BaseViewModel = mViewModel.apply {
        verifyResult.observe(this@MfaPushConfirmActivity, ::onVerifyResult)
        cancelResult.observe(this@MfaPushConfirmActivity, ::onCancelResult)
        closeResult.observe(this@MfaPushConfirmActivity, ::onCloseResult)
    }

    /**
     * Reports a cancel without an error callback and does not wait for the reply before the screen
     * closes.
     */
    override fun onBackPressed() {
        mViewModel.verifyMfaPush(messageId, "cancel", "push")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
        ActivityHelper.applyWindowStyle(this)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)

        val root = LayoutInflater.from(this).inflate(R.layout.activity_mfa_push_confirm, null, false)
        mBinding = ActivityMfaPushConfirmBinding.bind(root)
        setContentView(root)

        mPushConfirmBean = intent.getParcelableExtra("push_info")
        Logger2.i(TAG)

        // A missing extra ends the screen before any click listener is set.
        if (mPushConfirmBean == null) {
            finish()
            return
        }

        updateUi(mPushConfirmBean!!)

        mBinding.btnConfirm.setOnClickListener(::onConfirmClick)
        mBinding.btnCancel.setOnClickListener(::onCancelClick)
        mBinding.ivClose.setOnClickListener(::onCloseClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        hideLoadingDialog()
    }

    /**
     * A push arriving while this screen exists replaces the current bean and redraws with the new
     * data.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        mPushConfirmBean = intent.getParcelableExtra("push_info")
        Logger2.i(TAG)

        if (mPushConfirmBean == null) {
            finish()
            return
        }

        updateUi(mPushConfirmBean!!)
    }

    private fun updateUi(mfaPushInfo: MfaPushInfoBean) {
        // Stores the message id in the shared push state before the expiry check, so it is
        // recorded even for an already expired push.
        AppGlobals.cache.getPushState().lastMessageId = mfaPushInfo.messageId
        Logger2.i(TAG)
        if (mfaPushInfo.expiredAt > 0) {
            // expiredAt is given in seconds
            val delay = mfaPushInfo.expiredAt * 1000L - System.currentTimeMillis()
            // Example: if expiredAt * 1000 is 5,000 ms ahead of the current time, delay is 5000
            // and the screen closes after five seconds; zero or less closes it at once.
            if (delay <= 0) {
                finish()
                return
            } else {
                // Drops any earlier timer, including one set for a previous push, so only the
                // newest expiry applies.
                mHandler.removeCallbacksAndMessages(null)
                mHandler.postDelayed({ finish() }, delay)
            }
        }

        if (mfaPushInfo.isSceneVpn) {
            mBinding.ivLogo.setImageResource(R.drawable.ic_mfa_push_vpn_logo)
        } else {
            mBinding.ivLogo.setImageResource(R.drawable.ic_mfa_push_logo)
        }
        mfaPushInfo.title?.let { mBinding.tvTitle.text = it }
        // Content is shown only when non-empty; otherwise the description keeps the visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(mfaPushInfo.content)) {
            mBinding.tvDesc.visibility = View.VISIBLE
            mBinding.tvDesc.text = mfaPushInfo.content
        }
        mfaPushInfo.sourceDeviceName?.let { mBinding.tvDevice.text = it }
        // Hides the device row when the name is null or empty.
        if (TextUtils.isEmpty(mfaPushInfo.sourceDeviceName)) {
            mBinding.tvDevice.visibility = View.GONE
        }
        mfaPushInfo.sourceIp?.let { mBinding.tvSourceIp.text = it }
        mfaPushInfo.confirmBtnText?.let { mBinding.btnConfirm.text = it }
        mfaPushInfo.cancelName?.let { mBinding.btnCancel.text = it }
    }

    fun onConfirmClick(v: View) {
        isConfirmed = true
        verifyMfaPush("confirm")
    }


    /**
     * Cancel uses the verify request with status "cancel", while close uses the separate close
     * request with the same status.
     */
    fun onCancelClick(v: View) = cancelMfaPush("cancel")

    fun onCloseClick(v: View) = closeMfaPush("cancel")

    private fun verifyMfaPush(status: String) =
            mViewModel.verifyMfaPush(messageId, status, "push", ::onConfirmError)

    private fun cancelMfaPush(status: String) =
            mViewModel.verifyMfaPush(messageId, status, "push", ::onCancelError)

    private fun closeMfaPush(status: String) =
            mViewModel.closeMfaPush(messageId, status, "push", ::onCloseError)

    private fun onVerifyResult(result: CommonStringResultBean) {
        Logger2.i(TAG)
        performVerifyResult(result)
    }

    private fun onCancelResult(result: CommonStringResultBean) {
        performCancelResult(result)
    }

    private fun onCloseResult(result: CommonStringResultBean) {
        performCloseResult(result)
    }

    /**
     * A failed confirm leaves the screen open so the user can try again.
     */
    private fun onConfirmError(t: Throwable) {
        isConfirmed = false
        hideLoadingDialog()
    }

    private fun onCancelError(t: Throwable) {
        performCancelResult(null)
    }

    private fun onCloseError(t: Throwable) {
        performCloseResult(null)
    }

    private fun performCancelResult(result: CommonStringResultBean?) {
        hideLoadingDialog()
        // Reads the cancel action pair; the follow-up page opens only when both fields are set,
        // and the screen finishes either way, also after a failed request where result is null.
        val confirmAction = mPushConfirmBean?.cancelAction
        val confirmActionContent = mPushConfirmBean?.cancelActionContent
        if (confirmAction != null && confirmActionContent != null) {
            openThirdPage(confirmAction, confirmActionContent)
        }
        finish()
    }

    private fun performCloseResult(result: CommonStringResultBean?) {
        hideLoadingDialog()
        finish()
    }

    private fun performVerifyResult(result: CommonStringResultBean?) {
        hideLoadingDialog()
        // A null result or any value other than "success" counts as failure.
        if ("success" == result?.result) {
            isConfirmed = true
            // Stops revoke events from reaching the screen once the approval has succeeded.
            EventBus.getDefault().unregister(this)
            mBinding.tvTitle.setText(R.string.mfa_push_confirm_success)
            mBinding.btnConfirm.visibility = View.GONE
            mBinding.btnCancel.visibility = View.GONE
            mBinding.btnClose.visibility = View.VISIBLE
            mBinding.btnClose.setOnClickListener {
                onBackPressed()
            }

            val confirmAction = mPushConfirmBean?.confirmAction
            val confirmActionContent = mPushConfirmBean?.confirmActionContent
            // When both confirm action fields exist, the follow-up page opens and finish is
            // requested, yet the success timer below is still started.
            if (confirmAction != null && confirmActionContent != null) {
                openThirdPage(confirmAction, confirmActionContent)
                finish()
            }
            startFinishTimer()
        } else {
            isConfirmed = false
        }
    }

    private fun openThirdPage(confirmAction: String, confirmActionContent: String) {
        Logger2.v(TAG, "openThirdPage confirmAction=$confirmAction, confirmActionContent=$confirmActionContent")
        // Only these two action kinds are handled; any other value is logged and ignored.
        if (confirmAction == "open_webview") {
            DeepLinkRouter.routeLink(this, confirmActionContent)
        } else if (confirmAction == "open_schema") {
            val activity = Intent(Intent.ACTION_VIEW, Uri.parse(confirmActionContent))
            // Starting a view intent with no app to handle it throws; catching it lets the caller
            // still finish the screen.
            try {
                startActivity(activity)
            } catch (e: Exception) {
                Logger2.e(TAG, "openByActionView failed to start any Activity", e)
            }
        }
    }

    private fun startFinishTimer() {
        val msg = getString(R.string.login_scan_verify_success_back)
        mBinding.apply {
            tvDesc.text = msg
            tvDesc.visibility = View.VISIBLE
            tvDevice.visibility = View.GONE
            tvSourceIp.visibility = View.GONE
        }
        // Fixed one second delay; unlike updateUi it does not clear earlier callbacks, so a
        // pending expiry timer can still fire first.
        mHandler.postDelayed({ finish() }, 1000)
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRevokePush(revokePushEvent: RevokePushEvent?) {
        if (isConfirmed) {
            return
        }
        // A null event or a different message id leaves the screen open.
        if (revokePushEvent?.let { mPushConfirmBean?.messageId == it.messageId } ?: false) {
            finish()
        }
    }
}
