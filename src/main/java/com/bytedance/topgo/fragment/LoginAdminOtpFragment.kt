/*
 * Shows the admin one-time-code step of login and connects it to the LoginViewModel shared by the
 * activity. onCreate reads the launch flags and registers four observers on the view model's
 * verification result, verification error, user info and tenant config. onCreateView inflates the
 * layout and fills binding. onViewCreated needs that binding to attach the back and submit
 * handlers. Results reach the screen only through the callbacks passed to those observers.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R

import unnamed.ActivityBinding
import unnamed.FunctionObserver
import unnamed.LoginOtpCallback
import unnamed.OtpClickHandler
import unnamed.ToolbarBinding

class LoginAdminOtpFragment : LoginBaseAccountFragment() {

    /**
     * Set from the "forget_password" argument. When true, onViewCreated switches the button and
     * title to the password-reset wording.
     */
    var forgetPassword = false
    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBinding
    var counter = 0
    var loginByPwd = false

    val viewModel: LoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both flags stay false, and a missing "forget_password" key also gives
        // false.
        arguments?.let {
            forgetPassword = it.getBoolean("forget_password")
            loginByPwd = it.getBoolean("login_by_pwd", false)
        }

        // The fragment itself is the lifecycle owner, so these observers stay registered while the
        // view is destroyed and recreated. They are removed only when the fragment is destroyed.
        viewModel.verifyResult.observe(this, FunctionObserver(12, LoginOtpCallback(this, 0)))

        viewModel.verifyError.observe(this, FunctionObserver(12, LoginOtpCallback(this, 1)))

        viewModel.userInfo.observe(this, FunctionObserver(12, LoginOtpCallback(this, 2)))

        viewModel.tenantConfig.observe(this, FunctionObserver(12, LoginOtpCallback(this, 3)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater parameter is not used. The view is inflated from the activity without
        // attaching it, and the returned root is added by the fragment manager.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_admin_otp, null, false)
        // Views are looked up one by one; the id of the first missing one is reported
        var missingId = R.id.login_btn_next
        val loginButton = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
        if (loginButton != null) {
            missingId = R.id.otp_input
            val otpInput = ViewBindings.findChildViewById<EditText>(view, R.id.otp_input)
            if (otpInput != null) {
                missingId = R.id.toolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                if (toolbarView != null) {
                    val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                    missingId = R.id.tv_login_password_title
                    // This title is only checked for presence and is not kept in the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_login_password_title) != null) {
                        missingId = R.id.tv_login_password_title1
                        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_login_password_title1)
                        if (titleText != null) {
                            // The layout root must be a LinearLayout, otherwise this cast throws
                            // ClassCastException.
                            val root = view as LinearLayout
                            binding = ActivityBinding(root, loginButton, otpInput, toolbar, titleText, 1)
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName returns the full name, so a missing otp_input is reported as
        // "com.byteplus.sealsuite:id/otp_input".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.toolbar.backView as AppCompatImageView).setOnClickListener(OtpClickHandler(this, 0))

        // Only the reset flow relabels these views. Otherwise the layout's own texts stay.
        if (forgetPassword) {
            binding.loginButton.setText(getString(R.string.login_btn_next))
            binding.titleText.setText(getString(R.string.login_pwd_forget_title))
        }

        binding.loginButton.setOnButtonClicked(OtpClickHandler(this, 1))
    }
}
