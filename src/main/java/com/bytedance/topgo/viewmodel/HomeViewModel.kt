package com.bytedance.topgo.viewmodel

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.bean.FlagResultListBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.SaveOTPResultBean
import com.bytedance.topgo.bean.ZtnaSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.source.AccountResponseSubscriber
import com.bytedance.topgo.source.AuthSource
import com.bytedance.topgo.source.ZtnaApi
import com.byteplus.sealsuite.R
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ConfigApi
import unnamed.CoroutineBuilders
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.HomeViewModelCallback
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.Md5Util
import unnamed.ResultSubscriber
import unnamed.SchedulerTransformer
import unnamed.SourceHolder
import unnamed.UrlFlatMapper

/**
 * Holds the home screen's LiveData. The feature-flag observer is attached in init without a
 * lifecycle owner, so onCleared must detach it.
 */
class HomeViewModel(application: Application) : BaseViewModel(application) {
    private val mRespository: AuthSource = SourceHolder.source

    val api: ApiService by lazy { ApiServiceFactory.instance.createService(ApiService::class.java) }
    val configApi: ConfigApi by lazy { ApiServiceFactory.instance.createService(ConfigApi::class.java) }
    val tgwApi: ZtnaApi by lazy { ApiServiceFactory.instance.createService(ZtnaApi::class.java) }

    var userInfo = LiveData2<Any>()

    var labList = LiveData2<List<LabInfoBean>>()

    var settingInfo = LiveData2<Any>()

    var settingAndOtpTime = LiveData2<Any>()

    var otpInfo = LiveData2<Any>()

    val appList = LiveData2<Any>()

    var vpnEnable: LiveData2<Any> = LiveData2()

    var vpnStatus: LiveData2<Any> = LiveData2()

    var banner: LiveData2<Any> = LiveData2()

    var reportClickBannerResult: LiveData2<Any> = LiveData2()

    var otpAddResult: LiveData2<Any> = LiveData2()

    var isHiddenFeedback = false

    val mfaPushInfo = LiveData2<Any>()

    val tenantConfigInfo = LiveData2<Any>()

    val flagResultBean = LiveData2<FlagResultListBean>()

    var isAlreadyShowNeworkChangeTips = false

    var isVpnOn = false

    var vpnSplitOnly = false

    var vpnSpeedList: LinkedList<Float>? = null

    var onePontDistance = 0f

    val vpnAndTgwSetting: LiveData2<Any> = LiveData2()

    var currentVpnMode: FinalVpnProtocol = FinalVpnProtocol.SPLIT

    var currentWireGuardNode: String = "Auto"

    var currentProxyNode: String = "Auto"

    var vpnQpsQueue: Queue<Float> = LinkedList()

    @JvmField
    val TAG = "HomeViewModel"
    private val featureFlagObserver = Observer<FlagResultListBean> { flagResultListBean ->
        Logger2.featureFlags = flagResultListBean
    }

    init {
        // observeForever keeps this observer until removeObserver in onCleared. Every feature-flag
        // result is copied into Logger2.featureFlags.
        flagResultBean.observeForever(featureFlagObserver)
    }

    fun getApps() {
        launch({ api.getAppList() }, appList)
    }

    val customOtpCount: Int
        get() {
            var activateCode: String? = AppPrefs.getGlobalString("activate_code")
            if (!TextUtils.isEmpty(activateCode)) {
                // an activate code given as a URL is keyed by its host
                if (activateCode!!.startsWith("https://")) {
                    activateCode = Uri.parse(activateCode).host
                }
            }
            // The store is keyed by the activate code (its host when it is a URL) plus "ur_id".
            // The count is 0 when nothing has been saved under that key.
            return MMKV.mmkvWithID("otp_" + activateCode + "_" + AppPrefs.getUserString("ur_id", ""), 1, "corplink").decodeInt("otp_count", 0)
        }

    fun getLabList_2() {
        mRespository.getLabList(HomeViewModelCallback(this, 0))
    }

