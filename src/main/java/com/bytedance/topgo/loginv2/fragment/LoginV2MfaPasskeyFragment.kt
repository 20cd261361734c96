/*
 * Shows the passkey step of multi-factor login. onCreateView checks that the next button,
 * description and label exist, but keeps only the root and the button in mBinding. onViewCreated
 * registers an AuthTab result launcher, observes the begin and finish verify responses from the
 * activity-scoped PasskeyViewmodel, and then attaches the next button's click listener. Because
 * both observers use viewLifecycleOwner, responses are delivered only while this fragment's view
 * is active.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.auth.AuthTabIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.byteplus.sealsuite.R
import unnamed.FragmentEventDispatcher
import unnamed.FunctionObserver
import unnamed.PasskeyLoginCallback
import unnamed.Pkcs12Result
import unnamed.RouteClickListener

/**
 * 单点Passkey认证
 */
class LoginV2MfaPasskeyFragment : LoginV2BaseFragment() {

    private val TAG = "LogiinV2MfaPasskeyFragment"

    private val viewModelTwo by activityViewModels<ThirdPartyLoginViewModel>()
    /**
     * This is scoped to the activity, so responses posted to it are visible to any fragment of
     * that activity that observes them.
     */
    val passkeyViewModel by activityViewModels<PasskeyViewmodel>()

    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view exists.
     */
    lateinit var mBinding: Pkcs12Result

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_mfa_passkey, null, false)
        // id of the first required child view that is missing
        var missingId = R.id.login_btn_next
        val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
        if (loginBtnNext != null) {
            missingId = R.id.tv_mfa_desc
            // The description and label are only checked for presence; neither is stored in
            // mBinding.
            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_desc) != null) {
                missingId = R.id.tv_mfa_label
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_mfa_label) != null) {
                    val layout = view as ConstraintLayout
                    mBinding = Pkcs12Result(22, layout, loginBtnNext)
                    return layout
                }
            }
        }
        // missingId holds the id of the first view not found, for example tv_mfa_label when the
        // first two views are present.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity result launchers must be registered before the fragment reaches STARTED, and
        // onViewCreated runs before that point.
        AuthTabIntent.registerActivityResultLauncher(this, FragmentEventDispatcher(this, 24))

        // Begin and finish responses use the same observer type and differ only in the
        // callback's integer argument.
        passkeyViewModel.beginVerifyResponseBean.observe(viewLifecycleOwner, FunctionObserver(27, PasskeyLoginCallback(this, 0)))
        // Both observers are bound to the view lifecycle, so a recreated view registers fresh
        // observers and never receives results twice from stale ones.
        passkeyViewModel.finishVerifyResponseBean.observe(viewLifecycleOwner, FunctionObserver(27, PasskeyLoginCallback(this, 1)))

        (mBinding.secondary as LoadingButton).setOnButtonClicked(RouteClickListener(this, 24))
    }

}
