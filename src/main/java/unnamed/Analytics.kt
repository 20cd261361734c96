/*
 * Turns each event into one info log line of the form "event <name>"; no network call happens
 * here.
 */
package unnamed

/**
 * App event tracking: each event is written to the app log under the "Analytics" tag, from where
 * the log collection uploads it.
 */
object Analytics {
    @JvmStatic
    fun event(name: String) {
        Logger2.logInfo("Analytics", "event $name")
    }
}
