/*
 * Runs the MFA step that follows sign-in. onCreate reads the allowed types, account, email, mobile
 * and passkey uid from the intent and copies them onto the view models. The first type the device
 * supports becomes the active one, and passkey counts as supported only on Android P and above.
 * Passkey callback links with an auth_code are sent to authByPasskey from both onCreate and
 * onNewIntent. The observers set up in initViewModel pick up the passkey result and the user info
 * that follow. On the first onStart, the active type chooses the navigation graph's start
 * destination.
 */
package com.bytedance.topgo.loginv2.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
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
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.bean.UserInfo
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.CodeLoginBinding
import unnamed.DisplayUtils
import unnamed.FragmentActivityProvider
import unnamed.FragmentEventDispatcher
import unnamed.FunctionObserver
import unnamed.Logger2
import unnamed.MfaTypeAdapter
import unnamed.RouteClickListener
import unnamed.ToolbarBinding
import unnamed.ToastUtils

class LoginV2MfaActivity : LoginV2BaseActivity() {
    private val TAG3 = "LoginV2MfaActivity"
    /**
     * Used only for the passkey flow: its uid, the authByPasskey call and its result.
     */
    val mViewModel: ThirdPartyLoginViewModel by viewModels()
    private lateinit var binding:CodeLoginBinding

    /**
     * Taken from the "auth" extra and null if that extra is absent. updateMfaTypeList changes it
     * in place.
     */
    private var mfaTypes : ArrayList<String> ? = null
    /**
     * Also passed to performVerifyResult when a passkey result succeeds.
     */
    private var mfaAccount : String ? = null
    private var mfaEmail : String ? = null
    private var mfaMobile : String ? = null
    var currentMfaType : String ? = null
    /**
     * Keeps a later onStart from setting the graph again, which would send the user back to its
     * start destination.
     */
    private var navGraphSet = false

