/*
 * Starts from the token in the intent. With no token the error layout shows at once; otherwise
 * scanPCEnsure is called. Its result, the login result and the user info each go to a
 * ScanPcResultHandler built with this activity. The public loopJob, isInLoopCheck and
 * resultHandled fields are the state those handlers share with this activity. onDestroy cancels
 * loopJob so the job stops along with the page.
 */
package com.bytedance.topgo.loginv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import com.byteplus.sealsuite.R
import com.bytedance.topgo.viewmodel.LoginScanPCViewModel
import kotlinx.coroutines.Job
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.FunctionObserver
import unnamed.ScanPcResultClickListener
import unnamed.ScanPcResultHandler
import unnamed.ToolbarBinding

/**
 * Sign-in by scanning a logged-in computer's QR code (corplink://mobile_auth?token&corp_code, opened
 * by the scanner): the phone takes the PC's sign-in token (scanPCEnsure), then polls its result
 * every second for a minute (ScanPcResultTimeoutCheck); a success goes on like any sign-in result.
 */
class LoginV2ScanPCResultActivity : LoginV2BaseActivity() {
    companion object {
        const val INSTANCE = 0
        const val defaultCode = 0
    }

    /**
     * Kept as the Lazy itself; the getter below creates the view model on first use, which can be
     * inside initViewModel.
     */
    private val scanViewModelLazy = viewModels<LoginScanPCViewModel>()
    val scanViewModel: LoginScanPCViewModel
        get() = scanViewModelLazy.value

    /**
     * Taken from the "token" extra; null or empty stops the flow before any request.
     */
    @JvmField
    var token: String? = null
    /**
     * Set outside this class; onDestroy cancels it, and a null job is skipped.
     */
    @JvmField
    var loopJob: Job? = null
    @JvmField
    var isInLoopCheck = false
    @JvmField
    var resultHandled = false

    private lateinit var errorLayout: View
    private lateinit var errorText: TextView
    private lateinit var progress: View

    override fun initViewModel(): BaseViewModel {
        scanViewModel.scanPCEnsureResult.observe(this, FunctionObserver(30, ScanPcResultHandler(this, 3)))
        scanViewModel.scanPCLoginResultV2.observe(this, FunctionObserver(30, ScanPcResultHandler(this, 2)))
        loginV2ViewModel.userInfo.observe(this, FunctionObserver(30, ScanPcResultHandler(this, 1)))
        return scanViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_login_v2_scan_pc_result, null, false)
        setContentView(root)
        val toolbar = ToolbarBinding.bindBackLayout(root.findViewById(R.id.toolbar))
        (toolbar.backView as AppCompatImageView).setOnClickListener(ScanPcResultClickListener(this, 0))
        root.findViewById<View>(R.id.btn_scan_again).setOnClickListener(ScanPcResultClickListener(this, 1))
        errorLayout = root.findViewById(R.id.layout_scan_error)
        errorText = root.findViewById(R.id.tv_scan_error)
        progress = root.findViewById(R.id.pb_scan_result)
        // Hidden at start, so only the progress shows until a result or an error arrives.
        errorLayout.visibility = View.GONE
        token = intent.getStringExtra("token")
        val t = token
        // An empty token is treated like a missing one.
        if (t.isNullOrEmpty()) {
            showErrorLayout(getString(R.string.login_v2_scan_pc_failed))
        } else {
            @Suppress("UNCHECKED_CAST")
            scanViewModel.scanPCEnsure(t, ScanPcResultHandler(this, 0) as (Throwable) -> Unit)
        }
    }

    /**
     * Hides the progress and shows the message; nothing in this class shows the progress again
     * afterwards.
     */
    fun showErrorLayout(message: String) {
        progress.visibility = View.GONE
        errorText.text = message
        errorLayout.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Cancelled before the superclass teardown, so the job ends together with the page.
        loopJob?.cancel()
        super.onDestroy()
    }
}
