/*
 * Runs one scheduled job, chosen by kind, on whatever thread it is posted to. For the hotspot job,
 * each run reads the scheduler's running flag and last state, writes the new state back, and posts
 * itself again through the scheduler's handler. One instance therefore drives the whole chain of
 * checks.
 */
package unnamed

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The app's delayed Runnable (not the coroutines EventLoop DelayedTask copy): target and kind pick
 * the job. Kind 8 is HotspotDetectionScheduler's detection: it looks for a hotspot interface that
 * is up with an IPv4 address, tells the listener once when one appears, and runs again every 30 s
 * while the scheduler runs. The other kinds belong to the screens that make them.
 */
class DelayedTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // A target that is not a HotspotDetectionScheduler makes this cast throw.
            8 -> detectHotspot(target as HotspotDetectionScheduler)
            else -> Logger2.w("DelayedTask", "kind $kind has no task here")
        }
    }

    private fun detectHotspot(scheduler: HotspotDetectionScheduler) {
        // Once running is false the task does not repost itself, which ends the chain.
        if (!scheduler.running.get()) return
        val on = isHotspotOn()
        val previous = scheduler.state
        scheduler.state = if (on) DetectionState.HOTSPOT_ON else DetectionState.HOTSPOT_OFF
        // Only a change into HOTSPOT_ON calls the listener: UNKNOWN to ON or OFF to ON notifies,
        // while ON to ON does not.
        if (on && previous != DetectionState.HOTSPOT_ON) {
            Logger2.logInfo(scheduler.tag, " (wg0) hotspot detected")
            scheduler.listener?.onHotspotDetected()
        }
        // With no handler, the chain stops after this run.
        scheduler.handler?.postDelayed(this, 30000L)
    }

    private fun isHotspotOn(): Boolean = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { nif ->
            val name = nif.name
            nif.isUp && HOTSPOT_PREFIXES.any { name.startsWith(it) } &&
                nif.inetAddresses.toList().any { it is Inet4Address && !it.isLoopbackAddress }
        }
    } catch (e: Exception) {
        // Any failure while listing interfaces counts as no hotspot.
        false
    }

    private companion object {
        /** Interface names Android gives a Wi-Fi/USB tethering interface. */
        val HOTSPOT_PREFIXES = listOf("ap", "swlan", "softap", "rndis")
    }
}
