/*
 * Sends user feedback with zipped logs attached. Each call first zips the logs into a new
 * timestamped file under the cache directory. It then builds the multipart fields from the
 * diagnose results, the feedback text (possibly prefixed with details taken from the diagnose
 * JSON) and the current VPN failure status, and calls uploadFeedback on the IO dispatcher. The
 * outcome goes to result, and the zip file is deleted only after a response with code 0.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.viewModelScope

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.FileUtils
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.ToastUtils

class FeedbackViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        const val TYPE_DIAGNOSE: Byte = 1
    }

    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }


    /**
     * Gets the response when the server returns code 0, and null when the upload throws or returns
     * any other code. Nothing is posted when zipping fails.
     */
    var result = LiveData2<BaseResponse<String>?>()


    /**
     * The return value of delete is ignored, so a file that cannot be removed stays without any
     * report.
     */
    private fun deleteFile(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    @Suppress("IO_FILE_USAGE")
    private fun getTmpZipLogFile(): String {
        val file = File(TopGoApplication.cacheDir, "fbdir")
        if (!file.exists()) {
            file.mkdirs()
        }
        val tmpFile = File(file, "lg_" + System.currentTimeMillis() + ".zip")
        return tmpFile.absolutePath
    }


    /**
     * 日志上传接口
     */
    fun feedback(
        diagnoseSuccess: Boolean,
        totalResult: String?,
        diagnose: String?,
        type: Int,
        from: String?,
        userFeedBackContent: String
    ) {
        // Delegates with showResp set to true, so the zip-failure toast and the common success
        // message are shown.
        feedback(
            diagnoseSuccess,
            totalResult,
            diagnose,
            type,
            from,
            userFeedBackContent,
            true,
        )
    }

    fun feedback(
        diagnoseSuccess: Boolean,
        totalResult: String?,
        diagnose: String?,
        type: Int,
        from: String?,
        userFeedBackContent: String,
        showResp: Boolean,
    ) {
        viewModelScope.launch {
            var feedbackContent = userFeedBackContent
            val logfile = getTmpZipLogFile()//get log file压缩
            // Zipping runs on the IO dispatcher. A false result ends the coroutine before any
            // request is built.
            val hadZipped = withContext(Dispatchers.IO) {
                FileUtils.zipLogs(logfile) //压缩日志
            }
            if (!hadZipped) {
                // showResp only decides whether the toast appears. Either way the coroutine
                // returns without posting to result.
                if (showResp) withContext(Dispatchers.Main) {
                    ToastUtils.showToast(0, "日志压缩失败")
                }
                return@launch
            }
            // The field sent first carries diagnoseSuccess as the string "true" or "false".
            val hasLogFile = diagnoseSuccess.toString()
            val logFileBd = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), hasLogFile
            )
            val diagnoseResultBd = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                if (totalResult.isNullOrEmpty()) "" else totalResult
            )

            // Parses diagnose as a JSON array and keeps url and problem_desc from the last entry
            // whose type is "advance", because later matches overwrite earlier ones.
            if (!TextUtils.isEmpty(diagnose)) {
                //是否有问题的注释
                try {
                    var info: JSONObject?
                    var problemDesc: String? = null
                    var url: String? = null
                    val jdb = JSONArray(diagnose)
                    for (i in 0 until jdb.length()) {
                        info = jdb.getJSONObject(i)

                        val typ: String? = info.optString("type")
                        if ("advance" == typ) {
                            val innerInfo = info.optJSONObject("info")
                            url = innerInfo?.optString("url")
                            problemDesc = innerInfo?.optString("problem_desc")
                        }
                    }
                    // Both prefixes are built from userFeedBackContent, not from feedbackContent.
                    // With problem_desc "slow", url "a" and text "t", the result is "无法访问的地址:a\nt"
                    // and the description is dropped.
                    if (!TextUtils.isEmpty(problemDesc)) {
                        feedbackContent = "问题描述:" + problemDesc + "\n" + userFeedBackContent
                    }
                    if (!TextUtils.isEmpty(url)) {
                        feedbackContent =
                            "无法访问的地址:" + url + "\n" + userFeedBackContent
                    }
                } catch (e: Exception) {
                    //ignore
                }
            }

            // A failure to read the status is only logged, leaving connectedVpnInfo null.
            val vpnOperator = VpnOperatorImplKt.getInstance(true, true)

            var connectedVpnInfo: VpnInfoBean? = null
            try {
                connectedVpnInfo = vpnOperator.getCurrentStatus()
            } catch (e: Exception) {
                Logger2.error("FeedbackViewModel", "get vpn status err", e)
            }

            // Stays "{}" when there is no status info, no entity, or the status is
            // ConnStatusSuccess.
            val statusJson = JSONObject()
            if (connectedVpnInfo != null && connectedVpnInfo.entity != null && connectedVpnInfo.entity!!.status != ConnStatus.ConnStatusSuccess) {
                val status = connectedVpnInfo.entity!!.status
                try {
                    // ConnStatusOther reports the entity's own errorCode and errorMessage. Every
                    // other failed status reports the enum's code and msg.
                    if (status == ConnStatus.ConnStatusOther) {
                        statusJson.put("code", connectedVpnInfo.entity!!.errorCode)
                        statusJson.put("message", connectedVpnInfo.entity!!.errorMessage)
                    } else {
                        statusJson.put("code", status!!.code)
                        statusJson.put("message", status!!.msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            val vpnStatus = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), statusJson.toString()
            )
            val userFeedBackContentBd = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), feedbackContent
            )
            // A null from is sent as an empty string.
            val fromBd = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), from.orEmpty())

            // The zip is attached under the form name "file" with its generated file name.
            val file = File(logfile)
            val filePart = MultipartBody.Part.createFormData(
                "file", file.name,
                RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
            )

            // A null diagnose is passed as a null part, while an empty string is still sent as a
            // body.
            val diagnoseBD = if (diagnose != null) RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), diagnose
            ) else null

            val typeBD = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), type.toString()
            )

            val res: BaseResponse<String>
            try {
                res = withContext(Dispatchers.IO) {
                    api.uploadFeedback(
                        logFileBd,
                        diagnoseResultBd,
                        vpnStatus,
                        fromBd,
                        userFeedBackContentBd,
                        diagnoseBD,
                        typeBD,
                        filePart
                    )
                }
                // Only code 0 counts as success. Other codes are wrapped in ActionError with the
                // server's code, message and action and handled as network errors whatever
                // showResp is.
                if (res.code == 0) {
                    result.postValue(res)
                    // The log zip is removed only here. After a failed upload it stays in fbdir.
                    deleteFile(logfile)
                    if (showResp) {
                        handleCommonMessage(res)
                    }
                } else {
                    result.postValue(null)
                    handleNetworkError(ActionError(res.code, res.message, res.action), null, true)
                }
            } catch (e: Throwable) {
                result.postValue(null)
                handleNetworkError(e)
            }
        }
    }
}
