/*
 * Declares the event and state types the connection MFA flow emits, plus helpers that build and
 * copy VpnMfaFailure values and read the signed-in user's id and current OTP code.
 * VpnMfaFailureBase maps a failure onto the LogoutNotice fields. The factory and copy fill all
 * seven constructor arguments, and userSession and otpStore return fresh instances on each call.
 */
package unnamed

import com.bytedance.topgo.base.otp.OtpSourceException
import com.bytedance.topgo.bean.LogoutReason
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.viewmodel.VpnMfaOperation

/** A notice of the connection MFA flow for the host screen (MainActivity's collectors): one of its events. */
typealias MfaNotice = VpnMfaEvent

/** A notice that signs the user out: type "logout", the message and the reason. */
interface LogoutNotice : VpnMfaEvent {
    val type: String?
    val message: String
    val reason: LogoutReason
}

/** A change of the connection MFA state the host screen re-renders on. */
interface MfaStatusChange

/** What the connection MFA flow tells the host screen or its dialog (VpnMfaViewModel). */
interface VpnMfaEvent

/**
 * The failure side of the events (VpnMfaFailure): a failure whose action is "logout" is the
 * logout notice, with the failure's message and logout reason.
 */
abstract class VpnMfaFailureBase : VpnMfaEvent, LogoutNotice {
    /**
     * Each getter casts this to VpnMfaFailure, so only that class may extend this base; any other
     * subclass throws ClassCastException when a getter runs.
     */
    override val type: String?
        get() = (this as VpnMfaFailure).action
    override val message: String
        get() = (this as VpnMfaFailure).message
    override val reason: LogoutReason
        get() = (this as VpnMfaFailure).logoutReason
}

/** The MFA types the portal offers for this challenge, with the masked mobile/email. */
class VpnMfaTypesLoaded(@JvmField val bean: MfaTypeBean, @JvmField val types: List<String>) : VpnMfaEvent

/** A code was sent by mobile or email; result holds where to. */
class VpnMfaCodeSent(@JvmField val type: String, @JvmField val result: MfaCodeResultBean) : VpnMfaEvent

/** The code was accepted. */
object VpnMfaVerified : VpnMfaEvent

/** The connection MFA dialog's state for one challenge. */
data class VpnMfaState(
    val requestId: String,
    val type: String?,
    val types: List<String>,
    val mobile: String?,
    val email: String?,
    val loading: Boolean,
    val finished: Boolean,
) : MfaStatusChange

/** VpnMfaFailure built by name (the Kotlin callers' form); retryable is its network-error flag. */
fun VpnMfaFailure(
    operation: VpnMfaOperation,
    code: Int,
    message: String,
    action: String? = null,
    logoutReason: LogoutReason? = null,
    retryable: Boolean = false,
): VpnMfaFailure = VpnMfaFailure(operation, code, message, action, logoutReason, retryable, false)

/** A copy with the given action, retryable (network-error) and terminal flags. */
fun VpnMfaFailure.copy(
    action: String? = this.action,
    retryable: Boolean = this.isNetworkError,
    terminal: Boolean = this.terminal,
): VpnMfaFailure = VpnMfaFailure(operation, code, message, action, logoutReason, retryable, terminal)

/**
 * A read-only alias of isNetworkError, the flag the factory's retryable argument sets.
 */
val VpnMfaFailure.retryable: Boolean
    get() = isNetworkError

/** The signed-in user as the MFA flow reads it. */
class UserSession {
    /** The user id the sign-in stored ("ur_id"), 0 when none. */
    fun userId(): Int = AppPrefs.getUserString("ur_id", "")?.toIntOrNull() ?: 0
}

/**
 * Returns a new stateless UserSession on each call, so userId re-reads the stored value every
 * time. Example: "42" gives 42, while "", "abc" or a missing value give 0.
 */
fun userSession(): UserSession = UserSession()

/** The user's own OTP (the default one the server handed out), for the OTP type of MFA. */
class OtpStore {
    /** The current code of the default OTP; null when there is none. */
    fun currentCode(userId: Int): String? = try {
        // A new generator and state holder are made on each call, so the code follows the counter
        // read at that moment.
        OtpGenerator().generateCode(OtpStateHolder().counter)
    } catch (e: OtpSourceException) {
        // An OtpSourceException becomes null, the same result as having no OTP.
        null
    }
}

/**
 * Returns a new OtpStore typed as Any, so callers must cast it before calling currentCode.
 */
fun otpStore(): Any = OtpStore()
