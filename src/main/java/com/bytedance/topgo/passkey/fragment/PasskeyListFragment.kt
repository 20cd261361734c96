/*
 * Lists the user's passkey credentials and lets them delete one, rename one or start adding a new
 * one. The fragment shares a PasskeyViewmodel scoped to its activity. onResume asks that viewmodel
 * for the credential list, and the LiveData observers set up in onViewCreated pass each result to
 * the adapter and switch between the list and the empty layout. Deleting goes through a confirm
 * dialog, a progress dialog and a viewmodel call; a successful result reloads the list. Adding
 * reads the cached tenant config and then opens a tips screen, opens an MFA screen or does
 * nothing.
 */
package com.bytedance.topgo.passkey.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.passkey.adapter.PasskeyListAdapter
import com.bytedance.topgo.passkey.bean.PasskeyItemBean
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.bytedance.topgo.view.AlertDialogs
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.AlertViewModelFactory
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.CollectionUtils
import unnamed.PasskeyListBinding
import unnamed.ToastUtils
import unnamed.LayoutTitlebarBinding

class PasskeyListFragment : BaseFragment() {
    // The getter always reads the cached tenant config; the setter only stores the backing field.
    var mTenantConfig: TenantConfigBean? = null
        get() = AppPrefs.getInstance().getOrDefault("tenant_config", null) as? TenantConfigBean
    /**
     * activityViewModels gives every fragment of the same activity one shared instance. The
     * factory casts activity to AppCompatActivity, so the host must be one.
     */
    private val passkeyViewmodel by activityViewModels<PasskeyViewmodel> {
        AlertViewModelFactory(activity as AppCompatActivity)
    }
    private lateinit var mBinding: PasskeyListBinding
    private var mAdapter = PasskeyListAdapter()
    /**
     * The adapter still receives the list when it is empty, so rows left over from an earlier load
     * are replaced.
     */
    private fun performCredentialList(beans: ArrayList<PasskeyItemBean>) {
        if (beans.isEmpty()) {
            mBinding.layoutEmpty.visibility = View.VISIBLE
            mBinding.listPasskey.visibility = View.GONE
        } else {
            mBinding.layoutEmpty.visibility = View.GONE
            mBinding.listPasskey.visibility = View.VISIBLE
        }
        mAdapter.setData(beans)
    }

    private fun initViewmodel() {
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed. The !!
        // makes a null value posted to either LiveData throw.
        passkeyViewmodel.credentialListResponseBean.observe(viewLifecycleOwner) {
            performCredentialList(it!!)
        }
        passkeyViewmodel.deleteCredentialResult.observe(viewLifecycleOwner) {
            performCredentialDelete(it!!)
        }
    }

    /**
     * Only a result equal to "success" reloads the list and shows the toast; any other result just
     * closes the progress dialog.
     */
    private fun performCredentialDelete(bean: CommonStringResultBean) {
        hideProgressDialog()
        if ("success" == bean.result) {
            passkeyViewmodel.getCredentialList()
            ToastUtils.showIconToast(getString(R.string.passkey_delete_success))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with no parent and later returned directly as the fragment's root
        // view.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_passkey_list, null, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var id = R.id.btn_add
        // Each required child is looked up in turn, and id is advanced just before each lookup.
        // For example, if btn_add is found but layout_empty is not, id still holds layout_empty
        // and the exception names that view.
        val btnAdd: Button? = ViewBindings.findChildViewById(view, R.id.btn_add)
        if (btnAdd != null) {
            id = R.id.layout_empty
            val layoutEmpty: LinearLayout? = ViewBindings.findChildViewById(view, R.id.layout_empty)
            if (layoutEmpty != null) {
                id = R.id.layout_titlebar
                val titlebar: View? = ViewBindings.findChildViewById(view, R.id.layout_titlebar)
                if (titlebar != null) {
                    val toolbarBinding = LayoutTitlebarBinding.bind(titlebar)
                    id = R.id.list_passkey
                    val listPasskey: RecyclerView? = ViewBindings.findChildViewById(view, R.id.list_passkey)
                    if (listPasskey != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws.
                        val root = view as ConstraintLayout
                        mBinding = PasskeyListBinding(root, btnAdd, layoutEmpty, toolbarBinding, listPasskey)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Because the list is reloaded on every resume, it is refreshed after returning from the add,
     * rename or MFA screens.
     */
    override fun onResume() {
        super.onResume()
        passkeyViewmodel.getCredentialList()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { ActivityHelper.prepareWindow(it) }
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.login_auth_passkey)
        mBinding.layoutTitlebar.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        mBinding.btnAdd.setOnClickListener {
            performGoPasskeyAdd()
        }
        // The adapter hands back untyped items, which are cast to PasskeyItemBean here.
        mAdapter.setOnDeleteListener { performDelete(it as PasskeyItemBean) }
        mAdapter.setOnRenameListener { performRename(it as PasskeyItemBean) }
        mBinding.listPasskey.adapter = mAdapter
        initViewmodel()
    }

    private fun performDelete(bean: PasskeyItemBean) {
        // The positive button runs doDelete for this bean, and the negative button only cancels
        // the dialog.
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.passkey_delete_dialog_desc),
            2,
            getString(R.string.passkey_delete_dialog_title),
            getString(R.string.otp_delete_dialog_del),
            getString(R.string.alert_negative_btn),
            true,
            false,
            resources.getColor(R.color.text_color_41464F),
            Color.parseColor("#DB373F"),
            { _, _ ->
                doDelete(bean)
            },
            {
                    dialog, _ ->
                dialog.cancel()
            }
        )
    }

    private fun doDelete(bean: PasskeyItemBean) {
        showProgressDialog()
        // The credential id is passed as a string. The callback and performCredentialDelete can
        // each close the progress dialog.
        passkeyViewmodel.deleteCredential(bean.credentialId.toString(), { hideProgressDialog() } )
    }

    private fun performGoPasskeyAdd() {
        // Without self-help settings the add button does nothing.
        if (mTenantConfig?.selfHelp == null) {
            return
        }
        val item = mTenantConfig?.selfHelp?.passkey
        // With no passkey settings, with passkeys disabled, or with skipMfa set, the user goes
        // straight to the tips screen. For example, enable=true and skipMfa=false leads on to the
        // MFA checks below.
        if (item == null || !item.enable || item.skipMfa) {
            findNavController().navigate(R.id.action_passkeyListFragment_to_passkeyTips1Fragment)
            return
        }
        // If enable is true and skipMfa is false, an empty mfaType or an empty mfaTypes list
        // leaves the button with no effect.
        if (item.mfaType.isNullOrEmpty() || CollectionUtils.isEmpty(item.mfaTypes)) {
            return
        }
        goMfaPage(item)
    }

    private fun performRename(bean: PasskeyItemBean) {
        // Rename passes bean.id, whereas delete uses credentialId.
        findNavController().navigate(
            R.id.action_passkeyListFragment_to_passkeyRenameFragment,
            Bundle().apply { putInt("credential_id", bean.id) }
        )
    }

    /**
     * The MFA screen receives the issue "register_passkey" and an MfaTypeBean that carries both
     * the single mfaType and the mfaTypes list from the tenant config.
     */
    private fun goMfaPage(passkey: TenantConfigBean.SelfHelpItem) {
        val args = Bundle()
        args.putString("issue", "register_passkey")
        args.putSerializable("mfaType", MfaTypeBean().apply {
            type = passkey.mfaType
            types = passkey.mfaTypes
        })
        findNavController().navigate(R.id.action_passkeyListFragment_to_mfa4PasskeyFragment, args)
    }
}
