/*
 * Performs a knock exchange, run on the IO dispatcher, with the host from DomainHelper on a port
 * read from the "Global" store (10404 if unset). Results are posted to two LiveData2 fields.
 * tryDetectSpa only reports a knock response whose server side is enabled. tryAuthSpa repeats the
 * knock and, when the knock allows it, sends the auth code using the algorithm and secret returned
 * by the knock.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.DomainHelper
import unnamed.KeyValueStore
import unnamed.LiveData2
import unnamed.SpaAuthState

class SpaViewModel(application: Application):BaseViewModel(application) {
    val mCurrentKnockDetectResp= LiveData2<KnockBean.response>()
    val authKnockResp=LiveData2<KnockBean.response?>()

    fun tryDetectSpa(){
        viewModelScope.launch(){
            val domainStr = DomainHelper.getHost()
            val ports = KeyValueStore.getStore(4, "Global").prefs.getInt("activate_spa_port", 10404)
            val response = withContext(Dispatchers.IO) {
                SpaAuthState.knock(ports, domainStr!!)
            }
            // Posts only when the code is 0 or 10110710 and data.enable is true; in every other
            // case observers hear nothing.
            if (response?.code == 0 || response?.code == 10110710) {
                if (null != response?.data) {
                    if (response.data.enable) {
                        mCurrentKnockDetectResp.postValue(response)
                    }
                }
            }

        }
    }
    /**
     * Each path that does not throw posts authKnockResp exactly once: the auth result on success,
     * otherwise null. Code 10110710 also posts the knock response to mCurrentKnockDetectResp,
     * whatever enable says.
     */
    fun tryAuthSpa(authCode: String){
        viewModelScope.launch(){
            val domainStr = DomainHelper.getHost()
            val ports = KeyValueStore.getStore(4, "Global").prefs.getInt("activate_spa_port", 10404)
            val response = withContext(Dispatchers.IO) {
                SpaAuthState.knock(ports, domainStr!!)
            }
            if (response?.code == 0) {
                if (null != response?.data) {
                    if (response.data.enable) {
                        val finalResp = withContext(Dispatchers.IO) {
                            SpaAuthState.requestWithAuthCode(
                                domainStr!!,
                                authCode,
                                ports,
                                response.data.algInfo.alg,
                                response.data.algInfo.secret
                            )
                        }
                        authKnockResp.postValue(finalResp)
                        // Returning here skips the null post at the end.
                        return@launch
                    }
                }
            }
            if (10110710 == response?.code) {
                mCurrentKnockDetectResp.postValue(response)
            }
            authKnockResp.postValue(null)
        }
    }
}
