/*
 * Runs the add-passkey step. Focusing or clicking the passkey field asks the activity-scoped view
 * model to begin registration. The begin response, observed through LiveData, is passed back to
 * the view model's launchRegister together with the host activity. The finish result moves the
 * flow to the next screen when its result is "success". The isRegistering flag stops a second
 * start while one is in flight, and it is cleared on each way out: the error callback, a missing
 * body or activity, and any finish result.
 */
package com.bytedance.topgo.passkey.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBean
import com.bytedance.topgo.passkey.bean.FinishRegisterBean
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.byteplus.sealsuite.R
import retrofit2.Response
import unnamed.ActivityHelper
import unnamed.AlertViewModelFactory
import unnamed.BaseFragment
import unnamed.LogUtils
import unnamed.PasskeyTips2Binding
import unnamed.ToastUtils

class PasskeyRegisterTips2Fragment : BaseFragment() {

    private lateinit var mBinding: PasskeyTips2Binding

    /**
     * The view model is scoped to the host activity, so other fragments of that activity share it.
     * The factory casts the activity to AppCompatActivity, so the host must be one.
     */
    private val passkeyViewmodel: PasskeyViewmodel by activityViewModels {
        createViewModelFactory()
    }

    // 是否正在添加passkey
    private var isRegistering: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated from the activity's inflater with no parent, and the container
        // passed in is not used.
        val binding = PasskeyTips2Binding.inflate(LayoutInflater.from(activity))
        mBinding = binding
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { ActivityHelper.prepareWindow(it) }
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.passkey_add)
        mBinding.layoutTitlebar.ivBack.setOnClickListener {
            handleBackClick(it)
        }
        // The observers are registered before the requestFocus below, which can start registration
        // right away.
        initViewmodel()
        mBinding.etPasskey.setOnClickListener {
            handleAddClick(it)
        }
        // Gaining focus (also from the requestFocus below) starts the registration
        mBinding.etPasskey.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            handleFocusChange(v, hasFocus)
        }
        mBinding.etPasskey.requestFocus()
    }

    fun handleFocusChange(view: View, hasFocus: Boolean) {
        // Losing focus, or gaining it again while a registration is running, does nothing.
        if (hasFocus && !isRegistering) {
            doAddPasskey()
        }
    }

    fun handleAddClick(view: View) {
        if (!isRegistering) {
            doAddPasskey()
        }
    }

    private fun handlePasskeyRegError(it: Throwable) {
        hideProgressDialog()
        ToastUtils.showToastRes(R.string.passkey_reg_failed)
        isRegistering = false
    }

    private fun doAddPasskey() {
        // The flag is set before the asynchronous call, so click and focus events that arrive in
        // the meantime do not start a second registration.
        isRegistering = true
        var s = LogUtils.queryStrings("ur_full", "")
        passkeyViewmodel.beginRegistration(s!!)
    }

    fun handleBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return AlertViewModelFactory(activity as AppCompatActivity)
    }

    private fun initViewmodel() {
        // Observed with the view lifecycle as owner, so this observer is removed with a destroyed
        // view, like the finish observer below.
        passkeyViewmodel.beginRegResponseBean.observe(viewLifecycleOwner) { beginRegResp ->
            performPasskeyReg(beginRegResp)
        }

        passkeyViewmodel.finishRegResponseBean.observe(viewLifecycleOwner) {
            performFinishReg(it)
        }
    }

    private fun performFinishReg(it: FinishRegisterBean?) {
        hideProgressDialog()
        // A null bean, or any result other than "success", leaves the user on this screen with no
        // message. The flag is still cleared, so the field can start a new attempt.
        if ("success" == it?.result) {
            ToastUtils.showToast(getString(R.string.passkey_register_success_tips))
            findNavController().navigate(R.id.action_passkeyTips2Fragment_to_passkeyTips3Fragment)
        }
        isRegistering = false
    }

    private fun performPasskeyReg(it: Response<BeginRegistrationResponseBean>) {
        val beginRegResponseBean = it.body()
        val fragmentActivity = activity
        // Retrofit's body() is null for unsuccessful responses, and the activity is null once the
        // fragment is detached. Either case fails at once with a toast.
        if (beginRegResponseBean != null && fragmentActivity != null) {
            showProgressDialog()
            // The progress dialog shown here is hidden either by this error callback or by
            // performFinishReg.
            passkeyViewmodel.launchRegister(beginRegResponseBean, fragmentActivity) {
                handlePasskeyRegError(it)
            }
        } else {
            isRegistering = false
            ToastUtils.showToastRes(R.string.passkey_reg_failed)
        }
    }
}
