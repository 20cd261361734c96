/*
 * Shows the first-login step where a user sets an initial password, and offers other ways to
 * authenticate. onCreate reads the allowed "auth" list from the arguments, and onCreateView binds
 * the views into binding. onViewCreated then observes login, user and tenant results on the shared
 * LoginViewModel and puts the account into the title. It also shows up to two authentication
 * choices taken from the filtered list. navigateToMfa passes the MFA target and the same list on
 * to the MFA screen.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings

import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R

import unnamed.DatePickerBinding
import unnamed.FunctionObserver
import unnamed.InitPwdClickHandler
import unnamed.LoginInitPwdCallback
import unnamed.ToolbarBinding

class LoginInitPwdFragment : LoginBaseAccountFragment() {
    /**
     * Set in onViewCreated from the first and second filtered auth types. Each stays null when the
     * list has fewer entries.
     */
    var firstAuthType: String? = null
    var secondAuthType: String? = null
    lateinit var binding: DatePickerBinding
    /**
     * Taken from the "auth" argument. It is null when there are no arguments or the key is absent,
     * and in that case it is left out of the MFA bundle.
     */
    var authTypes: ArrayList<String>? = null

    val viewModel: LoginViewModel by activityViewModels()

    /**
     * Does nothing for a null or empty mfa. The bundle always carries forget_password false, so
     * the MFA screen opens outside the reset flow. The auth list is added only when it is known.
     */
    fun navigateToMfa(mfa: String?) {
        if (!TextUtils.isEmpty(mfa)) {
            val bundle = Bundle()
            bundle.putString("mfa", mfa)
            val auth = authTypes
            if (auth != null) {
                bundle.putStringArrayList("auth", auth)
            }
            bundle.putBoolean(
                "forget_password",
                false
            )
            findNavController().navigate(
                R.id.action_loginInitPwdFragment_to_mfaFragment,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = arguments
        if (arguments != null) {
            authTypes = arguments.getStringArrayList("auth")
        }
    }

    /**
     * Every view here is required, and the first one not found aborts with the exception below.
     * The inflater parameter is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_initpassword, null, false)
        // Views are looked up one by one; the id of the first missing one is reported
        var missingId = R.id.et_password
        val passwordInput = ViewBindings.findChildViewById<PasswordEditText>(view, R.id.et_password)
        if (passwordInput != null) {
            // This cast runs before the remaining lookups, so a root that is not a LinearLayout
            // fails with ClassCastException even when a view is also missing.
            val root = view as LinearLayout
            missingId = R.id.login_btn_next
            val nextButton = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
            if (nextButton != null) {
                missingId = R.id.toolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                if (toolbarView != null) {
                    val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                    missingId = R.id.tv_auth1
                    val firstAuthView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_auth1)
                    if (firstAuthView != null) {
                        missingId = R.id.tv_auth2
                        val secondAuthView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_auth2)
                        if (secondAuthView != null) {
                            missingId = R.id.tv_help
                            val helpView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_help)
                            if (helpView != null) {
                                missingId = R.id.tv_login_password_title
                                val titleView = ViewBindings.findChildViewById<TextView>(view,
                                    R.id.tv_login_password_title)
                                if (titleView != null) {
                                    missingId = R.id.tv_login_password_title1
                                    // This second title is only checked for presence and is not
                                    // stored.
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_login_password_title1)
                                        != null) {
                                        binding = DatePickerBinding(root, passwordInput, nextButton, toolbar,
                                            firstAuthView, secondAuthView, helpView, titleView)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without tv_help reports "com.byteplus.sealsuite:id/tv_help".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use the view lifecycle as lifecycle owner. Since the view model is shared with the
        // activity, LiveData delivers any value it already holds as soon as the observer becomes
        // active.
        viewModel.loginResult.observe(viewLifecycleOwner, FunctionObserver(14, LoginInitPwdCallback(this, 0)))

        // Because the owner is viewLifecycleOwner, these observers are removed with the view and
        // registered again each time the view is recreated.
        viewModel.userInfo.observe(viewLifecycleOwner, FunctionObserver(14, LoginInitPwdCallback(this, 1)))

        viewModel.tenantConfig.observe(viewLifecycleOwner, FunctionObserver(14, LoginInitPwdCallback(this, 2)))

        ((binding.third as ToolbarBinding).backView as AppCompatImageView).setOnClickListener(
            InitPwdClickHandler(
                this,
                0
            )
        )
        (binding.fourth as TextView).text = getString(
            R.string.login_password_title2, viewModel.account
        )
        // The !! throws NullPointerException if the call returns null. The returned list decides
        // which alternative links appear below.
        val types: List<String> = viewModel.getAuthTypeExcludeOne("init_password", "password", null, authTypes)!!
        // With one entry, only the first link gets text and a click handler, and the second keeps
        // its layout text with no listener from this code. With no entries, neither link is set.
        if (!types.isEmpty()) {
            firstAuthType = types[0]
            (binding.fifth as TextView).text = viewModel.getAuthString(firstAuthType)
            (binding.fifth as TextView).setOnClickListener(
                InitPwdClickHandler(
                    this,
                    3
                )
            )
        }
        // Entries beyond the second are ignored, so a three-entry result still shows only two
        // choices.
        if (types.size > 1) {
            secondAuthType = types[1]
            (binding.sixth as TextView).text = viewModel.getAuthString(secondAuthType)
            (binding.sixth as TextView).setOnClickListener(
                InitPwdClickHandler(
                    this,
                    4
                )
            )
        }
        (binding.second as LoadingButton).setOnButtonClicked(
            InitPwdClickHandler(
                this,
                1
            )
        )
        (binding.seventh as TextView).setOnClickListener(
            InitPwdClickHandler(
                this,
                2
            )
        )
    }
}
