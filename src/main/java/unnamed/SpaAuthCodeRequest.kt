package unnamed

import com.bytedance.topgo.bean.protobuf.KnockBean

/**
 * Knocks first. Only a code 0 response with enabled data leads to sending the auth code, using the
 * algorithm and secret from that response. A disabled response cancels the shared loop job, and
 * every other case returns null.
 */
internal suspend fun SpaAuthCodeRequest(host: String?, port: Int, authCode: String?): KnockBean.response? {
    // 请求spaApi
    val result = SpaAuthState.knock(port, host!!)
    // result==null时不处理
    if (result?.code == 0 && result.data != null && result.data!!.enable) {
        return SpaAuthState.requestWithAuthCode(
            host,
            authCode!!,
            port,
            result.data!!.algInfo.alg,
            result.data!!.algInfo.secret
        )
    }else if(result?.code == 0 && result.data != null && !result.data!!.enable){
        Logger2.logInfo("SpaManager", "cancel loop when has authCode, detect enable=${result.data?.enable}")
        SpaAuthState.sLoopSpaAuthJob?.cancel()
    }
    return null
}
