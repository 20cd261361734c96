/*
 * Runs one login screen where the user enters a password for the RADIUS step, using two view
 * models scoped to the hosting activity. onCreateView inflates the layout and stores the bound
 * views in mBinding, and onViewCreated relies on that binding, so the two must run in that order.
 * onViewCreated wires the back arrow, sets the title, and passes challengeResult and userInfo
 * updates to LoginRadiusCallback, marked 0 and 1. The next button's clicks go to
 * LoginRadiusChallengeClickListener.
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
import com.bytedance.topgo.viewmodel.LoginViewModelKt
import com.byteplus.sealsuite.R
import unnamed.ActivityBinding
import unnamed.LoginRadiusCallback
import unnamed.LoginRadiusChallengeClickListener
import unnamed.ToolbarBinding

class LoginRadiusChallengeFragment : LoginBaseAccountFragment() {


    override val loginViewModel: LoginViewModel by activityViewModels<LoginViewModel>()
    /**
     * Shared with the activity and its other fragments, but built with this fragment's default
     * factory.
     */
    val challengeViewModel: LoginViewModelKt by activityViewModels<LoginViewModelKt>(
        factoryProducer = { defaultViewModelProviderFactory }
    )
    /**
     * Set only in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the activity's inflater and bound by hand; a missing child view fails with its resource name
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_radius_challenge, null, false)
        val layout = view as LinearLayout
        // Each lookup first sets missingId to the view it is about to find, so if the chain stops,
        // the thrown message names the first view that was absent.
        var missingId = R.id.login_btn_next
        val loginBtnNext = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
        if (loginBtnNext != null) {
            missingId = R.id.password_input
            val passwordInput = ViewBindings.findChildViewById<EditText>(view, R.id.password_input)
            if (passwordInput != null) {
                missingId = R.id.toolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                if (toolbarView != null) {
                    val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                    missingId = R.id.tv_input_label
                    // This label only has to exist; the binding does not keep it.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_input_label) != null) {
                        missingId = R.id.tv_login_password_title1
                        val tvLoginPasswordTitle1 =
                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_login_password_title1)
                        if (tvLoginPasswordTitle1 != null) {
                            mBinding = ActivityBinding(layout, loginBtnNext, passwordInput, toolbar, tvLoginPasswordTitle1, 2)
                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with missingId still pointing at that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun getViewModel(): LoginViewModel {
        return loginViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (mBinding.toolbar.backView as AppCompatImageView).setOnClickListener { v: View? ->
            requireActivity().onBackPressed()
        }

        // Puts the RADIUS auth name into the format of login_title_ldap.
        val radiusTitle = getString(R.string.login_title_ldap, getString(R.string.login_auth_radius))
        mBinding.tvLoginPasswordTitle1.text = radiusTitle

        // Tied to viewLifecycleOwner, so both observers are removed when the view is destroyed and
        // added again if the view is rebuilt.
        challengeViewModel.challengeResult.observe(
            viewLifecycleOwner
        ) {
            LoginRadiusCallback(this, 0).invoke(it)
        }
        getViewModel().userInfo.observe(
            viewLifecycleOwner
        ) {
            LoginRadiusCallback(this, 1).invoke(it)
        }

        getViewModel().apply {
           mBinding.loginBtnNext.setOnButtonClicked(LoginRadiusChallengeClickListener(this@LoginRadiusChallengeFragment, 1))
        }
        // Sets the button label to the dialog OK string.
        mBinding.loginBtnNext.setText(getString(R.string.dialog_ok))
    }
}
