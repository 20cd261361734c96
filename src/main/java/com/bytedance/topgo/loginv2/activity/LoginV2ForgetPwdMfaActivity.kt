/*
 * Runs the forgot-password verification screen. It takes the login settings from the intent,
 * stores them in the shared view model, and builds the list of verification types without
 * "password". The first remaining type becomes the active one, and any others appear as a
 * horizontal list the user can tap. The view binding is built by hand and throws if a required
 * child view is missing. onCreate must set the active type before the first onStart, which uses it
 * to pick the navigation graph's start destination.
 */
package com.bytedance.topgo.loginv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.FragmentEventDispatcher
import unnamed.MfaTypeAdapter
import unnamed.Pkcs12Result
import unnamed.RouteClickListener
import unnamed.ToolbarBinding

class LoginV2ForgetPwdMfaActivity : BaseActivity() {
    /**
     * Returned by initViewModel and given the login settings taken from the intent.
     */
    val mViewModel: LoginV2ViewModel by viewModels()
    /**
     * Assigned in onCreate before any read; the toolbar's back view comes from its secondary
     * field.
     */
    private lateinit var binding:Pkcs12Result

    /**
     * Stays null when the settings, their forgetPassword part or its type list are missing, or
     * when only "password" was listed.
     */
    var mfaType : String? = null
    /**
     * Filled once in onCreate. Only the first "password" entry is removed, because
     * ArrayList.remove drops a single occurrence.
     */
    private val mfaTypes :ArrayList<String> = ArrayList<String>()
    /**
     * Setting the graph again would send the user back to the start destination, so later onStart
     * calls skip it.
     */
    private var navGraphSet = false

    override fun initViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        // Inflated without a parent; the same root view is then passed to setContentView.
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_login_v2_forget_pwd_mfa, null, false)
        // Tracks the id reported when a required child view is missing
        var missingId = R.id.layout_more_mfa
        var viewBinding: Pkcs12Result? = null
        // Each nested check moves missingId on to the next view, so the exception names the first
        // absent one. For example, if list_mfa_type is absent, missingId stays list_mfa_type.
        if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.layout_more_mfa) != null) {
            missingId = R.id.list_mfa_type
            if (ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list_mfa_type) != null) {
                missingId = R.id.login_v2_forget_pwd_mfa_nav_host
                if (ViewBindings.findChildViewById<FragmentContainerView>(rootView,
                        R.id.login_v2_forget_pwd_mfa_nav_host) != null) {
                    missingId = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar)
                    if (toolbarView != null) {
                        val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_auth) != null) {
                            viewBinding = Pkcs12Result(3, rootView as ConstraintLayout, toolbar)
                        } else {
                            missingId = R.id.tv_auth
                        }
                    }
                }
            }
        }
        binding = viewBinding ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        setContentView(rootView)

        // A missing extra gives null, which skips the apply block below and leaves mfaType null.
        val settingData = intent.getSerializableExtra("login_setting") as LoginSettingBean?
        mViewModel.mLoginSettingData.value = settingData
        mViewModel.mLoginSettingData.value?.apply {
            if(forgetPassword?.mfaTypes != null) {
                // Example: a server list of ["password", "email", "otp"] becomes ["email", "otp"],
                // and mfaType becomes "email".
                mfaTypes.addAll(forgetPassword?.mfaTypes!!)
                mfaTypes.remove("password")
                if(mfaTypes.isNotEmpty()){
                    mfaType = mfaTypes[0]
                }
            }
        }
        ((binding.secondary as ToolbarBinding).backView as AppCompatImageView).setOnClickListener(RouteClickListener(this, 18))
        // Must run after mfaType is chosen, because the list leaves out the active type.
        updateMfaTypeList()
    }

    /** The other types the server lists (as LoginV2MfaActivity.updateMfaTypeList): a tap switches to one. */
    fun updateMfaTypeList() {
        val more = findViewById<ConstraintLayout>(R.id.layout_more_mfa)
        val list = findViewById<RecyclerView>(R.id.list_mfa_type)
        // One entry is not enough, because after removing the active type the list would be empty.
        if (mfaTypes.size > 1) {
            more.visibility = View.VISIBLE
            list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            // Example: with ["email", "otp"] and "email" active, the list shows "otp" alone.
            val adapter = MfaTypeAdapter(ArrayList(mfaTypes.filter { it != mfaType }))
            adapter.dispatcher = FragmentEventDispatcher(this, 27)
            list.adapter = adapter
        } else {
            more.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // The graph is set on the first onStart only. When mfaType is null, no graph is set here.
        mfaType?.takeIf { !navGraphSet }?.let {
            val navController = Navigation.findNavController(this, R.id.login_v2_forget_pwd_mfa_nav_host)
            val navInflater = navController.navInflater
            val navGraph = navInflater.inflate(R.navigation.nav_login_v2_forget_pwd_mfa)
            val bundle = Bundle()
            // Any other value keeps the start destination defined in the navigation XML.
            when (it) {
                "email" -> {
                    navGraph.setStartDestination(R.id.loginV2ForgetPwdMfaEmailFragment)
                }

                "mobile" -> {
                    navGraph.setStartDestination(R.id.loginV2ForgetPwdMfaMobileFragment)
                }

                "otp" -> {
                    navGraph.setStartDestination(R.id.loginV2ForgetPwdMfaOTPFragment)
                }
            }
            // Starts the graph with an empty argument bundle.
            navController.setGraph(navGraph, bundle)
            navGraphSet = true
        }
    }

}
