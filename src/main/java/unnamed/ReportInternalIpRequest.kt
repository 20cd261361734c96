/*
 * Reports the device's internal IP to the Wi-Fi API as a one-element JSON array under internal_ip,
 * and returns true only when the server answers with code 0.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.service.ReportInternalIpQuickService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class ReportInternalIpRequest(private val service: ReportInternalIpQuickService) {
    suspend fun send(): Boolean = runCatching {
        val internalIp = NetworkUtils.getInternalIp()
        if (TextUtils.isEmpty(internalIp)) {
            // Because the runCatching lambda is inline, this return exits send directly with
            // false, and nothing is sent when no internal IP is found.
            return false
        }
        val body = JSONObject().also { body ->
            val ips = JSONArray()
            ips.put(internalIp)
            body.put("internal_ip", ips)
        }
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            body.toString(),
        )
        val response = (service.scope.value as WifiApiService).reportWifi(requestBody)
        response.code == 0
    }.getOrElse {
        Logger2.logError(service.tag, "reportInternalIp error ", it)
        false
    }
}
