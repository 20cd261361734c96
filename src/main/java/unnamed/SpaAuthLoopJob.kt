/*
 * Polls SPA state every 10 seconds until its coroutine is cancelled. With a stored auth code it
 * authenticates through SpaAuthCodeRequest, and otherwise it only knocks through SpaKnockRequest,
 * both on the IO dispatcher. A failure clears the stored code, so the next round falls back to a
 * plain knock. A disabled response cancels sLoopSpaAuthJob.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal suspend fun SpaAuthLoopJob() {
    repeat(Int.MAX_VALUE) {
        val authCode = SpaAuthState.spaAuthStore.store.getString("key_spa_auth_code", "")
        Logger2.logInfo("SpaManager", "startLoopSpaAuth current time = $it")
        val host = DomainHelper.getHost()
        val port = KeyValueStore.getStore(4, "Global").prefs.getInt("activate_spa_port", 10404)
        var result: KnockBean.response? = null
        if (!TextUtils.isEmpty(authCode)) {
            // 先knock，再带authCode去auth
            result = withContext(Dispatchers.IO){SpaAuthCodeRequest(host, port, authCode)}
            // 请求失败，清空后重新knock
            if (result != null && result.code != 0 && 10110710 != result.code) {
                SpaAuthState.spaAuthStore.saveAuthCode("")
                EventBus.getDefault().post(SpaStateChangedEvent())
            }
        } else {
            // 初始状态
            result = withContext(Dispatchers.IO){SpaKnockRequest(host, port)}
            if(result?.code == 0 && result.data != null){
                if (!result.data!!.enable) {
                    Logger2.logInfo("SpaManager", "cancel loop with enable=${result.data?.enable}")
                    SpaAuthState.sLoopSpaAuthJob?.cancel()
                }
            }

            // An enabled response posts the event on every round, not only when the state changes.
            if (result?.code == 0 && result.data != null && result.data!!.enable &&
                (10110710 != result?.code)) {
                // 通知SPA状态改变
                EventBus.getDefault().post(SpaStateChangedEvent())
            }
        }
        delay(10000L)
    }
}
