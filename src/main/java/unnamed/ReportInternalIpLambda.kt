/*
 * Reports the device's internal IP to a WiFi API from a coroutine. The IP is wrapped in a JSON
 * object under internal_ip, logged, and posted as a UTF-8 JSON body through the service's lazy API
 * instance. Any Throwable, including one from the network call, is logged with the service tag and
 * swallowed.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.service.ReportInternalIpService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class ReportInternalIpLambda(private val service: ReportInternalIpService) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val internalIps = NetworkUtils.getInternalIp()
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            jsonArray.put(internalIps)
            jsonObject.put("internal_ip", jsonArray)
            Logger2.logInfo(service.tag, "internalIp = $jsonObject")
            // Logging happens before the empty check, so an empty IP is still logged but never
            // sent.
            if (TextUtils.isEmpty(internalIps)) return
            val create = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                jsonObject.toString()
            )
            val api: WifiApiService = service.apiServiceLazy.value
            api.reportWifi(create)
        } catch (th: Throwable) {
            Logger2.logError(service.tag, "reportInternalIp error ", th)
        }
    }
}
