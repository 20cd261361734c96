/*
 * Runs the account-security MFA check. onViewCreated turns the types in the arguments into rows,
 * and each row gets a click listener built with this fragment and its type. navigateToNextStep
 * records the chosen type and shows the code input. The commit button then sends the code, the
 * issue and the type to the activity-scoped AccountViewModel. The observer registered in onCreate
 * routes a successful check to the passkey tips or to the password page with the tenant's password
 * rules, and shows a toast otherwise.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.passkey.activity.PasskeyRegHomeActivity
import com.bytedance.topgo.viewmodel.AccountViewModel
import com.byteplus.sealsuite.R
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.MfaActivityProvider
import unnamed.MfaClickListener
import unnamed.ToastUtils
import unnamed.ToolbarBinding

/**
 * The MFA step of the account security pages: one row per MFA type of the "mfaType" argument; the
 * chosen type gets a code (sent by SMS or e-mail, read from the authenticator for "otp") that is
 * checked before the password page opens (for the issue "register_passkey": the passkey tips). The
 * account page's passkey row comes with the type "passkey": choosing it opens the passkey page.
 */
class MfaFragment : BaseFragment() {
    /**
     * Activity-scoped, so this fragment shares the same view model instance with other fragments
     * of the hosting activity.
     */
    private val viewModel: AccountViewModel by activityViewModels(factoryProducer = MfaActivityProvider(this, 0))
    /**
     * Null until a non-passkey type is chosen; while it is null the commit button does nothing.
     */
    private var selectedType: String? = null
    private lateinit var codeInput: EditText
    private lateinit var commitButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, so the observer survives view
        // recreation and is not added a second time when the view is rebuilt.
        viewModel.verifyMfaCodeResult.observe(this) { result ->
            if ((result as? MfaCodeResultBean)?.result == "success") {
                if (arguments?.getString("issue") == "register_passkey") {
                    findNavController().navigate(R.id.passkeyTips1Fragment)
                    return@observe
                }
                val bundle = Bundle()
                // With no saved tenant config, the password page gets length 0 and a null rule.
                val config = AppPrefs.getInstance().getOrDefault("tenant_config", null) as? TenantConfigBean
                bundle.putInt("password_length", config?.passwordLength ?: 0)
                bundle.putSerializable("password_rule", config?.passwordRule)
                findNavController().navigate(R.id.setPasswordFragment, bundle)
            } else {
                ToastUtils.showToastResource(R.string.mfa_code_verify_fail)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_mfa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = ToolbarBinding.bindBackLayout(view.findViewById(R.id.toolbar))
        toolbar.backView.setOnClickListener { findNavController().navigateUp() }
        codeInput = view.findViewById(R.id.et_mfa_code)
        commitButton = view.findViewById(R.id.btn_mfa_commit)
        val typeList = view.findViewById<LinearLayout>(R.id.ll_mfa_types)
        val bean = arguments?.getSerializable("mfaType") as? MfaTypeBean
        // A non-empty types list wins. Otherwise the single type is used, and with neither no rows
        // are added. For example, types [] with type "otp" gives one row labelled with the OTP
        // string.
        val types = bean?.types?.takeIf { it.isNotEmpty() } ?: listOfNotNull(bean?.type)
        for (type in types) {
            val row = TextView(requireContext())
            // Unknown types show their raw string as the label.
            row.text = when (type) {
                "mobile" -> getString(R.string.account_mfa_sms)
                "email" -> getString(R.string.account_mfa_email)
                "passkey" -> getString(R.string.login_auth_passkey)
                "otp" -> getString(R.string.account_mfa_otp)
                else -> type
            }
            row.setOnClickListener(MfaClickListener(this, type, 0))
            typeList.addView(row)
        }
        commitButton.setOnClickListener {
            // Without a chosen type, the click is silently ignored.
            val type = selectedType ?: return@setOnClickListener
            // Surrounding spaces are removed before the empty check, so input made only of spaces
            // counts as empty.
            val code = codeInput.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtils.showToastResource(R.string.login_mfa_input_hint)
                return@setOnClickListener
            }
            viewModel.checkVerifyCode(code, arguments?.getString("issue"), type)
        }
    }

    /** Selects the type: SMS and e-mail codes are sent now; the code input and button show. */
    fun navigateToNextStep(type: String) {
        // Passkey leaves for the passkey activity and keeps the previous selectedType, so the code
        // input is not revealed by this choice.
        if (type == "passkey") {
            startActivity(Intent(requireContext(), PasskeyRegHomeActivity::class.java))
            return
        }
        selectedType = type
        // Other types such as "otp" request nothing and only reveal the input.
        if (type == "mobile" || type == "email") {
            viewModel.sendMfaCode(type, arguments?.getString("issue"))
        }
        codeInput.visibility = View.VISIBLE
        commitButton.visibility = View.VISIBLE
    }
}
