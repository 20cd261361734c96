/*
 * Holds the state of one screen-casting session as a singleton and tears it down in a fixed order.
 * The session, connected service, status flags and listener are shared mutable fields read and
 * cleared by release, disconnect and the callbacks. A stored cast event is sent as a JSON report
 * on an IO coroutine, and only when neither casting nor paused. The server listener turns one
 * disconnect code into a main-thread disconnect plus an error callback. The volume receiver clears
 * the saved volume when the music stream changes.
 */
package com.bytedance.topgo.base.cast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import com.zaltatro.cast.common.Dispatcher
import com.zaltatro.cast.common.api.ILogger
import com.zaltatro.cast.common.sink.ServerInfo
import com.zaltatro.cast.common.source.IServerListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.topgo.TopGoApplication

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import unnamed.ApiServiceFactory
import unnamed.CastApi
import unnamed.CastPrefs
import unnamed.CastSession
import unnamed.Logger2 as LogUtil
import unnamed.ResultHolder
import unnamed.SessionReleaseRunnable
import unnamed.MainThreadExecutor
import unnamed.UserPrefs
import kotlinx.coroutines.Dispatchers

/**
 * 投屏应用层
 */
object CastSourceManager {
    private const val TAG = "CastSourceManager"
    /**
     * Both are built lazily on first access, so the prefs store and API service are not created
     * until a report or other use needs them.
     */
    val prefs: CastPrefs by lazy { CastPrefs() }
    val api: CastApi by lazy { ApiServiceFactory.createService(CastApi::class.java) }
    val scope = CoroutineScope(Dispatchers.IO)
    var castSession: CastSession? = null
    var connectedService: ServiceInfo? = null
    var volumeReceiver: VolumeChangeReceiver? = null
    var isCasting = false // 是否正在投屏中
    var isPaused = false // 是否暂停中
    var isConnected = false // 是否连接成功
    var castListener: CastListener? = null
    var savedVolume: Int? = null
    var pendingResult: ResultHolder<Boolean>? = null
    var lastCastCode: String? = null
    var lastEventTime: Long = 0
    var currentUrl: String? = null
    var castUrl: String? = null

