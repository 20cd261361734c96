/*
 * Builds a RADIUS account-and-password login screen. onCreateView inflates the layout and binds
 * its four views into mBinding, or throws if any is absent. onViewCreated then sets the title and
 * hint texts, wires the next button and observes the view model's login result. login checks both
 * inputs, shows a toast when one is empty, and otherwise stores the account, shows the button's
 * loading state and passes both values to loginByPwd with an error handler. The view model is
 * scoped to the hosting activity, so its platform field and result data are shared with any other
 * fragment of that activity that asks for it.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.byteplus.sealsuite.R
import unnamed.CountryCodeBinding
import unnamed.RouteClickListener
import unnamed.LoginV2RadiusResultHandler
import unnamed.Logger2
import unnamed.FunctionObserver
import unnamed.ToastUtils

class LoginV2RadiusFragment : LoginV2BaseFragment() {
    val logTag = "LoginV2RadiusFragment"
    private val viewModelDelegate by activityViewModels<LoginV2ViewModel>()
    /**
     * Assigned only in onCreateView, so onViewCreated and login must run after it or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: CountryCodeBinding
    /**
     * Empty until a login attempt gets past both input checks; then it holds the last submitted
     * account.
     */
    var account = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_radius, null, false)
        // Views are bound one by one; the id of the first missing view is reported
        var missingId = R.id.et_radius_login_account
        val accountInput = ViewBindings.findChildViewById<ClearIconEditText>(view, R.id.et_radius_login_account)
        if (accountInput != null) {
            missingId = R.id.login_btn_next
            val nextButton = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
            if (nextButton != null) {
                missingId = R.id.password_input_radius
                val passwordInput = ViewBindings.findChildViewById<PasswordEditText>(view, R.id.password_input_radius)
                if (passwordInput != null) {
                    missingId = R.id.tv_title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    if (title != null) {
                        // The root is assumed to be a ConstraintLayout; any other root type throws
                        // ClassCastException here.
                        val layout = view as ConstraintLayout
                        mBinding = CountryCodeBinding(layout, accountInput, nextButton, passwordInput, title, 8)
                        return layout
                    }
                }
            }
        }
        // missingId holds the last id tried, so if the account field exists but the button does
        // not, the message names login_btn_next.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.v(logTag, "onViewCreated")
        // Set on every view creation, before the observer is added or any login runs, so the
        // shared view model reports this screen's platform.
        viewModelDelegate.mLoginPlatform = "radius"
        (mBinding.tvTitle as TextView).text =
            getString(R.string.login_title_ldap,getString(R.string.login_auth_radius))
        (mBinding.etRadiusLoginAccount as ClearIconEditText).hint =
            getString(R.string.login_account_input_hint, getString(R.string.wifi_guest_account))
        (mBinding.loginBtnNext as LoadingButton).setOnButtonClicked(RouteClickListener(this, 26))
        // Bound to the view lifecycle rather than the fragment instance.
        viewModelDelegate.mLoginV2Result
            .observe(viewLifecycleOwner, FunctionObserver(9, LoginV2RadiusResultHandler(this, 0)))
    }

    /**
     * Checks the account first, so when both fields are empty only the account-empty toast is
     * shown.
     */
    fun login(){
        (mBinding.etRadiusLoginAccount as ClearIconEditText).text.toString().let {
            if (it.isNotEmpty()){
                val password = (mBinding.passwordInputRadius as PasswordEditText).text.toString()
                if (password.isEmpty()){
                    ToastUtils.show(R.string.login_error_password_empty)
                    return
                }
                // Stored only after both checks pass, so a rejected attempt leaves the previous
                // value in place.
                account    = it
                (mBinding.loginBtnNext as LoadingButton).showLoading()
                // The platform strings are passed as they stand. The handler is cast to a function
                // taking a Throwable to match this parameter of loginByPwd.
                viewModelDelegate.loginByPwd("feilian",
                    "radius",
                    account,
                    password,
                    LoginV2RadiusResultHandler(this, 1) as (Throwable) -> Unit)
            }else{
                ToastUtils.show(R.string.login_account_input_empty)
            }
        }
    }
}
