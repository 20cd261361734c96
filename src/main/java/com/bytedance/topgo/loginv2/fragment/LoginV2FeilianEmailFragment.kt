/*
 * Collects an email account and a one-time code and submits them to the "feilian" email
 * verification step. onCreateView inflates the layout and wraps its three required child views in
 * a CodeLoginBinding, throwing if any is missing. onViewCreated then wires them to the
 * activity-scoped view model: typing an account enables the get-code control, a send result starts
 * the resend countdown, and a verify result goes to performVerifyResult in the base class along
 * with the typed account. mBinding is set only in onCreateView, so every other member depends on
 * that call having run first.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import unnamed.CodeLoginBinding
import unnamed.LoginEmailCallback
import unnamed.ToastUtils

class LoginV2FeilianEmailFragment : LoginV2BaseFragment() {
    val emailTag = "LoginV2FeilianEmailFragment"
    lateinit var mBinding: CodeLoginBinding
    /**
     * Built once per fragment instance from the application context; serves both as the account
     * field's hint and as the toast text when the account is empty.
     */
    val hintText = TopGoApplication.appContext.getString(R.string.login_account_input_hint,
        TopGoApplication.appContext.getString(R.string.login_account_email))

    /**
     * Resolves to the same activity-scoped instance as the inherited viewModel, because both use
     * the activity's store and the same class.
     */
    val emailViewModel: LoginV2ViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_feilian_email, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.et_email_login_account
        // The lookups are nested and id is reassigned before each one, so the exception names the
        // first missing view; if only the code input is absent, the message names
        // layout_email_code_input.
        val accountInput = ViewBindings.findChildViewById<ClearIconEditText>(view, R.id.et_email_login_account)
        if (accountInput != null) {
            id = R.id.layout_email_code_input
            val codeInput = ViewBindings.findChildViewById<CodeInputLayout>(view, R.id.layout_email_code_input)
            if (codeInput != null) {
                id = R.id.login_btn_next
                val nextButton = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
                if (nextButton != null) {
                    val root = view as ConstraintLayout
                    mBinding = CodeLoginBinding(root, accountInput, codeInput, nextButton, 8)
                    return root
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        (mBinding.root as ConstraintLayout).requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding.accountInput as ClearIconEditText).setHint(hintText)
        (mBinding.codeInput as CodeInputLayout).setMfaType("email")
        // 重新发送
        (mBinding.codeInput as CodeInputLayout).setOnCodeClickListener(LoginEmailCallback(this, 0))
        (mBinding.accountInput as ClearIconEditText).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Get-code is enabled only while the account field has text; clearing it disables the
            // control again.
            override fun afterTextChanged(s: Editable?) {
                (mBinding.codeInput as CodeInputLayout).setGetCodeEnabled(!s.isNullOrEmpty())
            }
        })
        (mBinding.nextButton as LoadingButton).setOnButtonClicked {
            // submitCode
            submitCode()
        }
        // A sent code starts the resend countdown (failures are reported by the view model).
        emailViewModel.sendEmailCodeResult.observe(viewLifecycleOwner, Observer {
            (mBinding.codeInput as CodeInputLayout).startCountdown()
            (mBinding.nextButton as LoadingButton).hideLoading()
        })
        // The account is read when the result arrives, not when the code was submitted, so it
        // reflects the field's current text.
        emailViewModel.verifyEmailCodeResult.observe(viewLifecycleOwner, Observer {
            // 提交
            performVerifyResult((mBinding.accountInput as ClearIconEditText).text.toString(), it)
            (mBinding.nextButton as LoadingButton).hideLoading()
        })
    }

    fun submitCode() {
        // The code is checked before the account, so when both are empty only the code prompt is
        // shown.
        val code = (mBinding.codeInput as CodeInputLayout).getCode()
        if (code.isNullOrEmpty()) {
            ToastUtils.showToastResource(R.string.login_mfa_input_hint)
            return
        }
        val account = (mBinding.accountInput as ClearIconEditText).text.toString()
        if (account.isEmpty()) {
            ToastUtils.showToast(0,hintText)
            return
        }
        (mBinding.nextButton as LoadingButton).showLoading()
        // The loading state is hidden both by this callback and by the verifyEmailCodeResult
        // observer, so the button recovers on either path.
        emailViewModel.verifyCode("feilian", "email", "email", account, code) {
            (mBinding.nextButton as LoadingButton).hideLoading()
        }
    }
}
