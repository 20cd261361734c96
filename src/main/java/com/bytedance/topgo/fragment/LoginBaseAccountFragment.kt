/*
 * Gives the login fragments shared helpers on top of BaseFragment: finishing sign-in through the
 * agreement view model, confirming a switch of company, and asking for privacy consent. Both view
 * models come from the activity, so a subclass that also requests LoginViewModel by
 * activityViewModels gets the same instance.
 */
package com.bytedance.topgo.fragment

import android.text.TextUtils

import androidx.fragment.app.activityViewModels

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R

import unnamed.BaseFragment
import unnamed.AppPrefs
import unnamed.CoroutineBuilders
import unnamed.DialogDismissListener
import unnamed.FunctionListener
import unnamed.KeyValueStore

abstract class LoginBaseAccountFragment : BaseFragment() {

    val agreementViewModel: AgreementViewmodel by activityViewModels()
    open val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Closes any progress dialog first, then passes the rest of sign-in to the agreement view
     * model. The listener carries the user info, which may be null, and this fragment.
     */
    fun signIn(userInfo: UserInfo?) {
        hideProgressDialog()
        agreementViewModel.signWithCallback(
            FunctionListener(5, userInfo, this)
        )
    }

    fun showChangeCorpDialog() {
        val currentCompany =
            KeyValueStore.getStore(
                0, "Global"
            ).prefs.getString(
                "activate_name", ""
            )
        var company = currentCompany
        // A non-empty name is quoted for the message, so Alpha becomes "Alpha". An empty or absent
        // name is passed unchanged.
        if (!TextUtils.isEmpty(currentCompany) ) {
            company = "\"$currentCompany\""
        }
        AlertDialogs.showConfirmDialog(
            activity, getString(R.string.login_change_corp_dialog_msg, company),
            null, getString(R.string.login_change_corp_dialog_confirm),
            false, { _, _ ->
                // Forgets the company and starts over from activation.
                AppPrefs.getInstance().clearActivationConfig()
                // Both are cleared before the restart, so the app starts again without activation
                // or user data.
                AppPrefs.getInstance().clearUserData()
                CoroutineBuilders.restartApp(true)
            }
        )
    }

    fun showPrivacyDialog(privacyLayout: PrivacyCheckboxGroupLayout) {
        val agreementBean = agreementViewModel.mCurrentAgreementBean
        var messages: String? = null
        val protocolLink = agreementBean?.allProtocolLink
        // TextUtils.isEmpty is true for null, which covers both a missing agreement and a missing
        // link.
        if (!TextUtils.isEmpty(protocolLink)) {
            messages = TopGoApplication.appContext.getString(R.string.privacy_protocol_prefix) + protocolLink
        }
        // messages stays null only when that link is missing or empty, and the plain protocol
        // label is shown instead.
        if (messages == null) {
            messages = getString(R.string.privacy_protocol_label)
        }

        AlertDialogs.buildTwoButtonDialog(activity, messages, getString(R.string.privacy_read_tips), getString(R.string.wifi_permission_agree), TopGoApplication.appContext.getString(R.string.privacy_negative),
            FunctionListener(4, privacyLayout, this),
            DialogDismissListener(3)
        )
    }

}