    /**
     * Example: stored {"screen_code":"ab12","start_time":"1700"} is sent as screen_code ["AB12"]
     * and start_time 1700L, with end_time added only when the argument is non-null. A non-numeric
     * start_time or a missing key throws, and the outer catch logs it.
     */
    fun checkAndReportEvent(endTime: Long?) {
        if (isCasting || isPaused) return
        val detailStr = prefs.store.getString("cast_event", "")
        if (detailStr.isNullOrEmpty()) return
        // The key is cleared before parsing, so a malformed record is dropped instead of being
        // retried on every later call.
        prefs.store.putString("cast_event", "")
        try {
            val jsonObject = JSONObject(detailStr)
            val screenCode = jsonObject.getString("screen_code")
            val startTime = jsonObject.getString("start_time")
            val reportJson = JSONObject()
            val arr = JSONArray().apply { put(screenCode.uppercase(Locale.getDefault())) }
            reportJson.put("screen_code", arr)
            reportJson.put("cast_type", 0)
            reportJson.put("username", UserPrefs.getInstance().getString("ur_full", ""))
            reportJson.put("cast_mode", 0)
            reportJson.put("start_time", startTime.toLong())
            if(endTime!=null) reportJson.put("end_time", endTime)
            LogUtil.i(TAG, "reportCastEvent = $reportJson")
            val body: RequestBody = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                reportJson.toString()
            )
            // launch returns at once, so the outer try never sees request failures. They are
            // caught and logged here, and the event is not stored again.
            scope.launch {
                try {
                    val resp = withContext(Dispatchers.IO) {
                        api.reportCastEvent(body)
                    }
                    LogUtil.i(TAG, "checkAndReportEvent resp=$resp")
                } catch (e: Throwable) {
                    LogUtil.e(TAG, "checkAndReportEvent request error", e)
                }
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "checkAndReportEvent error", e)
        }
    }

    /**
     * stopCasting also unregisters the volume receiver. The session is released on the cast
     * dispatcher thread, and the reference is then nulled so later safe calls on it do nothing.
     */
    fun release() {
        stopCasting()
        isCasting = false
        isPaused = false
        isConnected = false
        disconnect()
        castSession?.let {
            Dispatcher.getInstance().runOnByteCastThread(SessionReleaseRunnable(it))
        }
        castSession = null
    }

    /**
     * currentUrl and isConnected are reset even when no service is connected. connectedService is
     * cleared even if there is no session manager to disconnect it.
     */
    fun disconnect() {
        currentUrl = null
        isConnected = false
        val service = connectedService
        if (service != null) {
            castSession?.manager?.disConnect(service)
            connectedService = null
        }
    }

    fun setCastVolume(volume: Int) {
        LogUtil.i(TAG, "setCastVolume volume=$volume")
        // Clamps the volume to 0..100 in two steps: -5 becomes 0, 150 becomes 100, and 40 passes
        // through. The same scale is applied to both sources.
        val value = if (volume < 0) 0 else volume
        val result = if (volume > 100) 100 else value
        castSession?.manager?.let { manager ->
            val audioMixer = manager.sourceHolder
            audioMixer?.firstSource?.setAudioMixScale(result)
            audioMixer?.secondSource?.setAudioMixScale(result)
        }
    }

    /**
     * 停止投屏
     */
    fun stopCasting() {
        unregisterVolumeReceiver()
        castSession?.manager?.sourceHolder?.stopCast("ByteLink")
    }

    /**
     * volumeReceiver is nulled only after unregisterReceiver returns. If it throws, the error is
     * logged and the field keeps its instance.
     */
    fun unregisterVolumeReceiver() {
        try {
            volumeReceiver?.apply {
                TopGoApplication.appContext.unregisterReceiver(this)
                volumeReceiver = null
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "unRegisterVolumeChangeReceiver err", e)
        }
    }

    /**
     * 服务端监听
     */
    val serverListener = object : IServerListener {
        override fun onStart(id: Int, serverInfo: ServerInfo) {
            LogUtil.i(TAG, "onStart")
        }

        override fun onStop(id: Int) {
            LogUtil.i(TAG, "onStop")
        }

        override fun onConnect(id: Int, serviceInfo: ServiceInfo, extra: Int) {
            LogUtil.i(TAG, "onConnect: id:$id, serviceInfo:$serviceInfo, extra:$extra")
        }

        override fun onDisconnect(id: Int, serviceInfo: ServiceInfo, what: Int, extra: Int) {
            // Only this code triggers any action. The disconnect and the error callback are posted
            // to the main thread, and the callback always receives an empty string as extra.
            if (what == 211032) {
                MainThreadExecutor.handler.post {
                    disconnect()
                    castListener?.onError(serviceInfo, what, "")
                }
            }
            LogUtil.i(
                TAG,
                "onDisconnect: id:$id, serviceInfo:$serviceInfo, what:$what, extra:$extra"
            )
        }

        override fun onError(id: Int, what: Int, extra: Int) {
            LogUtil.i(TAG, "onError id:$id, what:$what, extra:$extra")
        }
    }

    /**
     * Forwards cast library logs to the app logger with a " (cast) _" prefix. Verbose, debug, info
     * and warn all go to info level. A null tag is logged as the string "null".
     */
    object CastLogger : ILogger {

        override fun onVerbose(tag: String?, msg: String?) {
            LogUtil.i(tag.toString(), " (cast) _$msg")
        }

        override fun onDebug(tag: String?, msg: String?) {
            LogUtil.i(tag.toString(), " (cast) _$msg")
        }

        override fun onInfo(tag: String?, msg: String?) {
            LogUtil.i(tag.toString(), " (cast) _$msg")
        }

        override fun onWarn(tag: String?, msg: String?) {
            LogUtil.i(tag.toString(), " (cast) _$msg")
        }

        override fun onError(tag: String?, msg: String?) {
            LogUtil.e(tag.toString(), " (cast) _$msg", null)
        }

        override fun onError(tag: String?, msg: String?, tr: Throwable?) {
            LogUtil.e(tag.toString(), " (cast) _$msg", tr)
        }
    }

    class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // A missing extra yields -1, which never equals STREAM_MUSIC, so such broadcasts are
            // ignored.
            val streamType = intent?.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
            if ("android.media.VOLUME_CHANGED_ACTION" == action
                && streamType != null && streamType == AudioManager.STREAM_MUSIC
            ) {
                LogUtil.i(TAG, "onReceive volume music change")
                // Only the music stream clears savedVolume. Other stream types and actions leave
                // it unchanged.
                savedVolume = null
            }
        }
    }


    /**
     * Within this object, only onError is called, from serverListener's disconnect handling.
     */
    interface CastListener {
        fun onStart(id: Int)
        fun onStop(id: Int)
        fun onError(service: ServiceInfo?, what: Int?, extra: String?)
    }

}