    override fun initViewModel(): BaseViewModel {
        // The user info arrives once the MFA step has signed the user in: it is saved and the
        // main screen opens.
        loginV2ViewModel.userInfo.observe(this, FunctionObserver(24) {
            if (it != null) {
                performUserInfo(it as UserInfo)
            }
        })
        // A successful passkey result goes through the same next-step handling as the other MFA
        // results. On failure the message is toasted only when one is present.
        mViewModel.authResultByPasskey.observe(this, FunctionObserver(24) {
            val resp = it as BaseResponse<LoginV2Result>?
            if (resp?.code == 0) {
                performVerifyResult(mfaAccount, resp.data)
            } else {
                resp?.message?.let { it1 -> ToastUtils.showToastWithDurationShort(it1) }
            }
        })
        // The model returned here is the inherited loginV2ViewModel, not mViewModel.
        return loginV2ViewModel
    }
    override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)
        Logger2.logInfo(TAG3, "onCreate")
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_login_v2_mfa, null, false)
        // Tracks the id reported when a required child view is missing
        var missingId = R.id.layout_more_mfa
        // Unlike the forgot-password screen, missingId moves to tv_auth before that view is
        // checked.
        var viewBinding: CodeLoginBinding? = null
        val layoutMoreMfa = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.layout_more_mfa)
        if (layoutMoreMfa != null) {
            missingId = R.id.list_mfa_type
            val listMfaType = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list_mfa_type)
            if (listMfaType != null) {
                missingId = R.id.login_v2_mfa_nav_host
                if (ViewBindings.findChildViewById<FragmentContainerView>(rootView, R.id.login_v2_mfa_nav_host) != null) {
                    missingId = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar)
                    if (toolbarView != null) {
                        val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                        missingId = R.id.tv_auth
                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_auth) != null) {
                            // The MFA-type container and list are stored in the binding, and
                            // updateMfaTypeList reads them from there.
                            viewBinding = CodeLoginBinding(rootView as ConstraintLayout, layoutMoreMfa, listMfaType, toolbar, 3)
                        }
                    }
                }
            }
        }
        binding = viewBinding ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        setContentView(rootView)
        ((binding.toolbar as ToolbarBinding).backView as AppCompatImageView).setOnClickListener(RouteClickListener(this, 21))
        mfaTypes = intent.getStringArrayListExtra("auth")
        mfaAccount = intent.getStringExtra("mfa_account")
        mfaEmail = intent.getStringExtra("mfa_email")
        mfaMobile = intent.getStringExtra("mfa_mobile")
        // Stored on mViewModel for the passkey flow.
        mViewModel.currentPasskeyUid = intent.getStringExtra("mfa_passkey_uid")
        // Copied onto the inherited loginV2ViewModel.
        loginV2ViewModel.mCurrentAccount = mfaAccount
        loginV2ViewModel.mCurrentSecEmail = mfaEmail
        loginV2ViewModel.mCurrentSecMobile = mfaMobile
        // The first entry this device supports becomes the active type. A missing extra leaves it
        // null, and an empty list throws IndexOutOfBoundsException.
        currentMfaType = mfaTypes?.firstOrNull { it != "passkey" || DisplayUtils.isSdkAtLeast(Build.VERSION_CODES.P) } ?: mfaTypes?.get(0)
        // Must follow the choice of currentMfaType, which this leaves out of the list. Example on
        // a device below P with ["passkey", "email", "otp"]: currentMfaType is "email", passkey is
        // removed, and the list shows only "otp".
        updateMfaTypeList()
        // Handles a passkey callback link that launched the activity.
        handlePasskeyCallback(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed in directly, because getIntent() still returns the launch
        // intent.
        handlePasskeyCallback(intent)
    }

    /**
     * Acts only on a URI whose text contains "passkey/mfa/callback", matched case-sensitively. A
     * non-empty auth_code shows the loading dialog and calls authByPasskey, and the
     * authResultByPasskey observer picks up the outcome. An empty or missing code opens the main
     * activity instead. Any exception thrown along the way is caught and dropped.
     */
    private fun handlePasskeyCallback(intent: Intent?) {
        intent?.let{
            try{
                val uri = intent.data
                uri?.let {
                    Logger2.logInfo(TAG3,"performMfaToken url = $uri")
                    val uriStr = uri.toString()
                    if(uriStr.contains("passkey/mfa/callback",false)){
                        val  authToken = uri.getQueryParameter("auth_code")
                        if (!TextUtils.isEmpty(authToken)) {
                            showLoadingDialog()
                            mViewModel.authByPasskey(authToken!!, FragmentActivityProvider(this, 19) as () -> Unit)
                        } else {
                            SplashActivity.startMainActivity(this)
                        }
                    }
                }
            }catch (ex:Exception){
            }
        }

    }

    fun updateMfaTypeList() {
        mfaTypes?.let {
            // Removes passkey in place, matching the device check used to choose currentMfaType.
            if(!DisplayUtils.isSdkAtLeast(Build.VERSION_CODES.P)){
                it.remove("passkey")
            }
            if(it.size > 1){
                val mfaTypeDataList = ArrayList<String>()
                (binding.layoutMoreMfa as ConstraintLayout).visibility = View.VISIBLE
                val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                (binding.listMfaType as RecyclerView).layoutManager = manager
                // Leaves out only the active type. If currentMfaType is not in the list, every
                // entry is shown.
                it.forEach { item ->
                    if(currentMfaType != item){
                        mfaTypeDataList.add(item)
                    }
                }
                val adapter = MfaTypeAdapter(mfaTypeDataList)
                adapter.dispatcher = FragmentEventDispatcher(this, 21)
                (binding.listMfaType as RecyclerView).adapter = adapter
            }else{
                (binding.layoutMoreMfa as ConstraintLayout).visibility = View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The graph is set on the first onStart only. A null currentMfaType means no graph is set here.
        currentMfaType?.takeIf { !navGraphSet }?.let {
            val navController = Navigation.findNavController(this, R.id.login_v2_mfa_nav_host)
            val navInflater = navController.navInflater
            val navGraph = navInflater.inflate(R.navigation.nav_login_v2_mfa)
            val bundle = Bundle()
            // Any type not named here keeps the start destination defined in the navigation XML.
            when (it) {
                "email" -> {
                    navGraph.setStartDestination(R.id.loginV2MfaEmailFragment)
                }

                "mobile" -> {
                    navGraph.setStartDestination(R.id.loginV2MfaMobileFragment)
                }

                "otp" -> {
                    navGraph.setStartDestination(R.id.loginV2MfaOTPFragment)
                }

                "password" -> {
                    navGraph.setStartDestination(R.id.loginV2MfaPasswordFragment)
                }

                "passkey" -> {
                    navGraph.setStartDestination(R.id.loginV2MfaPasskeyFragment)
                }
            }
            // Starts the graph with an empty argument bundle.
            navController.setGraph(navGraph, bundle)
            navGraphSet = true
        }
    }
}
