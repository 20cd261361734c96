/*
 * Gathers device facts and pushes them to a backend, and packages local logs for upload. Each
 * public method launches its work in viewModelScope, mostly on Dispatchers.IO, so callers return
 * at once. reportDeviceInfo and reportDeviceToken both send a JSON object holding an "items" array
 * of key/value objects through api.reportDevice, and only log failures. uploadLog zips logs into a
 * cache file, uploads it to the given URL and posts the outcome to uploadLogResult.
 * reportLogCollectResult takes that same bean type and sends its fields, with its response going
 * to reportLogCollectStatusResult through the inherited launch helper.
 */
package com.bytedance.topgo.viewmodel

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.UploadLogResultBean
import com.bytedance.wga.beans.NetCardBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.CpuModelFormatter
import unnamed.LogUploader
import unnamed.Logger2 as Logger
import unnamed.NetCardUtil
import unnamed.ApiServiceFactory
import unnamed.Logger2
import unnamed.WifiInfoUtil
import unnamed.FileUtils

class DeviceInfoReportViewModel(application: Application) : BaseViewModel(application) {
    val logTag = "DeviceInfoReportViewModel"
    /**
     * Bytes per MB (1,048,576). Dividing a Long by it truncates, so 4,294,967,296 bytes reports
     * 4096 and 1,572,864 bytes reports 1.
     */
    private val MB_DIVISOR = 1024 * 1024
    /**
     * The service is built on first access, which here happens on an IO thread, and that one
     * instance serves every later call.
     */
    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }

    /**
     * Written with postValue from background threads. Code 0 means the upload succeeded and code 1
     * means compression or upload failed.
     */
    var uploadLogResult = MutableLiveData<UploadLogResultBean>()
    var reportLogCollectStatusResult = MutableLiveData<CommonStringResultBean>()

    /**
     * Creates the cache subfolder if needed and returns a path that does not exist yet. The name
     * is unique only per millisecond, so two calls in the same millisecond get the same path.
     */
    private fun getTmpZipLogFile(): String {
        val dir = File(TopGoApplication.cacheDir, "fbdir")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "lg_" + System.currentTimeMillis() + ".zip").absolutePath
    }

    /**
     * Records the analytics event off the main thread and reads no connection state of its own.
     */
    fun checkReportVpnDisconnect() {
        viewModelScope.launch(Dispatchers.IO) {
            Analytics.event("vpn_disconnect_tats")
        }
    }

    /**
     * Any exception outside the per-value guards aborts the whole report, which is then only
     * logged. No result is published to observers.
     */
    fun reportDeviceInfo(fromLogin: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // sizes are read in bytes and reported in MB; a failed read counts as 0
                val memTotal: Long = try {
                    val context: Context = getApplication<Application>()
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    memoryInfo.totalMem
                } catch (e: Exception) {
                    Logger.error("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                    0L
                }
                val memAvailable: Long = try {
                    val context: Context = getApplication<Application>()
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    memoryInfo.availMem
                } catch (e: Exception) {
                    Logger.error("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                    0L
                }
                val diskTotal: Long = try {
                    val stat = StatFs(Environment.getExternalStorageDirectory().path)
                    // blockSize is widened to Long before multiplying because 4096 × 16,000,000
                    // blocks is 65,536,000,000, which would overflow Int.
                    stat.blockSize.toLong() * stat.blockCount
                } catch (e: Exception) {
                    Logger.error("DeviceUtils", "failed to getSDTotalSize", e)
                    0L
                }
                val diskAvailable: Long = try {
                    val stat = StatFs(Environment.getExternalStorageDirectory().path)
                    stat.blockSize.toLong() * stat.availableBlocks
                } catch (e: Exception) {
                    Logger.error("DeviceUtils", "failed to getSDAvailableSize", e)
                    0L
                }

                val cpuName: String? = Logger2.getCpuHardware()

                val items = JSONArray()

                var jo = JSONObject()
                jo.put("key", "memory_total")
                jo.put("value", memTotal / MB_DIVISOR)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "memory_available")
                jo.put("value", memAvailable / MB_DIVISOR)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "disk_total")
                jo.put("value", diskTotal / MB_DIVISOR)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "disk_available")
                jo.put("value", diskAvailable / MB_DIVISOR)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "cpu_model")
                // With org.json, putting a null value removes the key. When no CPU name is read,
                // this entry therefore carries only "key".
                jo.put("value", if (cpuName != null) CpuModelFormatter.format(cpuName).toString() else null)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "os_model")
                jo.put("value", "Android")
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "os_detail_version")
                // The SDK level is sent as a string, not as an int.
                jo.put("value", android.os.Build.VERSION.SDK)
                items.put(jo)

                //add mac_addrs
                var jMac = JSONObject()
                val macArray = JSONArray()
                // Sent as a one-element array whatever getMacAddress returns.
                val macString: String = WifiInfoUtil.getMacAddress()
                macArray.put(macString)
                jMac.put("key", "mac_addrs")
                jMac.put("value", macArray)
                items.put(jMac)

                // add nic_detail_list
                jMac = JSONObject()
                // Cards are keyed by displayName in one object, so a card sharing a name with an
                // earlier one replaces it.
                val netCards: List<NetCardBean> = NetCardUtil.getNetCards(false, true)
                val nic = JSONObject()
                for (netCardBean in netCards) {
                    val netCardJson = JSONObject()
                    val mac: String? = netCardBean.mac
                    // A missing MAC omits "mac_addr", while a missing IPv4 is sent as "". A null
                    // IPv6 list omits "ipv6", and an empty list sends [].
                    if (mac != null) {
                        netCardJson.put("mac_addr", mac)
                    }
                    netCardJson.put("active", netCardBean.isUp)
                    var ipV4: String? = netCardBean.ipV4
                    if (ipV4 == null) ipV4 = ""
                    netCardJson.put("ipv4", ipV4)
                    val ipV6: List<String>? = netCardBean.ipV6List
                    if (ipV6 != null) {
                        val ipV6JsonArray = JSONArray()
                        for (ipV6 in ipV6) {
                            ipV6JsonArray.put(ipV6)
                        }
                        netCardJson.put("ipv6", ipV6JsonArray)
                    }
                    netCardJson.put("is_virtual", netCardBean.isVirtual)
                    nic.put(netCardBean.displayName, netCardJson)
                }
                jMac.put("key", "nic_detail_list")
                jMac.put("value", nic)
                items.put(jMac)

                val ob = JSONObject()
                ob.put("items", items)
                // Tells the backend whether this report followed a login. It is the only top-level
                // field besides "items".
                ob.put("new_login", fromLogin)
                Logger.info(logTag, "report device info = $ob")

                api.reportDevice(createJsonRequestBody(ob.toString()))
            } catch (e: Exception) {
                Logger.error(logTag, "failed to reportDeviceInfo", e)
            }
        }
    }

    /**
     * Sends the token together with a fixed "on" push permission, whatever the real permission
     * state is.
     */
    fun reportDeviceToken(deviceToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = JSONArray()
                var jo = JSONObject()
                jo.put("key", "android_push_umeng_token")
                jo.put("value", deviceToken)
                items.put(jo)

                jo = JSONObject()
                jo.put("key", "android_push_permission")
                jo.put("value", "on")
                items.put(jo)

                val ob = JSONObject()
                ob.put("items", items)
                Logger.info(logTag, "report device token = $ob")

                api.reportDevice(createJsonRequestBody(ob.toString()))
            } catch (e: Exception) {
                Logger.error(logTag, "failed to reportDeviceToken", e)
            }
        }
    }

    /**
     * The body is built on the caller's thread before launching. The network call and result
     * publishing are handed to the inherited launch helper together with
     * reportLogCollectStatusResult.
     */
    fun reportLogCollectResult(result: UploadLogResultBean) {
        val obj = JSONObject()
        obj.put("code", result.code)
        obj.put("msg", result.msg)
        obj.put("task_id", result.taskId)
        val commonRequest: RequestBody = createJsonRequestBody(obj.toString())

        launch({ api.reportLogCollectResult(commonRequest) }, reportLogCollectStatusResult)
    }

    /**
     * The outer coroutine runs on viewModelScope's default dispatcher. Zipping and uploading are
     * each moved to Dispatchers.IO, and the pair destructures the zip outcome and its path back
     * out.
     */
    fun uploadLog(url: String, taskId: String) {
        viewModelScope.launch {
            val (compressSuccess, tmpZipLogFile) = withContext(Dispatchers.IO) {
                val tmpZipLogFile = getTmpZipLogFile()
                val compressSuccess = FileUtils.zipLogs(tmpZipLogFile)
                compressSuccess to tmpZipLogFile
            }
            // A failed zip posts code 1 with a fixed message and skips the upload entirely.
            if (!compressSuccess) {
                uploadLogResult.postValue(UploadLogResultBean(1, "日志压缩失败", taskId))
                return@launch
            }

            Logger.info(logTag, "uploadLog compressSuccess = $compressSuccess")
            withContext(Dispatchers.IO) {
                try {
                    val response =
                        tmpZipLogFile?.let {
                            LogUploader.upload("multipart/form-data".toMediaTypeOrNull(), url,
                                               it)
                        }
                    // A null response or a non-success status counts as failure. The failure
                    // message is the string form of the response body.
                    if (response != null && response.isSuccessful) {
                        uploadLogResult.postValue(UploadLogResultBean(0, "", taskId))
                    } else {
                        uploadLogResult.postValue(UploadLogResultBean(1, response?.body().toString(), taskId))
                    }

                    Logger.info(logTag, "uploadLog response = $response")
                } catch (e: Throwable) {
                    Logger.error(logTag, "uploadLog failed", e)
                    uploadLogResult.postValue(UploadLogResultBean(1, e.toString(), taskId))
                }
            }
        }
    }
}
