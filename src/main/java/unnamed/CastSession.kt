/*
 * Holds the cast sender's state in one process-wide object: the SDK access values, the holder of
 * the cast source, the resolved receiver and code, mirror flags, the volume receiver and the
 * screen callbacks. init points CastSourceManager at this object, and serverListener delegates
 * back to it. The listener adapters in this package read connectCallback and mirrorStateListener
 * on the main thread.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.cast.CastSourceManager
import com.zaltatro.cast.common.Dispatcher
import com.zaltatro.cast.common.source.IServerListener
import com.zaltatro.cast.common.source.ServiceInfo

/**
 * The cast sender's session: it outlives the cast screen while mirroring. The screen resolves a code
 * to serviceInfo, connects and mirrors through castHolder's source; CastSourceManager reaches the
 * same source as manager.
 */
object CastSession {
    var accessId: String? = null
    var accessKey: String? = null
    var castHolder: CastSourceHolder? = null
    var serviceInfo: ServiceInfo? = null
    var castCode: String? = null
    var isParsing = false
    var mirroring = false
    var mirrorRequested = false
    var mirrorStartTime: Long = 0
    var lastMusicVolume: Int? = null
    var volumeReceiver: CastSourceManager.VolumeChangeReceiver? = null
    var connectCallback: ((Boolean) -> Unit)? = null
    var mirrorStateListener: MirrorStateListener? = null

    val serverListener: IServerListener
        get() = CastSourceManager.serverListener

    /**
     * Null whenever no holder exists, so every call made through it below is skipped by the safe
     * calls.
     */
    val manager: CastSourceImpl?
        get() = castHolder?.source

    /** Makes this the application layer's session; listener gets its start/stop/error calls. */
    fun init(listener: CastSourceManager.CastListener?) {
        CastSourceManager.castSession = this
        CastSourceManager.castListener = listener
    }

    /** Drops the cast source (released on the cast thread) so the next setup builds a new one. */
    fun releaseSource() {
        // The release is queued only when a holder exists. The fields are cleared at once on the
        // calling thread, so manager is null from here on.
        if (castHolder != null) {
            Dispatcher.getInstance().runOnByteCastThread(SessionReleaseRunnable(this))
        }
        castHolder = null
        serviceInfo = null
    }

    fun stopMirror() {
        manager?.mirrorController?.stopMirror()
        // Runs even when no source exists, so stopping through here always drops the volume
        // receiver.
        unregisterVolumeReceiver()
    }

    /** Leaves the code and receiver of the screen behind: disconnects and forgets them. */
    fun resetState() {
        val info = serviceInfo
        if (info != null) {
            // Disconnects first, since the call needs the receiver info that is cleared just
            // after. The cast source and the access values stay.
            manager?.disConnect(info)
        }
        serviceInfo = null
        castCode = null
        isParsing = false
        mirroring = false
        mirrorRequested = false
        mirrorStartTime = 0
        connectCallback = null
    }

    fun applyVolume(volume: Int) {
        CastSourceManager.setCastVolume(volume)
    }

    fun unregisterVolumeReceiver() {
        try {
            volumeReceiver?.let {
                TopGoApplication.instance.unregisterReceiver(it)
                // Nulled only after unregistering succeeds. unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered, and that is
                // logged below.
                volumeReceiver = null
            }
        } catch (e: Throwable) {
            Logger2.e("CastSession", "unRegisterVolumeChangeReceiver err", e)
        }
    }
}
