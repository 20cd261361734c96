/*
 * Asks the user to confirm or cancel a login started by scanning a code, using the token passed in
 * the launching intent. The server token is fetched on create. Whether the view model then holds a
 * csrfToken decides which confirm and cancel requests are sent. Outcomes come back as strings
 * through the two observed results, which either move on to the verify-result page, keep this page
 * open, or close it.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.byteplus.sealsuite.databinding.ActivityLoginScanResultBinding
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.LoginScanResultViewModel
import unnamed.BaseViewModel
import unnamed.ResultCallback

class LoginScanResultActivity : BaseActivity() {
    val mViewModel: LoginScanResultViewModel by viewModels()

    val logTag = "LoginScanResultActivity"


    override fun initViewModel(): BaseViewModel = mViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityLoginScanResultBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initWindow(false, false, false, true)
        // Null when the extra is absent; it is passed unchanged to every request.
        val token = intent.getStringExtra("token")

        mViewModel.getServerToken(token)

        //确认登录结果回调
        mViewModel.loginResult.observe(this) { result -> toResultPage(result as String?) }
        //取消登录结果回调
        mViewModel.cancelResult.observe(this) { result -> close(result as String?) }


        binding.scanLoginConfirmButton.setOnClickListener {
            // Read at click time, so it reflects whatever getServerToken has stored by then.
            if (mViewModel.csrfToken != null) {
                //携带了csrf_token
                mViewModel.scanLoginConfirm(token, mViewModel.csrfToken, null)
            } else {
                //未携带csrf_token
                mViewModel.scanLogin(token, null)
            }
            showLoadingDialog()
        }
        binding.scanLoginCancelButton.setOnClickListener {
            // Without a csrfToken no cancel request is sent, and the page closes at once.
            if (mViewModel.csrfToken != null) {
                //携带了csrf_token
                mViewModel.scanLoginCancel(token, mViewModel.csrfToken, null)
                showLoadingDialog()
            } else {
                finish()
            }
        }
        binding.scanLoginBackButton.setOnClickListener {
            finish()
        }
    }


    /**
     * Only the exact string "success" moves on; any other value, null included, just hides the
     * dialog and leaves the user here to try again.
     */
    private fun toResultPage(result: String?) {
        hideLoadingDialog()
        if (result == "success") {
            val intent = Intent(this, LoginScanVerifyResultActivity::class.java)
            intent.putExtra("result", result)
            this.startActivity(intent)
            finish()
        }
    }

    /**
     * Only "fail" keeps the page open after hiding the dialog; any other result, null included,
     * closes it.
     */
    private fun close(result: String?) {
        if ("fail".equals(result)) {
            hideLoadingDialog()
        } else {
            finish()
        }
    }

    /**
     * The callback passed with the alert_btn label dismisses the dialog and then closes this page,
     * so acknowledging an alert ends the flow.
     */
    override fun showAlert(msg: String?) {
        AlertDialogs.buildTwoButtonDialog(this, msg, null, getString(R.string.alert_btn), null, ResultCallback { dialog ->
            (dialog as AlertDialog?)?.dismiss()
            finish()
        }, null)
    }
}
