/*
 * Passes the result of a data load to one of two view models, chosen by the constructor used: the
 * activation screen's view model or the login view model. On failure it stops loading or clears a
 * look-up value, and reports the network error where the branch calls for it. On success it puts
 * the fetched bean into the matching observable value. The mode flag has a different meaning on
 * each side, so it must be read together with flag.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.bean.ActivateInfoBean
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.viewmodel.ActivateViewModel
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R

class ActivateLoginCallback : AbstractDataHolder {
    /**
     * Pairs with the constructor: 0 means arg is an ActivateViewModel, 1 means a LoginViewModel,
     * and the casts in both callbacks depend on this pairing.
     */
    val flag: Int
    val arg: BaseViewModel
    /**
     * For activation, mode decides whether failures are shown to the user; for login, it routes
     * results to forgetLookUp when true and lookUp when false.
     */
    val mode: Boolean

    constructor(viewModel: ActivateViewModel, mode: Boolean) : super(viewModel) {
        flag = 0
        arg = viewModel
        this.mode = mode
    }

    /**
     * The superclass receives viewModel, but the callbacks act on arg, so the two need not be the
     * same instance.
     */
    constructor(arg: LoginViewModel, viewModel: LoginViewModel, mode: Boolean) : super(viewModel) {
        flag = 1
        this.arg = arg
        this.mode = mode
    }

    override fun loadFail(e: Throwable?) {
        when (flag) {
            0 -> {
                (arg as ActivateViewModel).run {
                    isShowLoading.value = false
                    if (mode) {
                        handleNetworkError(e)
                    }
                }
            }
            else -> {
                (arg as LoginViewModel).run {
                    // Login failures always report the error with the config-error message, then
                    // null out the selected look-up value so observers see the failure.
                    handleNetworkError(e, getResourceString(R.string.login_get_config_error), true)
                    if (mode) {
                        forgetLookUp.value = null
                    } else {
                        lookUp.value = null
                    }
                }
            }
        }
    }

    override fun loadSuccess(result: Any?) {
        when (flag) {
            0 -> {
                val lookUpBean = result as ActivateInfoBean?
                val viewModel = arg as ActivateViewModel
                // Success needs a non-null bean with a non-empty domain; a null bean or blank
                // domain only stops loading, plus a toast when mode is true.
                if (lookUpBean != null && !TextUtils.isEmpty(lookUpBean.domain)) {
                    viewModel.isShowLoading.value = false
                    viewModel.pingResult.value = lookUpBean
                } else {
                    if (mode) {
                        ToastUtils.showToastResource(R.string.activate_failed)
                    }
                    viewModel.isShowLoading.value = false
                }
            }
            else -> result?.let {
                // Reached only for a non-null result; a null login result leaves both look-up
                // values untouched.
                val lookUpBean = result as LookUpBean
                if (lookUpBean.auth != null) {
                    // Copying auth through a LinkedHashSet drops duplicates but keeps first-seen
                    // order, so [a, b, a] becomes [a, b].
                    val linkedHashSet = LinkedHashSet(lookUpBean.auth)
                    lookUpBean.auth = ArrayList(linkedHashSet)
                }
                val viewModel = arg as LoginViewModel
                if (mode) {
                    viewModel.forgetLookUp.value = lookUpBean
                } else {
                    viewModel.lookUp.value = lookUpBean
                }
            }
        }
    }
}
