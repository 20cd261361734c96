/*
 * Captures session.manager when constructed and releases it when run; a null manager makes run do
 * nothing.
 */
package unnamed

/** Releases the session's cast source (run on the cast SDK thread); the source is taken when it is made. */
class SessionReleaseRunnable(session: CastSession) : Runnable {
    private val source = session.manager

    override fun run() {
        source?.release()
    }
}
