/*
 * Listener for one cast-code parse that updates the shared session state and then forwards the
 * result.
 */
package unnamed

import com.zaltatro.cast.common.api.pin.IServiceInfoParseListener
import com.zaltatro.cast.common.source.ServiceInfo

/**
 * The cast-code parse result: the session keeps the receiver and leaves the parsing state before the
 * screen's callback runs. kind is the R8 kind of the callers (6: cast screen).
 */
class ParseResultForwarder(private val callback: (ServiceInfo?) -> Unit, val kind: Int) : IServiceInfoParseListener {
    override fun onParseResult(serviceInfo: ServiceInfo?) {
        CastSession.isParsing = false
        // This is stored before the callback runs, so the callback already sees the new receiver;
        // a null result clears it.
        CastSession.serviceInfo = serviceInfo
        callback(serviceInfo)
    }
}
