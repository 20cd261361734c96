/*
 * Handles the settings-info response for SafeModeActivity. It publishes the body's data to the
 * home view model's settingInfo and logs it as JSON. When the data carries update info, that info
 * is stored as JSON under "upgrade_info" in the cache, and the whole bean is then kept on the
 * activity.
 */
package unnamed

import android.content.SharedPreferences
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.safemode.SafeModeActivity
import retrofit2.Response

class SafeModeRefreshReference(private val receiver: SafeModeActivity) : (Response<BaseResponse<VpnSettingBean?>?>?) -> Unit {

    override fun invoke(response: Response<BaseResponse<VpnSettingBean?>?>?) {
        // A null response or a null body does nothing. The published value can still be null when
        // the body has no data.
        if (response != null && response.body() != null) {
            val bean: BaseResponse<*>? = response.body()
            val data = bean!!.data as VpnSettingBean?
            receiver.homeViewModel?.settingInfo?.value = data
            val json = TopGoApplication.jsonHelper().toJson(data)
            Logger2.log(receiver.tag, "performSettingInfo=$json")
            // vpnSetting is assigned only when update info is present; otherwise the activity's
            // field is left as it was.
            data?.update?.let {
                val cache = CacheManager.provider.getInstance()
                val updateJson = TopGoApplication.jsonHelper().toJson(it)
                val editor: SharedPreferences.Editor = cache.mmkv
                // commit() writes synchronously on the calling thread.
                editor.putString("upgrade_info", updateJson).commit()
                receiver.vpnSetting = data
            }

        }
    }
}