    fun getMfaPushInfo_2() {
        launch({ api.getMfaPushInfo() }, mfaPushInfo, null, false, false, false, null, true)
    }

    fun getBanner_2() {
        launch({ api.getBanner() }, banner)
    }

    fun getFeatureFlagConfig() {
        val params = JSONObject()
        params.put("prefix", "common.config.client")
        launchWithCacheShowOne({
            configApi.getFeatureFlagResult(
                createJsonRequestBody(
                    params.toString()
                )
            )
        }, flagResultBean, null, false, false, false, null, "/api/emgr/feature_flag/result", object :
            TypeToken<BaseResponse<FlagResultListBean>>() {
        }.type)
    }

    fun getUserInfo_2() {
        val mRespository = this.mRespository
        val callback = HomeViewModelCallback(this, 2)
        // The cache key is the lowercase MD5 of the path joined with the device id, so cached user
        // info is kept per device.
        val cacheKey = Md5Util.md5("/api/info/me" + DeviceUtils.deviceId(TopGoApplication.instance))
            .lowercase(Locale.getDefault())
        // cached and remote user info, whichever arrives
        Observable.mergeDelayError(
            Observable.create(AccountResponseSubscriber(mRespository, cacheKey)),
            mRespository.api.userInfo.flatMap(UrlFlatMapper(cacheKey, 0))
        ).compose(SchedulerTransformer(0)).subscribe(ResultSubscriber(callback, 1))
    }

    fun getOtp(errorCallback: ((Throwable) -> Unit)? = null) {
        launch({ api.getOtp() }, otpInfo, errorCallback)
    }

    fun getSetting() {
        mRespository.getVpnSetting(HomeViewModelCallback(this, 1))
    }

