/*
 * Blocks the thread that runs it until ping ends, so it belongs on a background thread.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Pings the address a PingTask resolved, handing each output line to the task's log, until ping
 * ends or the task is marked finished.
 */
class IpDiagnoseLauncher(private val task: PingTask, private val ip: Ref.ObjectRef<String>) : Runnable {
    override fun run() {
        // -c 8 stops ping after eight probes, and the merged stderr sends error lines to the log
        // as well.
        val process = ProcessBuilder("ping", "-c", "8", ip.element).redirectErrorStream(true).start()
        try {
            process.inputStream.bufferedReader().useLines { lines ->
                for (line in lines) {
                    if (task.finished) {
                        break
                    }
                    task.log(line)
                }
            }
        } finally {
            // Also ends ping when the loop breaks early or reading throws.
            process.destroy()
        }
    }
}
