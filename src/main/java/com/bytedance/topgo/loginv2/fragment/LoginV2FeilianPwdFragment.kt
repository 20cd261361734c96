/*
 * Runs the password sign-in screen: it inflates the layout, binds its child views into one binding
 * object, and shows either a phone input or a text account field depending on the selected account
 * type. onViewCreated reads the login settings held by the activity-scoped view model to set the
 * account type, fill the account spinner and decide whether the forgot-password link shows.
 * login() checks the inputs, builds the account string and calls the view model's password login.
 * A country chosen in another screen comes back through onActivityResult.
 */
package com.bytedance.topgo.loginv2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.CustomSpinner
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R
import unnamed.LoginV2AccountSpinnerAdapter
import unnamed.AccountSelectedHandler
import unnamed.CountryChooseHandler
import unnamed.DatePickerBinding
import unnamed.DisplayUtils
import unnamed.Logger2
import unnamed.LoginV2ForgetPwdClickListener
import unnamed.FunctionObserver
import unnamed.LoginV2FeilianPwdResultHandler
import unnamed.CustomOnSpinnerEventsListener
import unnamed.ToastUtils

/**
 * Shares its LoginV2ViewModel with the hosting activity, so settings and results loaded there are
 * seen here and by the other login fragments.
 */
class LoginV2FeilianPwdFragment() : LoginV2BaseFragment() {
    private val TAG = "LoginV2FeilianPwdFragment"
    /**
     * Assigned only in onCreateView, so reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DatePickerBinding
    /**
     * The account last sent to the login call, stored just before the request goes out.
     */
    var pendingAccount: String? = null
    /**
     * Selects the input mode: "mobile" shows the phone layout, any other non-null value shows the
     * text field, and null leaves both as the layout set them.
     */
    var accountType: String? = null
    override val viewModel: LoginV2ViewModel by activityViewModels<LoginV2ViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing a null parent means the root's XML layout params are not applied against the
        // container.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_login_v2_feilian_pwd, null, false)
        // bind the child views; the id of the first missing one is reported
        var id = R.id.et_pwd_login_account
        val etPwdLoginAccount = ViewBindings.findChildViewById<ClearIconEditText>(view, id)
        if (etPwdLoginAccount != null) {
            id = R.id.layout_phone
            val layoutPhone = ViewBindings.findChildViewById<PhoneInputLayout>(view, id)
            if (layoutPhone != null) {
                id = R.id.login_btn_next
                val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, id)
                if (loginBtnNext != null) {
                    id = R.id.password_input
                    val passwordInput = ViewBindings.findChildViewById<PasswordEditText>(view, id)
                    if (passwordInput != null) {
                        id = R.id.space_account
                        val spaceAccount = ViewBindings.findChildViewById<View>(view, id)
                        if (spaceAccount != null) {
                            id = R.id.spinner_account
                            val spinnerAccount = ViewBindings.findChildViewById<CustomSpinner>(view, id)
                            if (spinnerAccount != null) {
                                id = R.id.tv_forget
                                val tvForget = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvForget != null) {
                                    // The layout root is expected to be a ConstraintLayout; the
                                    // cast fails with ClassCastException otherwise.
                                    val root = view as ConstraintLayout
                                    mBinding = DatePickerBinding(
                                        root,
                                        etPwdLoginAccount,
                                        layoutPhone,
                                        loginBtnNext,
                                        passwordInput,
                                        spaceAccount,
                                        spinnerAccount,
                                        tvForget
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point id still holds the last view looked up, which is the first one found
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.verbose(TAG,"onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.verbose(TAG,"onDestroyView")
    }

    /**
     * Asks the root layout to be measured and laid out again each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        (mBinding.root as ConstraintLayout).requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.verbose(TAG,"onViewCreated")
        // The first entry of the configured account list is the default type; if settings or the
        // list are null, accountType stays null.
        accountType = viewModel.mLoginSettingData.value?.loginAccount?.get(0)
        // Runs before the spinner is set up, so the correct input is shown even when no account
        // list is configured.
        updateAccountUi()
        val loginAccount = viewModel.mLoginSettingData.value?.loginAccount
        if (loginAccount != null) {
            // The adapter's label is loginUserIdName from settings, or the login_auth_userid
            // string when that name is null or empty.
            val spinnerADapter = LoginV2AccountSpinnerAdapter(
                if (TextUtils.isEmpty(
                        viewModel.mLoginSettingData.value?.loginUserIdName
                    )
                ) getString(R.string.login_auth_userid) else viewModel.mLoginSettingData.value?.loginUserIdName!!,
                loginAccount
            )
            (mBinding.seventh as CustomSpinner).setPopupBackgroundResource(R.drawable.bg_white_radius8)
            (mBinding.seventh as CustomSpinner).adapter = spinnerADapter
            // 44 dp is converted to pixels for the current density and used as the vertical offset
            // of the spinner's drop-down.
            val popupHeight = DisplayUtils.dpToPx(TopGoApplication.appContext, 44f)
            (mBinding.seventh as CustomSpinner).dropDownVerticalOffset = popupHeight
            (mBinding.seventh as CustomSpinner).setSpinnerEventsListener(CustomOnSpinnerEventsListener(spinnerADapter, 0))
            (mBinding.seventh as CustomSpinner).onItemSelectedListener = AccountSelectedHandler(this, loginAccount, 1)
        }
        (mBinding.third as LoadingButton).setOnButtonClicked(LoginV2ForgetPwdClickListener(this, 0))
        // a "link" type is only shown when it has a link
        val showForgetBtn = (viewModel.mLoginSettingData.value?.forgetPassword?.enable == true
                && (viewModel.mLoginSettingData.value?.forgetPassword?.type != "link"
                || !TextUtils.isEmpty(viewModel.mLoginSettingData.value?.forgetPassword?.link)))
        // Example: enable true with type "link" and an empty link hides the view, while enable
        // true with any other type shows it whatever the link holds.
        if (showForgetBtn) {
            (mBinding.fifth as TextView).visibility = View.VISIBLE
            (mBinding.fifth as TextView).setOnClickListener(LoginV2ForgetPwdClickListener(this, 1))
        } else {
            (mBinding.fifth as TextView).visibility = View.GONE
        }
        (mBinding.second as PhoneInputLayout).setOnChooseCountryListener(CountryChooseHandler(this, 0))
        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed.
        viewModel.mLoginV2Result.observe(viewLifecycleOwner, FunctionObserver(4, LoginV2FeilianPwdResultHandler(this, 0)))
    }

    /**
     * Can be called again after accountType changes to switch between the phone and text inputs
     * and refresh the text field's hint.
     */
    fun updateAccountUi() {
        if (accountType != null) {
            Logger2.verbose(
                TAG,
                "mCurrentAccountType = $accountType"
            )
            // Only the exact string "mobile" selects phone entry, and the text field is then
            // hidden.
            if (accountType == "mobile") {
                (mBinding.second as PhoneInputLayout).visibility = View.VISIBLE
                (mBinding.first as ClearIconEditText).visibility = View.GONE
            } else {
                (mBinding.second as PhoneInputLayout).visibility = View.GONE
                (mBinding.first as ClearIconEditText).visibility = View.VISIBLE
                // Falls back to the login_auth_userid string when loginUserIdName is null or
                // empty.
                val prefix = if (TextUtils.isEmpty(viewModel.mLoginSettingData.value?.loginUserIdName)) getString(
                    R.string.login_auth_userid
                ) else viewModel.mLoginSettingData.value?.loginUserIdName
                val email = TopGoApplication.appContext.getString(R.string.login_account_email)
                // The hint uses the email label when the type is "email", and the user id name for
                // every other non-mobile type.
                val hint = TopGoApplication.appContext.getString(
                    R.string.login_account_input_hint,
                    if (accountType == "email") email else prefix
                )
                (mBinding.first as ClearIconEditText).hint = hint
            }
        }
    }

    /**
     * Each check that fails shows a toast and returns before the loading state or the request, so
     * the button keeps working after a rejected input.
     */
    fun login() {
        var accountName: String?
        var account = ""
        // In mobile mode, an empty phone number is reported before the password is checked, and
        // the sent account is the country code joined directly to the number.
        if (accountType == "mobile") {
            accountName = (mBinding.second as PhoneInputLayout).getPhoneNum()
            if (accountName.isNullOrEmpty()) {
                ToastUtils.showToast(R.string.login_account_input_empty)
                return
            }
            account =
                (mBinding.second as PhoneInputLayout).getCountryCode() + accountName
        } else {
            // In text mode, the account is sent exactly as typed, with no trimming.
            accountName = (mBinding.first as ClearIconEditText).text.toString()
            account = accountName
        }
        val accountPwd = (mBinding.fourth as PasswordEditText).text.toString()

        // The password is checked before the account, so in text mode with both fields empty the
        // password-empty toast is the one shown.
        if (accountPwd.isEmpty()) {
            ToastUtils.showToast(R.string.login_error_password_empty)
            return
        }
        // In mobile mode the account is already non-empty here, so this check only catches an
        // empty text field.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.login_account_input_empty)
            return
        }
        (mBinding.third as LoadingButton).showLoading()
        // Stored before the call so the account is already set when the result comes back.
        pendingAccount = account
        // The "feilian" method name, account type, account and password go to the view model, with
        // a second handler created for this fragment as the Throwable callback.
        accountType?.let { viewModel.loginByPwd("feilian", it, account, accountPwd, LoginV2FeilianPwdResultHandler(this, 1) as (Throwable) -> Unit) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1002 with RESULT_OK is handled; the "country_code" extra, when
        // present, replaces the phone layout's country code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            data?.getStringExtra("country_code")?.let {
                (mBinding.second as PhoneInputLayout).setCountryCode(it)
            }
        }
    }
}