    /**
     * The two settings are fetched one after the other. A ZTNA setting failure is only logged and
     * passed on as null. A VPN setting failure or a non-zero code goes to handleNetworkError.
     */
    fun getVpnAndTgwSetting_2() {
        viewModelScope.launch {
            try {
                var tgwSettingBean: ZtnaSettingBean? = null
                try {
                    val result = withContext(
                        Dispatchers.IO
                    ) { tgwApi.getZtnaSetting() }
                    if (result.code == 0) {
                        tgwSettingBean = result.data
                    } else {
                        Logger2.logError(
                            TAG,
                            "getVpnAndTgwSetting tgw setting failed: code=" + result.code + ", message=" + result.message,
                            null
                        )
                    }
                } catch (th: Throwable) {
                    Logger2.logError(TAG, "getVpnAndTgwSetting tgw setting request error", th)
                    tgwSettingBean = null
                }
                val response = withContext(
                    Dispatchers.IO
                ) { api.getVpnSetting() }
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    throw IllegalStateException("vpn setting response is empty")
                }
                if (body.code == 0) {
                    val vpnSettingBean = body.data ?: throw IllegalStateException("vpn setting data is empty")
                    settingInfo.value = vpnSettingBean
                    // The server's Date header is passed along with both settings.
                    vpnAndTgwSetting.value =
                        VpnAndTgwSettingResult(response.headers().getDate("date"), vpnSettingBean, tgwSettingBean)
                } else {
                    handleNetworkError(
                        ActionError(body.code, body.message, body.action, body.logoutReason),
                        false
                    )
                }
            } catch (th: Throwable) {
                Logger2.logError(TAG, "getVpnAndTgwSetting vpn setting request error", th)
                handleNetworkError(th, false)
            }
        }
    }

    fun reportClickBanner(link: String) {
        launchT({ api.reportClickBanner(link) }, reportClickBannerResult)
    }

    fun getTenantConfig() {
        launch({ api.getTenantConfig() }, tenantConfigInfo, null, false, false, false, null, true)
    }

    fun refreshSettingAndOTPTime() {
        launchT({ api.getVpnSetting() }, settingAndOtpTime)
    }

    fun currentDisplayNode(): String {
        return nodeForMode(currentVpnMode)
    }

    /**
     * Proxy and WireGuard nodes are stored separately, so a mode switch shows the node last chosen
     * for that mode.
     */
    var currentVpnNode: String
        get() = currentDisplayNode()
        set(value) {
            if (currentVpnMode.isProxy) {
                currentProxyNode = value
            } else {
                currentWireGuardNode = value
            }
        }

    fun nodeForMode(mode: FinalVpnProtocol): String {
        return if (mode.isProxy) currentProxyNode else currentWireGuardNode
    }

    fun setNodeForMode(mode: FinalVpnProtocol, node: String?) {
        // A null node falls back to "Auto".
        val value = node ?: "Auto"
        if (mode.isProxy) {
            currentProxyNode = value
        } else {
            currentWireGuardNode = value
        }
    }

    /**
     * With isInit false, the existing points are reset to 0.1 and the list keeps its length. With
     * isInit true, the list and the point spacing are rebuilt from the screen width.
     */
    fun initVpnSpeedList(isInit: Boolean) {
        if (!isInit) {
            if (!CoroutineBuilders.isEmpty(vpnSpeedList)) {
                for (i in vpnSpeedList!!.indices) {
                    vpnSpeedList!![i] = 0.1f
                }
            }
            return
        }
        vpnSpeedList = LinkedList()
        for (index in 0..9) {
            vpnSpeedList!!.add(0.1f)
        }
        val screenWidth = Md5Util.screenWidth(TopGoApplication.instance)
        val dimension =
            screenWidth - 2 * TopGoApplication.instance.resources.getDimension(R.dimen.dimen_16_dip) - TopGoApplication.instance.resources.getDimension(R.dimen.dimen_20_dip)
        // The width is divided into size + 1 gaps. With 1000px available and 10 points, the
        // spacing is 1000 / 11 ≈ 90.9px.
        onePontDistance = dimension / (vpnSpeedList!!.size + 1).toFloat()
        // add points until they are at most 18dp apart
        while (onePontDistance > DisplayUtils.dp2px(TopGoApplication.instance, 18.0f)) {
            vpnSpeedList!!.add(0.1f)
            onePontDistance = dimension / (vpnSpeedList!!.size + 1).toFloat()
        }
        // This point is added after the spacing is computed, so the list ends one longer than the
        // spacing assumes (19 in the example above).
        vpnSpeedList!!.add(0.1f)
    }

    fun isLabHasDeviceReg(): Boolean {
        if (labList.value == null || labList.value!!.size <= 0) {
            return false
        }
        for (labInfoBean in labList.value!!) {
            if ("device_register" == labInfoBean.id) {
                return true
            }
        }
        return false
    }

    /**
     * Only a duplicate of secret plus algorithm is rejected here. No algorithm, digits, period or
     * count limits are checked. Failures are only logged, and nothing is posted to otpAddResult.
     */
    fun saveCustomOtpUrl(otpUrl: String, order: Int) {
        try {
            Logger2.logInfo(TAG, "saveCustomOtpUrl by adjust otp")
            // The whole URL is decoded once before parsing.
            val uri = Uri.parse(Uri.decode(otpUrl))
            val algorithm = uri.getQueryParameter("algorithm")
            val issuer = Md5Util.otpIssuer(otpUrl)
            val secret = uri.getQueryParameter("secret")
            val accountName = Md5Util.otpAccountName(otpUrl)
            val digits = uri.getQueryParameter("digits")
            val period = uri.getQueryParameter("period")
            val otpDb = CoroutineBuilders.otpDatabase()
            if (!otpDb.existsBySecretAndAlgorithm(secret, algorithm)) {
                otpDb.saveAccount(
                    if (accountName != null) accountName.trim { it <= ' ' } else null,
                    issuer,
                    secret,
                    algorithm,
                    0,
                    order,
                    digits,
                    period
                )
            }
        } catch (e: Exception) {
            Logger2.logError(TAG, "[-] saveCustomOtpUrl failed to parse otp algorithm ", e)
        }
    }

    fun saveOtpByScan(otpUrl: String, order: Int) {
        Logger2.formatTag(TAG)
        if (otpUrl.startsWith("otpauth://")) {
            viewModelScope.launch {
                val saveOTPResultBean =
                    withContext(Dispatchers.IO) { saveOtpItem(otpUrl, order) }
                Logger2.logInfo(TAG, "saveOtpByScan result=$saveOTPResultBean")
                if (saveOTPResultBean.code == 0) {
                    otpAddResult.postValue("success")
                } else {
                    otpAddResult.postValue(saveOTPResultBean.msg)
                }
            }
        }
    }

    /**
     * Items are saved one at a time in list order, with order + index as each item's position.
     * Codes 1 and 4 are both counted as not supported.
     */
    fun saveOtpUrlListByScan(otpUrlList: List<String>, order: Int) {
        viewModelScope.launch {
            var successCount = 0
            var notSupportCount = 0
            var repeatCount = 0
            var overflowCount = 0
            for (index in otpUrlList.indices) {
                val saveOTPResultBean = withContext(
                    Dispatchers.IO
                ) { saveOtpItem(otpUrlList[index], order + index) }
                Logger2.logInfo(
                    TAG,
                    "saveOtpUrlListByScan result=$saveOTPResultBean"
                )
                when (saveOTPResultBean.code) {
                    0 -> successCount++
                    1 -> notSupportCount++
                    2 -> repeatCount++
                    3 -> overflowCount++
                    4 -> notSupportCount++
                }
            }
            Logger2.logInfo(
                TAG,
                "saveOtpUrlListByScan successCount=" + successCount + ", overflowCount=" + overflowCount + ", notSupportCount=" + notSupportCount + ", repeatCount=" + repeatCount + " "
            )
            // "success" is posted only when nothing failed. The number of successes never appears
            // in the message.
            if (overflowCount <= 0 && notSupportCount <= 0 && repeatCount <= 0) {
                otpAddResult.postValue("success")
                return@launch
            }
            // All three messages are appended to one builder, and each one after the first starts
            // on a new line. Any builder reference therefore holds the full text.
            val stringBuilder = StringBuilder()
            var overflowBuilder: StringBuilder? = if (overflowCount > 0) {
                stringBuilder.append(
                    getResourceString(
                        R.string.otp_migration_failed_overflow,
                        overflowCount
                    )
                )
            } else {
                null
            }
            var resultBuilder: StringBuilder? = if (notSupportCount > 0) {
                stringBuilder.append("\n").append(
                    getResourceString(
                        R.string.otp_migration_failed_not_support,
                        notSupportCount
                    )
                )
            } else {
                overflowBuilder
            }
            if (repeatCount > 0) {
                resultBuilder = stringBuilder.append("\n").append(
                    getResourceString(
                        R.string.otp_migration_failed_repeat,
                        repeatCount
                    )
                )
            }
            otpAddResult.postValue(resultBuilder.toString())
        }
    }

    /**
     * Result codes are 0 saved, 1 unsupported, 2 duplicate, 3 limit reached and 4 parse error.
     * This touches the database and MMKV, so callers run it on Dispatchers.IO.
     */
    fun saveOtpItem(otpUrl: String, order: Int): SaveOTPResultBean {
        Logger2.formatTag(TAG)
        val saveOTPResultBean = SaveOTPResultBean()
        if (otpUrl.startsWith("otpauth://")) {
            try {
                val uri = Uri.parse(Uri.decode(otpUrl))
                val algorithm = uri.getQueryParameter("algorithm")
                val digits = uri.getQueryParameter("digits")
                val period = uri.getQueryParameter("period")
                val authority = uri.authority
                var unsupportedPeriod = false
                // Absent parameters are accepted. Present ones must be SHA1, SHA256, SHA512 or
                // MD5, 6 digits and a 30 second period, and the type must be totp.
                val unsupportedAlgorithm =
                    !TextUtils.isEmpty(algorithm) && "SHA256" != algorithm && "SHA1" != algorithm && "SHA512" != algorithm && "MD5" != algorithm
                val unsupportedDigits = !TextUtils.isEmpty(digits) && "6" != digits
                if (!TextUtils.isEmpty(period) && "30" != period) {
                    unsupportedPeriod = true
                }
                if ("totp" != authority || unsupportedAlgorithm || unsupportedDigits || unsupportedPeriod) {
                    saveOTPResultBean.code = 1
                    saveOTPResultBean.msg = getResourceString(R.string.otp_not_support)
                    return saveOTPResultBean
                }
                val otpDb = CoroutineBuilders.otpDatabase()
                val cursor = otpDb.queryByUid()
                // The cursor is always closed, even when reading its count throws.
                val savedCount = try {
                    cursor?.count ?: 0
                } finally {
                    AccountDb.closeCursor(cursor)
                }
                // The limit of 6 is checked before the secret and duplicate checks. A full store
                // therefore reports code 3 even for a duplicate or a URL with no secret.
                if (savedCount >= 6) {
                    saveOTPResultBean.code = 3
                    saveOTPResultBean.msg = getResourceString(R.string.otp_overflow)
                    return saveOTPResultBean
                }
                val issuer = Md5Util.otpIssuer(otpUrl)
                val secret = uri.getQueryParameter("secret")
                val accountName = Md5Util.otpAccountName(otpUrl)
                if (TextUtils.isEmpty(secret)) {
                    saveOTPResultBean.code = 1
                    saveOTPResultBean.msg = getResourceString(R.string.otp_not_support)
                    return saveOTPResultBean
                }
                if (otpDb.existsBySecretAndAlgorithm(secret, algorithm)) {
                    saveOTPResultBean.code = 2
                    saveOTPResultBean.msg = getResourceString(R.string.otp_repeat)
                    return saveOTPResultBean
                }
                otpDb.saveAccount(
                    if (accountName != null) accountName.trim { it <= ' ' } else null,
                    issuer,
                    secret,
                    algorithm,
                    0,
                    order,
                    digits,
                    period
                )
                // The count is read after the insert, so it includes the new entry.
                val otpCount = otpDb.countPending()
                var activateCode: String? = AppPrefs.getGlobalString("activate_code")
                if (!TextUtils.isEmpty(activateCode) && activateCode!!.startsWith("https://")) {
                    activateCode = Uri.parse(activateCode).host
                }
                val mmkvWithID = MMKV.mmkvWithID(
                    "otp_" + activateCode + "_" + AppPrefs.getMmkvString("ur_id", ""), 1, "corplink"
                )
                // If the stored list can't be parsed, this empty list is written back. Earlier
                // URLs are then replaced by the new one alone.
                var urlList: ArrayList<String?> = ArrayList<String?>()
                val urlsJson = mmkvWithID.decodeString("otp_urls", "")
                if (urlsJson != null && urlsJson.length > 0) {
                    try {
                        urlList = TopGoApplication.getGson().fromJson(urlsJson, object : TypeToken<ArrayList<String>>() {}.type)
                    } catch (e: Exception) {
                        Logger2.logError("OtpCustomPreference", "get otp url parse failed", e)
                    }
                }
                // The newest URL goes first.
                urlList!!.add(0, otpUrl)
                mmkvWithID.encode("otp_urls", TopGoApplication.getGson().toJson(urlList)!!)
                mmkvWithID.encode("otp_count", otpCount)
                saveOTPResultBean.code = 0
                return saveOTPResultBean
            } catch (e: Exception) {
                Logger2.logError(TAG, "[-] failed to parse otp algorithm ", e)
                saveOTPResultBean.code = 4
                saveOTPResultBean.msg = getResourceString(R.string.otp_not_support)
                return saveOTPResultBean
            }
        }
        saveOTPResultBean.code = 1
        saveOTPResultBean.msg = getResourceString(R.string.otp_not_support)
        return saveOTPResultBean
    }

    override fun onCleared() {
        flagResultBean.removeObserver(featureFlagObserver)
        super.onCleared()
    }

    companion object {
        @JvmField
        var timeDiff: Long = 0

        /** The share of max that value is (the VPN chart scales each traffic band by its ceiling). */
        @JvmStatic
        fun calcRatio(value: Float, max: Float): Float = value / max
    }
}
