/*
 * Routes load results to one of three view models, chosen by a type code fixed at construction: 0
 * for AboutViewModel settings, 1 for ActivateViewModel privacy text, and any other value for
 * LogoutViewModel. The stored view model is cast to the matching class on each callback, so a
 * mismatched pair throws ClassCastException.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.bean.TokenBean
import com.bytedance.topgo.bean.UserPrivacyBean
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.viewmodel.AboutViewModel
import com.bytedance.topgo.viewmodel.ActivateViewModel
import com.bytedance.topgo.viewmodel.LogoutViewModel

class ViewModelCallback : AbstractDataHolder {
    private val viewModel: BaseViewModel
    private val thisType: Int

    constructor(viewModel: BaseViewModel, thisType: Int) : super(viewModel) {
        this.viewModel = viewModel
        this.thisType = thisType
    }

    /**
     * Fixes the type at 0. The second argument goes to the superclass, while the first is the view
     * model that gets updated.
     */
    constructor(viewModel: AboutViewModel, baseViewModel: AboutViewModel) : super(baseViewModel) {
        this.viewModel = viewModel
        thisType = 0
    }

    override fun loadSuccess(result: Any?) {
        when (thisType) {
            0 -> {
                val vpnSettingBean = result as VpnSettingBean?
                (viewModel as AboutViewModel).settingInfo.value = vpnSettingBean
            }
            1 -> {
                // userPrivacy is set only when the bean exists, has non-empty content and is
                // enabled. Otherwise the previous value stays.
                val userPrivacyBean = result as UserPrivacyBean?
                if (userPrivacyBean != null && !TextUtils.isEmpty(
                        userPrivacyBean.content
                    )
                    && userPrivacyBean.enable
                ) {
                    (viewModel as ActivateViewModel).userPrivacy.value = userPrivacyBean.content
                }
            }
            else -> {
                // Any type other than 0 or 1 lands here, including negative values.
                val tokenBean = result as TokenBean?
                (viewModel as LogoutViewModel).logoutResult.value = tokenBean
            }
        }
    }

    override fun loadFail(error: Throwable) {
        // In the logout branch a failure only sets a null result and does not call
        // handleNetworkError.
        when (thisType) {
            0 -> {
                (viewModel as AboutViewModel).handleNetworkError(error)
            }
            // A failed privacy load clears the text to an empty string before the error is
            // handled.
            1 -> {
                (viewModel as ActivateViewModel).userPrivacy.value = ""
                (viewModel as ActivateViewModel).handleNetworkError(error)
            }
            else -> {
                (viewModel as LogoutViewModel).logoutResult.value = null
            }
        }
    }
}
