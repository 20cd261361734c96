/*
 * Every result, null included, ends in one info log line and nothing else.
 */
package unnamed

/**
 * Result of saving the user info on the optional password page (kind 4): the page stays open (its
 * skip button opens the main screen), so the result is only logged.
 */
class SaveUserInfoCallback(private val kind: Int) : ResultCallback {
    override fun onResult(result: Any?) {
        Logger2.logInfo("LoginPasswordSetFragment", "save user info result $result")
    }
}
