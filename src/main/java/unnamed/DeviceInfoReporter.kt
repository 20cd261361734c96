/*
 * Collects memory, storage, CPU, OS and network-interface facts about the device, builds a JSON
 * report of key/value items, and posts it with the API service. Each hardware reading sits in its
 * own try block, so one failed reading is logged and reported as 0 instead of stopping the report.
 * An outer try catches anything else, including a failed request, so reportDeviceInfo never throws
 * to its caller and only logs. The caller says whether the report follows a login, and this
 * becomes the new_login flag.
 */
package unnamed

import android.app.ActivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.bytedance.topgo.TopGoApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class DeviceInfoReporter {
    suspend fun reportDeviceInfo(fromLogin: Boolean) {
        try {
            val context = TopGoApplication.instance.applicationContext
            // Each reading creates its own MemoryInfo. A failure in the system service gives 0,
            // which is then reported as is.
            val totalMemory = try {
                val activityManager = context.getSystemService("activity") as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                memoryInfo.totalMem
            } catch (e: Exception) {
                Logger2.logError("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                0L
            }
            val availableMemory = try {
                val activityManager = context.getSystemService("activity") as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                memoryInfo.availMem
            } catch (e: Exception) {
                Logger2.logError("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                0L
            }
            val totalRom = try {
                // Capacity is block size times block count on the external storage volume. The
                // size is widened to Long before multiplying, so large volumes cannot overflow
                // Int.
                val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                statFs.blockSize.toLong() * statFs.blockCount
            } catch (e: Exception) {
                Logger2.logError("DeviceUtils", "failed to getSDTotalSize", e)
                0L
            }
            val availableRom = try {
                val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                // Free space counts only availableBlocks, the blocks this app may use, so it can
                // be less than the total minus the used blocks.
                statFs.blockSize.toLong() * statFs.availableBlocks
            } catch (e: Exception) {
                Logger2.logError("DeviceUtils", "failed to getSDAvailableSize", e)
                0L
            }
            val cpu = Logger2.getCpuHardware()

            // All four byte counts are divided by this same unit with Long division, so any
            // remainder is dropped and a value below one unit reports as 0.
            val unit = BufferConstants.MAX_BUFFER_SIZE

            val itemsArray = JSONArray()

            val memoryItem = JSONObject()
            memoryItem.put("key", "memory_total")
            memoryItem.put("value", totalMemory / unit)
            itemsArray.put(memoryItem)

            val availableMemoryItem = JSONObject()
            availableMemoryItem.put("key", "memory_available")
            availableMemoryItem.put("value", availableMemory / unit)
            itemsArray.put(availableMemoryItem)

            val romItem = JSONObject()
            romItem.put("key", "disk_total")
            romItem.put("value", totalRom / unit)
            itemsArray.put(romItem)

            val availableRomItem = JSONObject()
            availableRomItem.put("key", "disk_available")
            availableRomItem.put("value", availableRom / unit)
            itemsArray.put(availableRomItem)

            val cpuHardwareItem = JSONObject()
            cpuHardwareItem.put("key", "cpu_model")
            // If the CPU string is null, org.json's put with a null value removes the key. The
            // cpu_model item then holds only its "key" field.
            cpuHardwareItem.put("value", cpu?.trim())
            itemsArray.put(cpuHardwareItem)

            val osItem = JSONObject()
            osItem.put("key", "os_model")
            osItem.put("value", "Android")
            itemsArray.put(osItem)

            val osVersionItem = JSONObject()
            osVersionItem.put("key", "os_detail_version")
            // Build.VERSION.SDK is the API level as a string.
            osVersionItem.put("value", Build.VERSION.SDK)
            itemsArray.put(osVersionItem)

            val networkInfoList = DomainHelper.getNetCards(TopGoApplication.instance.applicationContext)
            val nicDetailList = JSONObject()
            // Each interface becomes an entry keyed by its display name, so two interfaces with
            // the same name leave only the last one.
            networkInfoList.forEach { networkInfo ->
                val nicDetail = JSONObject()
                // mac_addr, dns and ipv6 are left out when their source is null, while ipv4 always
                // appears and is "" when missing.
                networkInfo.getMac()?.let {
                    nicDetail.put("mac_addr", it)
                }
                nicDetail.put("active", networkInfo.isUp())
                nicDetail.put("ipv4", networkInfo.getIpV4() ?: "")
                networkInfo.getDnsList()?.let { dnsList ->
                    val dnsArray = JSONArray()
                    dnsList.forEach { dns ->
                        dnsArray.put(dns)
                    }
                    nicDetail.put("dns", dnsArray)
                }
                networkInfo.getIpV6List()?.let { ipv6List ->
                    val ipv6Array = JSONArray()
                    ipv6List.forEach { ipv6 ->
                        ipv6Array.put(ipv6)
                    }
                    nicDetail.put("ipv6", ipv6Array)
                }
                nicDetail.put("is_virtual", networkInfo.isVirtual())
                nicDetailList.put(networkInfo.getDisplayName(), nicDetail)
            }

            val nicDetailListItem = JSONObject()
            nicDetailListItem.put("key", "nic_detail_list")
            nicDetailListItem.put("value", nicDetailList)
            itemsArray.put(nicDetailListItem)

            // The fixed device_type value is sent as is, with no mapping in this code.
            val deviceTypeItem = JSONObject()
            deviceTypeItem.put("key", "device_type")
            deviceTypeItem.put("value", 3)
            itemsArray.put(deviceTypeItem)

            val body = JSONObject()
            body.put("items", itemsArray)
            body.put("new_login", fromLogin)

            Logger2.logInfo("DeviceReportManager", "report device info = $body")
            // The report is sent as a UTF-8 JSON request body.
            val requestBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // Request errors land in the outer catch and are only logged.
            ApiServiceFactory.instance.createService(ApiService::class.java).reportDevice(requestBody)
        } catch (e: Exception) {
            Logger2.logError("DeviceReportManager", "failed to reportDeviceInfo", e)
        }
    }
}
