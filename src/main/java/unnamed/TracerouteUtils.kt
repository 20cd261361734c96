/*
 * Runs one ping per hop with TTL 1 up to 30, taking each hop's address from the merged output. The
 * pings run one after another, and each waits about a second at most for its single packet, so a
 * host that never answers takes around 30 seconds to trace.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Traceroute for the diagnose checks, done with the system ping and a growing TTL: one
 * "N. address" line per hop ("N. * *" when a hop does not answer), up to the host or 30 hops.
 */
object TracerouteUtils {
    private const val MAX_HOPS = 30
    /**
     * Takes the address after "From" or "from", for example from a "From <address>: icmp_seq=1
     * Time to live exceeded" line. Colons are allowed for IPv6, so a trailing ':' is trimmed
     * afterwards.
     */
    private val FROM = Regex("[Ff]rom ([0-9a-fA-F.:]+)")

    @JvmStatic
    fun traceroute(host: String): String? {
        val output = StringBuilder()
        try {
            for (ttl in 1..MAX_HOPS) {
                // -n keeps addresses numeric so the regex can find them, -c 1 sends one packet, -W
                // 1 waits at most one second, and -t sets this hop's TTL.
                val process = ProcessBuilder("ping", "-n", "-c", "1", "-W", "1", "-t", ttl.toString(), host)
                    .redirectErrorStream(true).start()
                // All output is read before waitFor so the process cannot stall on a full pipe.
                // Error output is merged in, so failure lines are searched as well.
                val text = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
                process.waitFor()
                val hop = FROM.find(text)?.groupValues?.get(1)?.trimEnd(':')
                output.append(ttl).append(". ").append(hop ?: "* *").append("\n")
                // An echo reply (not a time-exceeded answer) means the host itself was reached.
                if (text.contains("bytes from")) {
                    break
                }
            }
        } catch (e: Exception) {
            Logger2.logError("TracerouteUtils", "traceroute failed", e)
            // Any failure, such as ping being absent or the thread being interrupted, throws away
            // the partial output and returns null.
            return null
        }
        return output.toString()
    }
}
