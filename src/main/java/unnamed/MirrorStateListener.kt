/*
 * Three callbacks; onError's arguments may all be null, so an implementation must handle each
 * being absent.
 */
package unnamed

import com.zaltatro.cast.common.source.ServiceInfo

/** The cast screen's view of the mirror session (CastSession.mirrorStateListener). */
interface MirrorStateListener {
    fun onStart(type: Int)
    fun onStop(type: Int)
    fun onError(serviceInfo: ServiceInfo?, errCode: Int?, desc: String?)
}
