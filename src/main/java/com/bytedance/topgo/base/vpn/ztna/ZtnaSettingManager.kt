/*
 * Pulls the ZTNA setting and application list from the server, keeps the latest setting in memory
 * and in ZtnaUserPreference, and asks ZtnaModeResolver whether the proxy protocol is in force. A
 * fetched setting goes through updateCachedSetting, which stores it and re-runs the mode decision
 * so any mode the resolver asks to persist is saved. Reading isZtnaMode runs that same decision.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.ZtnaApplicationListBean
import com.bytedance.topgo.bean.ZtnaSettingBean
import com.bytedance.topgo.bean.ZtnaStartParams
import com.bytedance.topgo.source.ZtnaApi
import unnamed.ApiServiceFactory
import unnamed.Logger2
import unnamed.VpnPreferences

/**
 * (ztna): ZTNA 设置管理器
 * 负责从服务端拉取应用列表和配置，管理 ZTNA 模式状态
 */
class ZtnaSettingManager private constructor() {
    companion object {
        private const val TAG = "ZtnaSettingManager"

        @Volatile
        private var instance: ZtnaSettingManager? = null

        fun getInstance(): ZtnaSettingManager {
            // Double-checked locking: the second check inside the lock stops two racing threads
            // from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: ZtnaSettingManager().also { instance = it }
            }
        }

        /**
         * A fetched setting wins; the current setting is kept only when the fetch gave null.
         */
        internal fun resolveLatestSettingForSupportState(
            currentSetting: ZtnaSettingBean?,
            fetchedSetting: ZtnaSettingBean?,
        ): ZtnaSettingBean? = fetchedSetting ?: currentSetting
    }

    private val userPreference = ZtnaUserPreference()
    private val modeResolver = ZtnaModeResolver()
    private val mZtnaApi: ZtnaApi = ApiServiceFactory.createService(ZtnaApi::class.java)

    var cachedSetting: ZtnaSettingBean? = null
        get() {
            // While the field is null, each read retries the saved setting, so a missing saved
            // value is looked up again next time.
            if (field == null) {
                field = userPreference.getSetting()
            }
            return field
        }
        private set

    val cachedDefaultVpnMode: Int?
        get() = userPreference.getDefaultVpnMode()

    val cachedProxyEnable: Boolean?
        get() = userPreference.getProxyEnable()

    fun getSelectedMode(): FinalVpnProtocol? = userPreference.getSelectedMode()

    fun setSelectedMode(mode: FinalVpnProtocol) {
        userPreference.setSelectedMode(mode)
    }

    val isZtnaMode: Boolean
        get() = resolveModeDecision().finalProtocol.isProxy

    fun resolveModeDecision(
        wireGuardMode: VpnInfoBean.VpnMode? = VpnPreferences.getMode(),
        setting: ZtnaSettingBean? = cachedSetting,
    ): ZtnaModeDecision {
        // A decision that asks to persist and carries a mode overwrites the saved selection, so
        // even the isZtnaMode getter can write preferences.
        return modeResolver.resolve(
            setting,
            userPreference.getSelectedMode(),
            wireGuardMode,
        ).also { decision ->
            if (decision.shouldPersistProtocol) {
                decision.persistMode?.let { userPreference.setSelectedMode(it) }
            }
        }
    }

    fun buildStartParams(): ZtnaStartParams {
        return ZtnaStartParams().apply {
            mtu = 1500
            tunAddress = "30.99.0.10"
            tunPrefix = 24
        }
    }

    suspend fun fetchApplications(): ZtnaApplicationListBean? {
        return try {
            val response = mZtnaApi.getZtnaApplications()
            // Code 0 means success; any other code or an exception yields null, and only
            // exceptions are logged here.
            if (response.code == 0) {
                response.data
            } else {
                null
            }
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) fetchApplications error", e)
            null
        }
    }

    suspend fun fetchSetting(): ZtnaSettingBean? {
        return try {
            val response = mZtnaApi.getZtnaSetting()
            if (response.code == 0) {
                // Cached before returning, so callers see the new setting already saved; null data
                // leaves the existing setting in place.
                updateCachedSetting(response.data)
                response.data
            } else {
                Logger2.error(TAG, " (ztna) fetchSetting failed: code=${response.code}", null)
                null
            }
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) fetchSetting error", e)
            null
        }
    }

    fun updateCachedSetting(setting: ZtnaSettingBean?) {
        // Returns without changes when neither the given nor the current setting exists.
        val resolvedSetting = resolveLatestSettingForSupportState(
            currentSetting = cachedSetting ?: userPreference.getSetting(),
            fetchedSetting = setting,
        ) ?: return

        cachedSetting = resolvedSetting
        userPreference.saveSetting(resolvedSetting)
        // Runs last so the decision uses the just-stored setting and persists any mode it
        // requires.
        resolveModeDecision(setting = resolvedSetting)
    }
}
