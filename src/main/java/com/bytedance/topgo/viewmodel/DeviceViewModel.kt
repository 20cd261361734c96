/*
 * Sends device-related reports to the server from a view model: a disconnect event, device info,
 * the push token, ticket settings, a repeating device-info report, and a zipped log upload.
 * Results reach observers through the LiveData2 fields ticketSettingBean,
 * reportLogCollectStatusResult and uploadLogResult. Network calls go through the lazily built api
 * service or FileUploader, either on Dispatchers.IO or through the inherited launch helper. A log
 * upload posts an UploadLogResultBean tagged with its task id, the same type that
 * reportLogCollectResult sends on. All work runs in viewModelScope, so it is cancelled when the
 * view model is cleared.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DeviceTicketSettingBean
import com.bytedance.topgo.bean.UploadLogResultBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.DeviceInfoReporter
import unnamed.FileUploader
import unnamed.FileUtils
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.ToastUtils

class DeviceViewModel(
    application: Application
) : BaseViewModel(application) {

    val logTag = "DeviceInfoReportViewModel"

    private val MB_DIVISOR = 1024 * 1024 // 1 MB in bytes

    /**
     * Created on first use, then shared by every request in this class.
     */
    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }


    var uploadLogResult: LiveData2<UploadLogResultBean> = LiveData2()
    var reportLogCollectStatusResult: LiveData2<CommonStringResultBean> = LiveData2()

    /**
     * Holds the repeating report coroutine so that a later start can cancel it.
     */
    private var mReportJob: Job? = null
    /**
     * Set by startLoopReport so that repeated calls return early instead of stacking several
     * loops.
     */
    private var isInLoopReport = false

    var ticketSettingBean: LiveData2<DeviceTicketSettingBean> = LiveData2()

    /**
     * Returns a new path such as baseDir/fbdir/lg_12345.zip and creates the folder if needed. The
     * zip file itself is written later by FileUtils.zipLogs.
     */
    private fun getTmpZipLogFile(): String {
        val tmpFileDir = File(TopGoApplication.baseDir, "fbdir")
        if (!tmpFileDir.exists()) {
            tmpFileDir.mkdirs()
        }
        val tmpZipLogFile = File(tmpFileDir, "lg_${System.currentTimeMillis()}.zip")
        return tmpZipLogFile.absolutePath
    }

    fun checkReportVpnDisconnect() {
        viewModelScope.launch(Dispatchers.IO) {
            Logger2.reportEvent("vpn_disconnect_tats", org.json.JSONObject(), null)
        }
    }

    fun getTicketSetting() {
        // Passes the request and the LiveData that should receive its result to the inherited
        // launch helper.
        launch({ api.getTicketSetting() }, ticketSettingBean)
    }

    /**
     * Report device info
     */
    fun reportDeviceInfo(fromLogin: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { DeviceInfoReporter().reportDeviceInfo(fromLogin) }
    }

    /**
     * Report device token to server
     */
    fun reportDeviceToken(deviceToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure while building or sending the body is only logged, and nothing is posted
            // to observers.
            try {
                // Build request body
                val itemsArray = org.json.JSONArray().apply {
                    put(org.json.JSONObject().apply {
                        put("key", "android_push_umeng_token")
                        put("value", deviceToken)
                    })

                    put(org.json.JSONObject().apply {
                        put("key", "android_push_permission")
                        put("value", "on")
                    })
                }

                val requestBody = org.json.JSONObject().apply {
                    put("items", itemsArray)
                }

                Logger2.info(logTag, "report device token = $requestBody")

                val requestBodyString = requestBody.toString()
                val requestBodyMediaType = createJsonRequestBody(requestBodyString)

                api.reportDevice(requestBodyMediaType)

            } catch (e: Exception) {
                Logger2.error(logTag, "failed to reportDeviceToken", e)
            }
        }
    }

    /**
     * Report log collection result callback
     */
    fun reportLogCollectResult(result: UploadLogResultBean) {
        // The body is built on the calling thread before launch, with code, msg and task_id copied
        // from the upload result.
        val requestBody = createJsonRequestBody(org.json.JSONObject().apply {
            put("code", result.code)
            put("msg", result.msg)
            put("task_id", result.taskId)
        }.toString())

        launch({
            api.reportLogCollectResult(requestBody)
        }, reportLogCollectStatusResult)
    }

    /**
     * Start loop device report
     */
    fun startLoopReport() {
        Logger2.info(logTag, "startLoopReport isInLoop=$isInLoopReport")
        if (isInLoopReport) {
            return
        }
        isInLoopReport = true

        if (mReportJob != null) {
            Logger2.info(logTag, "cancel loop in start")
            mReportJob?.cancel()
        }
        // reportDeviceInfo starts its own IO coroutine and returns at once, so each pass only
        // waits for the delay. The first report goes out immediately, then one follows every
        // 10*60*1000 = 600000 ms.
        mReportJob = viewModelScope.launch {
            for (i in 0 until Int.MAX_VALUE) {
                reportDeviceInfo(false)
                delay(10 * 60 * 1000) // 10min
            }
        }
    }

    /**
     * Upload log file
     */
    fun uploadLog(url: String, taskId: String) {
        viewModelScope.launch {
            // path of the zipped logs, set on the IO thread
            var tmpZipLogFile: String? = null
            // The path is stored in the outer variable so that the upload step reuses the same
            // file. The block's value is whatever zipLogs returns.
            val compressSuccess = withContext(Dispatchers.IO) {
                val zipPath = getTmpZipLogFile()
                tmpZipLogFile = zipPath
                FileUtils.zipLogs(zipPath)
            }
            // If compression fails, observers get code 1 with a fixed message, and no upload is
            // attempted.
            if (!compressSuccess) {
                uploadLogResult.postValue(UploadLogResultBean(1, "日志压缩失败", taskId))
                return@launch
            }
            Logger2.info(logTag, "uploadLog compressSuccess = $compressSuccess")

            withContext(Dispatchers.IO) {
                try {
                    val zipPath = tmpZipLogFile
                    val response = if (zipPath != null) {
                        val mediaType = "multipart/form-data".toMediaTypeOrNull()
                        FileUploader.uploadFile(mediaType, url, zipPath)
                    } else {
                        null
                    }

                    // Only a successful HTTP response posts code 0. Any other status posts code 1
                    // with the body's text as the message.
                    if (response?.isSuccessful == true) {
                        uploadLogResult.postValue(UploadLogResultBean(0, "", taskId))
                    } else {
                        // When response is null, response?.body?.string() is null, and toString()
                        // turns it into the text "null".
                        uploadLogResult.postValue(
                            UploadLogResultBean(
                                1,
                                response?.body?.string().toString(),
                                taskId
                            )
                        )
                    }
                    Logger2.info(logTag, "uploadLog response = $response")
                } catch (e: Throwable) {
                    Logger2.error(logTag, "uploadLog failed", e)
                    uploadLogResult.postValue(
                        UploadLogResultBean(
                            1,
                            e.toString(),
                            taskId
                        )
                    )
                }
            }
        }
    }

}
