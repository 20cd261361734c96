/*
 * Renames one passkey credential, whose id comes from the "credential_id" argument. Save checks
 * the entered name locally, shows a progress dialog and calls the shared view model's
 * renameCredential with an error callback. The outcome comes back through the
 * renameCredentialResult LiveData, which is observed with the view lifecycle. Only a "success"
 * result shows a toast and pops back. The other outcomes just hide the dialog.
 */
package com.bytedance.topgo.passkey.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.byteplus.sealsuite.R
import java.util.regex.Pattern
import unnamed.AlertViewModelFactory
import unnamed.BaseFragment
import unnamed.PasskeyRenameBinding
import unnamed.ToastUtils

/**
 *
 *     desc   : 通行密钥重命名界面
 */
class PasskeyRenameFragment : BaseFragment() {

    private val passkeyViewmodel: PasskeyViewmodel by activityViewModels {
        createViewModelFactory()
    }

    private lateinit var mBinding: PasskeyRenameBinding

    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt returns 0 by
     * default.
     */
    private var mCredentialId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mCredentialId = it.getInt("credential_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = PasskeyRenameBinding.inflate(LayoutInflater.from(activity))
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.passkey_rename_title)
        mBinding.layoutTitlebar.ivBack.setOnClickListener {
            handleCancelClick(it)
        }

        mBinding.btnSave.setOnClickListener {
            handleSaveClick(it)
        }

        // The bean is force-unwrapped, so a null value posted to this LiveData would throw here.
        passkeyViewmodel.renameCredentialResult.observe(viewLifecycleOwner) {
            performRenameResult(it!!)
        }
        passkeyViewmodel.getCredentialList()
    }

    private fun handleCancelClick(view: View) {
        findNavController().popBackStack()
    }

    private fun handleSaveClick(view: View) {
        doUpdatePasskey()
    }

    /**
     * The error path only hides the dialog, with no toast. The typed name stays in the field for
     * another try.
     */
    fun handleRenameError(it: Throwable) {
        hideProgressDialog()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return AlertViewModelFactory(activity as AppCompatActivity)
    }

    private fun doUpdatePasskey() {
        var s = mBinding.etRename.text.toString()
        // An empty field is rejected before the pattern check, with its own message.
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToastAt(0, getString(R.string.passkey_rename_empty))
            return
        }
        // The pattern takes one or more ASCII letters, digits, CJK ideographs in U+4E00 to U+9FA5,
        // underscores or hyphens. For example, "Work_Key-2" matches, while "work key" fails on the
        // space and "key.1" fails on the dot.
        val pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$")
        val matcher = pattern.matcher(s)
        if (!matcher.matches()) {
            ToastUtils.showToastAt(0, getString(R.string.passkey_rename_invalid))
            return
        }
        showProgressDialog()
        passkeyViewmodel.renameCredential(mCredentialId, s) {
            handleRenameError(it)
        }
    }

    fun performRenameResult(it: CommonStringResultBean) {
        hideProgressDialog()
        // Any other result hides the dialog and keeps the user on this screen with no message.
        if ("success" == it.result) {
            ToastUtils.showToastAt(0, getString(R.string.account_modify_success))
            findNavController().popBackStack()
        }
    }
}
