/*
 * Runs employee Wi‑Fi certificate enrollment and related Wi‑Fi settings requests. applyCert
 * creates or reuses a certificate signing request, polls the server until the certificate is
 * issued, then downloads it, converts it and stores the results. The outcome goes to
 * applyCertResult as one of the four companion codes. The steps share state through
 * CertRequestPreferences (csr, private key, cert id, root cert, validity flag) and
 * TopGoApplication.lastCreateCertTime, so a csr must be stored before polling and a cert id saved
 * before downloading. The remaining methods fetch settings, reset passwords or query cert status
 * through BaseViewModel launch helpers that fill the LiveData fields.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.WifiCertApplyStatusBean
import com.bytedance.topgo.bean.WifiCertStatusBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.CertRequestPreferences
import unnamed.DeviceUtils
import unnamed.JsonBodyBuilder
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.WifiCertInfoStore
import wireguard.Wireguard

class EmployeeWifiViewModel(application: Application) : BaseViewModel(application) {
    private val logTag = "EmployeeWifiViewModel"
    /**
     * Returns null without any request when no csr is stored. Otherwise it re-sends the csr every
     * 5 seconds until the server reports apply_status 1 or 30 seconds have passed. With fast
     * requests that is about six attempts, at 0, 5, …, 25 seconds. The returned data may still
     * carry an apply_status other than 1, so the caller must check it.
     */
    private suspend fun queryCertApplyStatus(): WifiCertApplyStatusBean? =
        withContext(Dispatchers.IO) {
            val csr = mCertRequestSp.csr
            if (null == csr || csr.isEmpty()) {
                return@withContext null
            }
            val jsonParams = JsonBodyBuilder()
            jsonParams.put("csr", csr)
            mWifiCertApplyStartTime = System.currentTimeMillis()
            var result: BaseResponse<WifiCertApplyStatusBean>? = null
            // poll every 5 seconds for at most 30 seconds
            while ((System.currentTimeMillis() - mWifiCertApplyStartTime) < 30000L) {
                val requestBody = createJsonRequestBody(jsonParams.toString())
                // A thrown request is reported on the main thread and turned into a null response,
                // so the loop keeps polling instead of ending.
                val response = try {
                    api.queryCertApplyStatus(requestBody)
                } catch (e: Throwable) {
                    Logger2.error(logTag, "launch request error", e)
                    withContext(Dispatchers.Main) {
                        handleNetworkError(e, null, true)
                    }
                    null
                }
                Logger2.verbose(logTag, "queryCertApplyStatus result = $response")
                val temp = response?.data
                // Null responses, missing data and any status other than 1 all wait and retry. The
                // last such response is kept so its error code can be reported after the timeout.
                if (response == null || temp == null || temp.apply_status != 1) {
                    delay(5000L)
                    result = response
                    continue
                }
                result = response
                break
            }
            // Only the final response's non-zero code is reported here. If every attempt threw,
            // result is null and nothing more is reported.
            if (result != null && result.code != 0) {
                withContext(Dispatchers.Main) {
                    handleNetworkError(ActionError(result.code, result.message, result.action))
                }
            }
            return@withContext result?.data
        }

    /**
     * Filled by getCertStatus(listener) and exposed through the getCertStatus() overload without
     * arguments.
     */
    private val certStatus = LiveData2<WifiCertStatusBean>()
    private var mWifiCertApplyStartTime: Long = 0L


    /**
     * Set by createCert from every newly generated CSR, even when the pair is incomplete and not
     * persisted. This class reads these fields only through the getters.
     */
    private var csr: String? = null
    private var privateKey: String? = null

    private val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }

    private val mCertRequestSp: CertRequestPreferences by lazy {
        CertRequestPreferences()
    }
    /**
     * The setters replace these holders outright, so observers attached to a previous instance see
     * no later values.
     */
    private var resetResult = LiveData2<BaseResponse<Any?>>()
    private var refreshPasswordResult = LiveData2<WifiSettingBean>()
    private var wifiSetting = MutableLiveData<WifiSettingBean>()
    private var pwdWifiSetting = LiveData2<WifiSettingBean>()
    private val applyCertResult = LiveData2<Int>()

    fun getResetResult(): LiveData2<BaseResponse<Any?>> {
        return resetResult
    }

    fun setResetResult(livedata: LiveData2<BaseResponse<Any?>>) {
        resetResult = livedata;
    }

    fun getRefreshPasswordResult(): LiveData2<WifiSettingBean> {
        return refreshPasswordResult
    }

    fun setRefreshPasswordResult(livedata: LiveData2<WifiSettingBean>) {
        refreshPasswordResult = livedata;
    }

    fun getWifiSetting(): MutableLiveData<WifiSettingBean> {
        return wifiSetting
    }

    fun setWifiSetting(wifiSetting: MutableLiveData<WifiSettingBean>) {
        this.wifiSetting = wifiSetting
    }

    fun getPwdWifiSetting(): LiveData2<WifiSettingBean> {
        return pwdWifiSetting
    }

    fun setPwdWifiSetting(pwdWifiSetting: LiveData2<WifiSettingBean>) {
        this.pwdWifiSetting = pwdWifiSetting
    }

    /**
     * A forced call wipes stored request state first, so a new CSR is always generated. Without a
     * stored csr, one is built by Wireguard.createCSR0 from WifiCertInfoStore data. The return is
     * "failed" when no csr results, otherwise the server's data.result, which is null when the
     * request threw. applyCert treats anything but "success" as failure.
     */
    private suspend fun createCert(isForce: Boolean): String? = withContext(Dispatchers.IO) {
        if (isForce) {
            mCertRequestSp.clean()
        }
        var csr: String? = mCertRequestSp.csr
        val storedWifiSetting: WifiSettingBean? =
            AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as? WifiSettingBean

        val usingScep = storedWifiSetting?.employeeSetting?.csrInfo?.usingScep ?: false
        // Missing settings fall back to no SCEP and a 2048‑bit key. For example, a stored setting
        // without csrInfo gives usingScep=false and rsaKeyLength=2048L.
        val rsaKeyLength = storedWifiSetting?.employeeSetting?.csrInfo?.rsaKeyLength?.toLong() ?: 2048L

        if (TextUtils.isEmpty(csr)) {
            //再查询一次
            val certInfoPref = WifiCertInfoStore()
            val certInfoBean = certInfoPref.loadCertInfo()

            //清除记录
            certInfoPref.setDidChange(false)

            var csrRes: String? = null
            // A common name plus street address takes priority and sends empty strings for the
            // other subject fields. Otherwise an email alone is enough, and it is passed both as
            // the first and the seventh argument.
            if (!certInfoBean.commonName.isNullOrEmpty() && !certInfoBean.streetAddress.isNullOrEmpty()) {
                csrRes = try {
                    Wireguard.createCSR0(
                        certInfoBean.commonName,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        certInfoBean.streetAddress,
                        usingScep,
                        rsaKeyLength
                    )
                } catch (e: Exception) {
                    Logger2.error(logTag, "failed to createCSR0", e)
                    null
                }
            } else if (!TextUtils.isEmpty(certInfoBean.email)) {
                csrRes = try {
                    Wireguard.createCSR0(
                        certInfoBean.email,
                        certInfoBean.department,
                        certInfoBean.organization,
                        certInfoBean.city,
                        certInfoBean.state,
                        certInfoBean.country,
                        certInfoBean.email,
                        certInfoBean.streetAddress,
                        usingScep,
                        rsaKeyLength
                    )
                } catch (e: Exception) {
                    Logger2.error(logTag, "failed to createCSR0", e)
                    null
                }
            } else {
                Logger2.error(logTag, "cert info not prepared! bean = $certInfoBean", null)
            }

            if (null != csrRes && !csrRes.isEmpty()) {
                val email = certInfoBean.email
                if (null != email) {
                    mCertRequestSp.saveEmail(email)
                }
                // createCSR0 returns "csr|privateKey"; a result without a "|" leaves the private
                // key null and reaches the error log below.
                val certArr = csrRes.split("\\|".toRegex()).toTypedArray()
                setCsr(certArr[0])
                setPrivateKey(certArr.getOrNull(1))
                Logger2.info(logTag)
                // Only a two‑part result with both parts non‑empty is persisted and used. Any
                // other shape leaves csr null, so the method returns "failed".
                if (certArr.size == 2 && !TextUtils.isEmpty(certArr[0]) && !TextUtils.isEmpty(certArr[1])) {
                    mCertRequestSp.saveCsr(certArr[0])
                    mCertRequestSp.savePrivateKey(certArr[1])
                    // The creation time is stored in whole seconds, e.g. 1700000000123 ms becomes
                    // "1700000000".
                    mCertRequestSp.saveCreateTime("${System.currentTimeMillis() / 1000}")
                    csr = certArr[0]
                } else {
                    Logger2.error(
                        logTag,
                        "certArr size = ${certArr.size} csr empty ? = ${TextUtils.isEmpty(certArr[0])} private key empty ? = ${
                            TextUtils.isEmpty(certArr.getOrNull(1))
                        }",
                        null
                    )
                }
            } else {
                Logger2.error(logTag, "createCert csr empty", null)
            }
        }
        if (null == csr) {
            Logger2.error(logTag, "failed to create csr", null)
            return@withContext "failed"
        }
        Logger2.verbose(logTag, "usingScep = $usingScep")
        val jsonParams = JsonBodyBuilder()
        jsonParams.put("csr", csr)

        // For SCEP the stored private key is Base64‑decoded to text, encrypted with aesCFBEncrypt
        // and sent as "key". If that throws, the request still goes out with only the csr.
        if (usingScep) {
            try {
                val privateKeyStr = mCertRequestSp.privateKey
                val key = String(Base64.decode(privateKeyStr, Base64.DEFAULT))
                val encryptedKey = Wireguard.aesCFBEncrypt(key)
                jsonParams.put("key", encryptedKey)
            } catch (e: Exception) {
                Logger2.error(logTag, "failed to generate scep key", e)
            }
        }
        Logger2.info(logTag)
        val requestBody = createJsonRequestBody(jsonParams.toString())
        val response = try {
            api.createCert(requestBody)
        } catch (e: Throwable) {
            Logger2.error(logTag, "create cert launch request error", e)
            withContext(Dispatchers.Main) {
                handleNetworkError(e, null, true)
            }
            null
        }
        // Recorded after every attempt, including failed ones; applyCert uses it to skip
        // re‑creation for five minutes.
        TopGoApplication.lastCreateCertTime = System.currentTimeMillis()
        if (response != null) {
            Logger2.verbose(logTag, "create cert result $response")
            if (0 != response.code) {
                withContext(Dispatchers.Main) {
                    handleNetworkError(
                        ActionError(
                            response.code,
                            response.message,
                            response.action
                        )
                    )
                }
            }
        }
        response?.data?.result
    }

    /**
     * 下载并储存证书
     */
    private suspend fun downloadAndSaveCert(): String? {
        val certId: String? = mCertRequestSp.certId
        if (null == certId || certId.isEmpty()) {
            Logger2.error(logTag, "downloadAndSaveCert certId is empty", null)
            return "failed"
        }
        val rootCert = mCertRequestSp.rootCert
        if (!TextUtils.isEmpty(rootCert)) {//防止重复下载
            return "success"
        }
        return withContext(Dispatchers.IO) {
            val response = try {
                api.downloadCert(certId)
            } catch (e: Throwable) {
                Logger2.error(logTag, "launch request error", e)
                withContext(Dispatchers.Main) {
                    handleNetworkError(e, null, true)
                }
                null
            }

            if (response != null && 0 != response.code) {

                withContext(Dispatchers.Main) {
                    handleNetworkError(
                        ActionError(
                            response.code,
                            response.message,
                            response.action
                        )
                    )
                }
            }
            // Data is null when the request threw or the server sent none; both end in "failed".
            var data = response?.data
            if (null != data) {
                val resultStr: String?
                if (data.root_cert.isNullOrEmpty() || data.cert_chain.isNullOrEmpty()) {

                    Logger2.error(logTag, "downloadAndSaveCert cert download data is not valid, data = $data", null)
                } else {
                    resultStr = try {
                        Wireguard.generateWifiP12Cert(
                            mCertRequestSp.privateKey,
                            data.root_cert,
                            data.cert_chain
                        )
                    } catch (e: Exception) {
                        Logger2.error(
                            logTag,
                            "downloadAndSaveCert failed to generateWifiP12Cert",
                            e
                        )
                        null
                    }
                    if (TextUtils.isEmpty(resultStr)) {
                        Logger2.error(logTag, "downloadAndSaveCert resultStr is empty", null)
                    } else {
                        val resultArr = resultStr!!.split("\\|".toRegex()).toTypedArray()
                        // A result that does not split into exactly seven parts stores nothing,
                        // including the root cert, so the next call downloads again.
                        if (resultArr.size != 7) {
                            Logger2.error(logTag, "resultArr length=${resultStr.length}", null)
                        } else {
                            data.root_cert?.let {
                                mCertRequestSp.saveRootCert(
                                    it
                                )
                            }
                            mCertRequestSp.savePk12(resultArr[0])
                            mCertRequestSp.saveSerialNumber(resultArr[1])
                            mCertRequestSp.saveAki(resultArr[2])
                            mCertRequestSp.saveNotBeforeTime(resultArr[5]);
                            mCertRequestSp.saveNotAfterTime(resultArr[6]);
                            // Once the root cert is saved, later calls return at the rootCert
                            // check, so this method never reads the key again.
                            mCertRequestSp.deletePrivateKey()
                            return@withContext "success"
                        }
                    }
                }
            } else {
                Logger2.error(logTag, "downloadAndSaveCert cert is empty ", null)
            }
            "failed"
        }
    }

    /**
     * 查询证书状态
     */
    fun getCertStatus(listener: ((Throwable) -> Unit)? = null) {
        // Without a stored cert id no request is made and the listener is not called.
        mCertRequestSp.certId?.let {
            launch(
                request = {
                    api.getCertStatus(it)
                },
                dataListener = certStatus,
                errListener = listener
            )
        }
    }

    /**
     * Uses the same endpoint as getWifiSetting but skips the cache and posts to its own holder.
     */
    fun refreshPassword() {
        launch(
            request = {
                api.getWifiSetting()
            },
            dataListener = refreshPasswordResult
        )
    }

    /**
     * This method and resetEmployeePassword both post to resetResult, so one observer receives the
     * response of either reset.
     */
    fun resetWiredPassword() {
        launchT(
            request = {
                api.resetWiredPassword()
            },
            dataListener = resetResult,
            showLoading = true,
            showErrorToast = true
        )
    }

    fun resetEmployeePassword() {
        launchT(
            request = {
                api.resetEmployeePassword()
            },
            dataListener = resetResult,
            showLoading = true,
            showErrorToast = true
        )
    }

    /**
     * Shares the "/api/v1/wifi" cache key with getPwdWifiSetting_2, so both read and write the
     * same cached response.
     */
    fun getWifiSetting(forceRefresh: Boolean = false) {
        launchWithCacheShowOne(
            request = {
                api.getWifiSetting()
            },
            dataListener = wifiSetting,
            cacheKey = "/api/v1/wifi",
            type = object : TypeToken<BaseResponse<WifiSettingBean>>() {}.type,
            forceRefresh = forceRefresh
        )
    }

    fun getPwdWifiSetting_2() {
        launchWithCacheShowOne(
            request = {
                api.getWifiSetting()
            },
            dataListener = pwdWifiSetting,
            cacheKey = "/api/v1/wifi",
            type = object : TypeToken<BaseResponse<WifiSettingBean>>() {}.type
        )
    }

    /**
     * 查询证书生成状态、下载证书、储存证书
     */
    fun applyCert(isForce: Boolean) {
        // Decides whether to create, re‑send or reuse the csr. Forced calls or a missing csr go to
        // createCert(isForce). A csr marked valid is re‑sent only when the last attempt is over
        // five minutes old. For example, an attempt 3 minutes ago gives 180000 < 300000 and counts
        // as "success" with no request. A csr not marked valid is wiped and regenerated.
        this.viewModelScope.launch {
            var createCsrResult: String?
            val csr: String? = mCertRequestSp.csr
            createCsrResult = if (isForce || TextUtils.isEmpty(csr)) {
                createCert(isForce)
            } else {
                 if (mCertRequestSp.getCertValid()) {
                    if (System.currentTimeMillis() - TopGoApplication.lastCreateCertTime > 5 * 60 * 1000) {
                        createCert(false)
                    } else {
                        "success"
                    }
                } else {
                    createCert(true)
                }
            }
            Logger2.verbose(logTag, "applyCert createCertResult = $createCsrResult")
            // Marking the cert invalid means the next unforced applyCert takes the
            // createCert(true) branch and builds a fresh CSR.
            if ("success" != createCsrResult) {
                mCertRequestSp.saveCertValid(false)
                applyCertResult.postValue(APPLY_CERT_CREATE_FAILED)
                return@launch
            }
            mCertRequestSp.saveCertValid(true)

            val csrCertId = mCertRequestSp.certId
            // Polling runs only until a cert id has been saved. Later calls go straight to the
            // download, which itself returns early once a root cert exists.
            if (null == csrCertId || csrCertId.isEmpty()) {
                val statusBean = queryCertApplyStatus()
                if (null == statusBean || statusBean.apply_status != 1) {
                    // cert generate failed
                    applyCertResult.postValue(APPLY_CERT_QUERY_STATUS_FAILED)
                    return@launch
                }
                mCertRequestSp.saveCsrCertId(statusBean.cert_id.toString())
            }
            val downloadCertResult = downloadAndSaveCert()
            if ("success" == downloadCertResult) {
                applyCertResult.postValue(APPLY_CERT_SUCCESS)
            } else {
                applyCertResult.postValue(APPLY_CERT_DOWNLOAD_FAILED)
            }
        }
    }

    fun getApplyCertResult(): LiveData2<Int> {
        return applyCertResult
    }

    /**
     * Replaces the server‑supplied csrInfo street address with this device's local IP and saves
     * the result, mutating the passed bean. The change flag is raised only when a non‑empty stored
     * address differs from the current IP. Nothing is saved when csrInfo is null.
     */
    fun saveCsrInfo(settingBean: WifiSettingBean.EmployeeSetting) {
        val localIp = DeviceUtils.getLocalIp(TopGoApplication.appContext)
        val certInfoPref = WifiCertInfoStore()

         val bean = certInfoPref.loadCertInfo();
        if (!TextUtils.isEmpty(bean.streetAddress) && bean.streetAddress != localIp){
            certInfoPref.setDidChange(true)
        }

        val certInfoBean = settingBean.csrInfo
        //需要带上本机内网ip
        certInfoBean?.streetAddress = localIp; //本机ip

        Logger2.info(logTag)
        certInfoBean?.let { certInfoPref.save(it) }
    }

    fun getCsr(): String? {
        return csr
    }

    fun setCsr(csr: String?) {
        this.csr = csr
    }

    fun getCertStatus(): LiveData2<WifiCertStatusBean> {
        return certStatus
    }

    fun getPrivateKey(): String? {
        return privateKey
    }

    fun setPrivateKey(privateKey: String?) {
        this.privateKey = privateKey
    }

    /**
     * Outcome codes posted to applyCertResult. 1, 2 and 3 mark the step that failed: creation,
     * status polling or download.
     */
    companion object {
        const val APPLY_CERT_SUCCESS = 0
        const val APPLY_CERT_CREATE_FAILED = 1
        const val APPLY_CERT_QUERY_STATUS_FAILED = 2
        const val APPLY_CERT_DOWNLOAD_FAILED = 3
    }
}
