/*
 * Resolves a host and then runs a diagnosis on a background thread, handing the caller a
 * PingOutput at once while lines keep arriving through log. A main-thread task is scheduled 8000
 * ms (500 * 16) after start.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.jvm.internal.Ref

class PingTask(
    val host: String,
    val logger: FragmentEventDispatcher,
    val callback: DayWheelListener
) {

    @Volatile
    var finished = false
    var output: PingOutput? = null

    fun start() {
        val ip = Ref.ObjectRef<String>()
        try {
            ip.element = InetAddress.getByName(host).hostAddress
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            output = PingOutput()
            log("unknown host $host")
            callback.onResult(output)
            return
        }

        output = PingOutput()

        MainThreadExecutor.postDelayed(SchedulerRunnable(this, 25), (500 * 16).toLong())

        Thread(IpDiagnoseLauncher(this, ip)).start()

        callback.onResult(output)
    }

    fun log(line: String?) {
        // Locking on logger keeps each line's forward-and-append step atomic across threads; a
        // null line is dropped.
        synchronized(logger) {
            if (line != null) {
                logger.onResult(line)
            }
            val out = output
            if (out != null && line != null) {
                out.buffer.append(line)
            }
        }
    }
}
