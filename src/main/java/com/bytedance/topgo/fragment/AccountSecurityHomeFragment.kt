/*
 * Builds the account security home page from the user info and from the tenant config stored in
 * AppPrefs, which decides whether the mobile, password and passkey rows are shown. onCreate
 * subscribes to the shared view model's MFA-type and tenant-config streams and loads the user info
 * before the view is built. onViewCreated reads that info and wires the row clicks. The password
 * row asks the view model for MFA types, and the reply comes back through those observers; the
 * passkey row goes straight to goMfaPage. The lifecycle methods are final, so subclasses cannot
 * change this order.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.auth.AuthTabIntent
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.viewmodel.AccountViewModel
import com.byteplus.sealsuite.R
import com.byteplus.sealsuite.databinding.FragmentAccountHomeBinding
import unnamed.AccountHomeCallback
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.DisplayUtils
import unnamed.FunctionObserver

open class AccountSecurityHomeFragment : BaseFragment() {
    private lateinit var binding: FragmentAccountHomeBinding
    private val viewModelDelegate = activityViewModels<AccountViewModel>()
    /**
     * Passed unchanged as the "issue" argument to the MFA page, and may be null.
     */
    var issue: String? = null
    private val tag = "AccountSecurityHomeFragment"
    private var authLauncher: ActivityResultLauncher<Intent>? = null

    val viewModel: AccountViewModel
        get() = viewModelDelegate.value

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model posts the MFA types (the MFA page, or a tip when there are none) and the
        // tenant config (the set-password page); AccountHomeCallback handles both.
        viewModel.mfaType.observe(this, FunctionObserver(0, AccountHomeCallback(this, 0)))
        viewModel.tenantConfig.observe(this, FunctionObserver(1, AccountHomeCallback(this, 1)))
        // Loaded here, before onViewCreated, because that method reads fullName, email and mobile
        // from it.
        viewModel.userInfo = viewModel.getUserInfo()
    }

    /**
     * Read from AppPrefs on every access. Any stored value that is not a TenantConfigBean gives
     * null, and then all the tenant-driven visibility in onViewCreated is skipped.
     */
    val mTenantConfig: TenantConfigBean?
        get() = AppPrefs.getInstance().getOrDefault("tenant_config", null) as? TenantConfigBean

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountHomeBinding.inflate(LayoutInflater.from(activity), container, false)
        return binding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.titleView.setText(R.string.home_drawer_menu_item_account)
        binding.toolbar.backView.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.itemName.setRightText(viewModel.userInfo.fullName)
        binding.itemEmail.setRightText(viewModel.userInfo.email)
        binding.itemMobile.setRightText(viewModel.userInfo.mobile)
        binding.itemMobile.setOnClickListener {
            findNavController().navigate(R.id.action_myProfileFragment_to_editMobileFragment)
        }
        // This one flag highlights the password row, picks its label, and is passed to
        // requestMfaType when the row is tapped.
        val usePassword: Boolean = AppPrefs.getUserBoolean("use_start_password")
        binding.itemPwd.setHighLight(usePassword)
        mTenantConfig?.let { config ->
            val passwordDisable = config.passwordDisable
            // The top spacer is hidden only when both the password row and the mobile row are
            // disabled.
            binding.spaceTop.visibility = if (passwordDisable && config.mobileDisable) View.GONE else View.VISIBLE
            val mobileDisable = config.mobileDisable
            binding.itemMobile.visibility = if (mobileDisable) View.GONE else View.VISIBLE
            binding.itemPwd.visibility = if (config.passwordDisable) View.GONE else View.VISIBLE
            // The passkey row is only ever made visible here, when passkey is enabled and
            // DisplayUtils.isAtLeast accepts Build.VERSION_CODES.P; otherwise its visibility is
            // left unchanged.
            config.selfHelp?.passkey?.let { passkey ->
                if (passkey.enable && DisplayUtils.isAtLeast(Build.VERSION_CODES.P))
                    binding.itemPasskey.visibility = View.VISIBLE
            }
        }
        if (!usePassword) {
            binding.itemPwd.setLeftText(getString(R.string.account_home_item_pwd_change))
        } else {
            binding.itemPwd.setLeftText(getString(R.string.account_home_item_pwd_set))
        }
        binding.itemPwd.setOnClickListener {
            viewModel.requestMfaType(usePassword)
        }
        binding.itemPasskey.setOnClickListener {
            // The item carries only the "passkey" type, so its mfaTypes keep whatever SelfHelpItem
            // starts with.
            goMfaPage(TenantConfigBean.SelfHelpItem().apply {
                mfaType = "passkey"
            })
        }
        binding.itemLog.setOnClickListener {
            findNavController().navigate(R.id.action_accountHomeFragment_to_logFragment)
        }
        // Auth tab results go to the view model's handleAuthResult. Because this runs in
        // onViewCreated, a new launcher is registered each time the view is recreated.
        authLauncher = AuthTabIntent.registerActivityResultLauncher(this) { result ->
            viewModel.handleAuthResult(result)
        }
    }

    /**
     * Copies the item's mfaType and mfaTypes into a serializable MfaTypeBean and navigates to the
     * MFA page with it and the current issue.
     */
    fun goMfaPage(selfHelp: TenantConfigBean.SelfHelpItem) {
        val bundle = Bundle()
        bundle.putString("issue", issue)
        val typeBean = MfaTypeBean()
        typeBean.type = selfHelp.mfaType
        typeBean.types = selfHelp.mfaTypes
        bundle.putSerializable("mfaType", typeBean)
        findNavController().navigate(R.id.action_accountHomeFragment_to_mfaFragment, bundle)
    }

}
