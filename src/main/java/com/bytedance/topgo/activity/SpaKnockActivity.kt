/*
 * Screen where the user types an SPA authorization code and submits it through SpaViewModel, then
 * leaves for login or main when the code is accepted. Typing updates the confirm button and
 * tapping it triggers tryAuthSpa, which shows a loading dialog, remembers the code and asks the
 * view model to authorize. The view model's authKnockResp LiveData feeds performAuthResult, which
 * saves or overwrites the stored code and then either routes onward or shows a failure dialog. The
 * mBinding, mAuthCode and from fields are shared between these steps.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.DeepLinkRouter
import unnamed.SpaAuthStore as SpaKV
import unnamed.SpaKnockBinding

class SpaKnockActivity : BaseActivity() {

    /**
     * Assigned in onCreate, so every method that reads it must run after onCreate or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: SpaKnockBinding

    private val spaViewModel by viewModels<SpaViewModel>()
    /**
     * Holds the code most recently submitted, so performAuthResult can persist the exact value
     * that the response belongs to.
     */
    private var mAuthCode: String? = null
    private val mSpaKV by lazy { SpaKV() }

    // Spa认证结果
    internal fun performAuthResult(response: KnockBean.response?) {
        hideLoadingDialog()
        // Undoes the disable from tryAuthSpa only for long enough input: with 6 or more characters
        // the button is enabled again, but with 5 it stays disabled.
        if (mBinding.etAuth.text.length >= 6) {
            mBinding.btnConfirm.isEnabled = true
        }
        if (response == null) {
            showAuthFailedDialog()
            return
        }
        if (response.code == 0) {
            if (mAuthCode != null)
                mSpaKV.saveAuthCode(mAuthCode!!)
            // The value of from comes from the "from_page" intent extra; if it matches neither
            // constant, the screen just finishes without routing.
            if (from == FROM_LOGIN_PAGE) {
                DeepLinkRouter.startLoginActivity(this,
                        false)
            } else if (from == FROM_MAIN_PAGE) {
                DeepLinkRouter.finishToMain(this, false)
            }
            finish()
        } else {
            // 认证失败时清空已保存的认证码
            mSpaKV.saveAuthCode("")
            showAuthFailedDialog()
        }
    }

    private var from: String? = null

    private fun performNumInput(s: Editable?) {
        if (mBinding.etAuth.text.isNotEmpty()) {
            val inputSpaCode = mBinding.etAuth.text.toString()
            // A code of 6 or more characters enables confirm. Shorter text disables it, so "12345"
            // leaves it off and "123456" turns it on.
            mBinding.btnConfirm.isEnabled = inputSpaCode.length >= 6
        }
    }

    private fun showAuthFailedDialog() {
        AlertDialogs.buildCommonConfirmDialog(
                this, getString(R.string.spa_auth_failed_desc),
         4,
                getString(R.string.spa_auth_failed_title), getString(R.string.spa_auth_failed_btn),
                null, true, false,
                0, resources.getColor(
                R.color.blue_base),
            {
                 dialog, _ -> dialog.cancel()
            }, null)
    }

    private fun showHelpDialog() {
        AlertDialogs.buildCommonConfirmDialog(this, getString(R.string.spa_auth_desc),
         4,
                getString(R.string.spa_auth_help_title), getString(R.string.dialog_btn_known), null,
                true, false, 0,
                resources.getColor(R.color.blue_base),
            {
                 dialog, _ -> dialog.cancel()
            }, null)
    }

    private fun tryAuthSpa() {
        val authCode = mBinding.etAuth.text.toString()
        // An empty field sends no request and shows no dialog.
        if (TextUtils.isEmpty(authCode)) {
            return
        }
        showLoadingDialog()
        // Disabled during the request so repeated taps cannot submit again before
        // performAuthResult runs.
        mBinding.btnConfirm.isEnabled = false
        mAuthCode = authCode
        spaViewModel.tryAuthSpa(authCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_spa_knock, null, false)
        // 布局中缺少必需控件时抛出异常
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        // Each lookup throws a NullPointerException naming the missing resource. Views that are
        // not kept in the binding are still checked, so a broken layout fails at once.
        val btnConfirm = ViewBindings.findChildViewById<Button>(root, R.id.btn_confirm)
                ?: throw missingView(R.id.btn_confirm)
        val etAuth = ViewBindings.findChildViewById<EditText>(root, R.id.et_auth)
                ?: throw missingView(R.id.et_auth)
        ViewBindings.findChildViewById<ImageView>(root, R.id.iv_logo)
                ?: throw missingView(R.id.iv_logo)
        val toolbarBackBtn = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.toolbar_back_btn)
                ?: throw missingView(R.id.toolbar_back_btn)
        val tvHelp = ViewBindings.findChildViewById<TextView>(root, R.id.tv_help)
                ?: throw missingView(R.id.tv_help)
        ViewBindings.findChildViewById<TextView>(root, R.id.tv_tips)
                ?: throw missingView(R.id.tv_tips)
        ViewBindings.findChildViewById<TextView>(root, R.id.tv_tips_title)
                ?: throw missingView(R.id.tv_tips_title)
        // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
        val layout = root as ConstraintLayout
        val binding = SpaKnockBinding(layout, btnConfirm, etAuth, toolbarBackBtn, tvHelp)
        setContentView(layout)
        mBinding = binding
        // Read after setContentView, and only used once an auth response arrives.
        from = intent.getStringExtra("from_page")
        mBinding.etAuth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                    after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                performNumInput(s)
            }
        })
        mBinding.btnConfirm.setOnClickListener { tryAuthSpa() }
        mBinding.tvHelp.setOnClickListener { showHelpDialog() }
        mBinding.toolbarBackBtn.setOnClickListener { onBackPressed() }
    }

    companion object {
        private const val FROM_LOGIN_PAGE = "page_login"
        private const val FROM_MAIN_PAGE = "page_main"
    }

    /**
     * Observing with this activity as LifecycleOwner delivers responses only while the activity is
     * at least started, and removes the observer when it is destroyed.
     */
    override fun initViewModel(): BaseViewModel {
        val viewModel = spaViewModel
        viewModel.authKnockResp.observe(this) {
            performAuthResult(it)
        }
        return viewModel
    }
}
