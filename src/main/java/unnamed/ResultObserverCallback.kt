/*
 * One function class backs three observers on the screen, chosen by kind. A value of an unexpected
 * type, including null, makes the as? casts return early, and nothing happens.
 */
package unnamed

import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment
import com.bytedance.topgo.network.BaseResponse
import com.byteplus.sealsuite.R

/**
 * Observers of the employee Wi-Fi password screen: kind 0 the Wi-Fi setting, 1 the setting
 * fetched again after a reset (both kept as "guest_wifi_setting" and shown), 2 the reset result.
 */
class ResultObserverCallback(private val fragment: EmployeeWifiPwdFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> {
                val setting = value as? WifiSettingBean ?: return
                // The setting is cached before binding, so the stored copy matches what is shown.
                AppPrefs.getInstance().cacheObject(setting, "guest_wifi_setting")
                fragment.bindSetting(setting.employeeSetting)
            }
            else -> {
                val response = value as? BaseResponse<*> ?: return
                if (response.code == 0) {
                    ToastUtils.showSuccessToast(0, fragment.getString(R.string.wired_reset_password_success))
                    // After a success toast, the password is fetched again through the view model.
                    fragment.viewModel.refreshPassword()
                } else {
                    // Any other code goes to the view model's shared message handling.
                    fragment.viewModel.handleCommonMessage(response)
                }
            }
        }
    }
}
