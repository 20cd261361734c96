/*
 * Loads the list of security check items, runs SecurityChecker over it and publishes the outcome
 * through two LiveData2 fields. The list comes from a network response, from a cached copy in
 * AppPrefs, or from a hard-coded default set. defaultSecurityConfigs is the working list that
 * every method shares: getConfigAndCheck and getSecurityConfig fill or replace it, and
 * doSecurityCheck reads it. One of those two should therefore run before a check. After a check,
 * the sorted risk items go to securityCheckResult and the cache, and the sorted alarm items are
 * serialized to JSON and posted to the server by reportResult.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.os.Handler
import androidx.core.app.JobIntentService
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.SecurityCheckItemBean
import com.bytedance.topgo.bean.SecurityCheckResultBean
import com.bytedance.topgo.bean.SecurityConfig
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.service.WorkService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DeviceUtils
import unnamed.IntentHolder
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.Md5Util
import unnamed.RequestCallback
import unnamed.SecurityChecker
import unnamed.SourceHolder
import unnamed.ToastUtils
import unnamed.request
import unnamed.sendRequest
import java.util.ArrayList
import java.util.Collections

class SecurityConfigViewModel(context: Application) : BaseViewModel(context) {
    @JvmField
    var securityConfigs = LiveData2<List<SecurityConfig>>()
    @JvmField
    var securityCheckResult = LiveData2<SecurityCheckResultBean>()
    /**
     * getSecurityConfig may swap this reference for the cached list object, while the other paths
     * change its contents in place.
     */
    private var defaultSecurityConfigs: MutableList<SecurityConfig> = ArrayList()

    /**
     * Sorts in place by result, highest first; for example, results 1, 3, 2 become 3, 2, 1.
     */
    private fun resort(itemList: List<SecurityCheckItemBean>) {
        Collections.sort(itemList) { o1: SecurityCheckItemBean, o2: SecurityCheckItemBean ->
            o2.result - o1.result
        }
    }

    /**
     * Appends nine entries and returns the same list object. It does not clear the list first, so
     * callers invoke it only when the list is empty; a second call would add every entry again.
     */
    fun constructDefaultSecurityConfigs(): List<SecurityConfig> {
        defaultSecurityConfigs.add(SecurityConfig("root", 3, true))
        defaultSecurityConfigs.add(SecurityConfig("certificate", 2, true))
        defaultSecurityConfigs.add(SecurityConfig("wifi", 2, true))
        defaultSecurityConfigs.add(SecurityConfig("wifi_wep", 1, true))
        defaultSecurityConfigs.add(SecurityConfig("network", 1, true))
        defaultSecurityConfigs.add(SecurityConfig("password", 3, true))
        defaultSecurityConfigs.add(SecurityConfig("lock_image", 1, true))
        defaultSecurityConfigs.add(SecurityConfig("debug_off", 1, true))
        defaultSecurityConfigs.add(SecurityConfig("debug_on", 2, true))
        return defaultSecurityConfigs
    }

    /**
     * Runs the checker on the calling thread over the current working list. Handler() binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    fun doSecurityCheck() {
        val securityChecker = SecurityChecker(getApplication<Application>(), defaultSecurityConfigs)
        securityChecker.check()

        val outRisks = securityChecker.riskItems
        resort(outRisks);
        val score: Int = securityChecker.score
        val result = SecurityCheckResultBean(outRisks, securityChecker.summary, score, securityChecker.getLevel(score))
        val handler = Handler()
        // Observers receive the result one second later, but the cache write below happens at once
        // with the same object.
        handler.postDelayed(Runnable { securityCheckResult.value = result }, 1000)
        AppPrefs.getInstance().cacheObject(result, "security_check_result")
        // Alarm items are a separate list from the risk items. They are sorted the same way and
        // sent to the server instead of being published.
        val alarmRisks = securityChecker.alarmItems
        resort(alarmRisks);
        reportResult(alarmRisks)
    }

    fun getConfigAndCheck() {
        val data = "/api/security/config" + DeviceUtils.getCommonParams(TopGoApplication.instance)
        // The cache key is the lowercase MD5 of the config path plus the common device parameters.
        // A change in those parameters therefore leaves an earlier cached response unreachable.
        val sign = Md5Util.getStringMd5(data).lowercase()
        val source = SourceHolder.source
        source.api.securityCheckConfigLivaData().request(object : RequestCallback<BaseResponse<List<SecurityConfig>>> {
            override fun loadSuccess(response: BaseResponse<List<SecurityConfig>>?) {
                // Only a response with code 0 is cached as JSON. onConfig still runs for every
                // response, including null.
                if (response != null && response.code == 0) {
                    AppPrefs.getInstance().cacheObject(Gson().toJson(response), sign)
                }
                onConfig(response)
            }

            override fun loadFail(msg: String?) {
                // 请求失败时，使用以签名为 key 缓存的上一次响应
                val cache = AppPrefs.getInstance().getOrDefault(sign, null) as? String
                // If nothing is cached, cache is null, and Gson returns null for null input, so
                // onConfig falls back to the defaults.
                val response: BaseResponse<List<SecurityConfig>>? = Gson().fromJson(
                    cache,
                    object : TypeToken<BaseResponse<List<SecurityConfig>>>() {}.type
                )
                onConfig(response)
            }

            // On a null response, it builds the defaults if the list is empty and then publishes.
            // On code 0 with data, it caches the list under the key that getSecurityConfig reads
            // and replaces the working list's contents. Any other code publishes nothing and
            // leaves the list unchanged.
            private fun onConfig(config: BaseResponse<List<SecurityConfig>>?) {
                if (null == config) {
                    if (0 == defaultSecurityConfigs.size) {
                        constructDefaultSecurityConfigs()
                    }
                    securityConfigs.value = defaultSecurityConfigs
                } else {
                    val configList = config.data
                    if (config.code == 0 && configList != null) {
                        AppPrefs.getInstance().cacheObject(configList, "security_check_config")
                        // Clearing and then adding keeps the same list object, so holders of the
                        // earlier reference see the new items.
                        defaultSecurityConfigs.clear();
                        defaultSecurityConfigs.addAll(configList)
                        securityConfigs.value = defaultSecurityConfigs
                    }
                }
            }
        })
    }

    /**
     * Synchronous counterpart that reads the cached list. With no cache, it queues WorkService
     * (job id 1024) to load the config in the background and continues with the current list. A
     * cached List is adopted as-is through an unchecked cast. Exceptions here are swallowed so the
     * fallback below still runs.
     */
    fun getSecurityConfig(): List<SecurityConfig> {
        val config = AppPrefs.getInstance().getOrDefault("security_check_config", null)
        try {
            if (config == null) {
                // 本地没有缓存配置时，交给 WorkService 在后台加载
                val application: Application? = getApplication<Application>()
                val holder = if (application == null) {
                    IntentHolder(TopGoApplication.instance.applicationContext)
                } else {
                    IntentHolder(application)
                }
                holder.intent.action = "loadSecurityCheckConfig"
                JobIntentService.enqueueWork(holder.context, WorkService::class.java, 1024, holder.intent)
            } else if (config is List<*>) {
                defaultSecurityConfigs = config as MutableList<SecurityConfig>
            }
        } catch (e: Exception) {
        }
        // Whenever the list is still empty, the defaults are added, so the list that is published
        // and returned has at least nine entries.
        if (0 == defaultSecurityConfigs.size) {
            constructDefaultSecurityConfigs()
        }
        securityConfigs.value = defaultSecurityConfigs
        return defaultSecurityConfigs
    }

    /**
     * 上报安全上报中，告警的这一部分
     *
     */
    fun reportResult(alarmRisks: List<SecurityCheckItemBean>?) {
        // A null list sends nothing. An empty list still sends a body with an empty items array.
        if (null == alarmRisks) {
            return
        }
        val reportData = JSONObject()
        val items = JSONArray();
        try {
            // Each item gets level from result and key from id. Proxy and debug ids also get a
            // data object.
            for (riskBean in alarmRisks) {
                val item = JSONObject()
                item.put("level", riskBean.result)
                when (riskBean.id) {
                    "wifi_proxy", "network" -> {
                        item.put("key", riskBean.id)
                        val data = JSONObject()
                        // These are JVM system properties. When one is unset it is null, and
                        // org.json's put with a null value leaves that key out of data.
                        val proxyHost = System.getProperty("http.proxyHost");
                        val proxyPort = System.getProperty("http.proxyPort");
                        data.put("HTTPPort", proxyPort);
                        data.put("HTTPProxy", proxyHost);
                        item.put("data", data);
                    }
                    "debug_off", "debug_on" -> {
                        item.put("key", riskBean.id);
                        val data = JSONObject()
                        val status = SecurityChecker.getUsbStatus(TopGoApplication.instance)
                        data.put("usbStatus", status);
                        item.put("data", data);
                    }
                    else -> {
                        item.put("key", riskBean.id)
                    }
                }
                items.put(item)
            }
            // An exception inside the loop skips this put, and the request below still goes out
            // without an items array.
            reportData.put("items", items);
        } catch (e: Exception) {
            e.toString()
            Logger2.i(TAG)
        }
        val jsonBody = reportData.toString();
        val requestBody = createJsonRequestBody(jsonBody)
        reportData.toString()
        Logger2.i(TAG)
        SourceHolder.source.api.security(requestBody).sendRequest(null)
    }

    /**
     * Checks the given list with a fresh checker on the IO dispatcher, separately from the working
     * list. Only the alarm items are reported; no LiveData2 field is updated.
     */
    fun reportSecurityCheck(alarmRisks: List<SecurityConfig>?) {
        if (null == alarmRisks) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val securityChecker =
                SecurityChecker(getApplication<Application>(), alarmRisks)
            securityChecker.check()
            val alarmRisks = securityChecker.alarmItems
            resort(alarmRisks);
            reportResult(alarmRisks)
        }

    }

    companion object {
        private const val TAG = "SecurityConfigViewModel"
    }

}
