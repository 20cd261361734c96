/*
 * Drives one VPN multi-factor challenge at a time: bind loads the offered factor types, picks the
 * first one and then either verifies a locally generated one-time code or sends a code by mobile
 * or email for the user to enter. Every network step goes through request, which marks the state
 * as loading, runs the call on the IO dispatcher and passes the mapped result to onEvent or
 * onFailure. Those handlers update the shared VpnMfaState, publish notices to the host or dialog
 * channel and report the outcome to VpnMfaAdapter. Each step first checks, through active, that
 * the state is unfinished and matches the adapter's pending request.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter
import com.bytedance.topgo.bean.LogoutReason
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.bean.VpnMfaChallenge
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import unnamed.HttpServiceProvider
import unnamed.BaseViewModel
import unnamed.Logger2 as LogUtil
import unnamed.MfaApi as MfaService
import unnamed.MfaRequestHelper
import unnamed.OtpStore
import unnamed.VpnMfaCodeSent
import unnamed.VpnMfaEvent
import unnamed.VpnMfaFailure
import unnamed.copy
import unnamed.retryable
import unnamed.VpnMfaState
import unnamed.VpnMfaTypesLoaded
import unnamed.VpnMfaVerified
import unnamed.otpStore
import unnamed.userSession

class VpnMfaViewModel : BaseViewModel {
    /**
     * Portal calls for listing MFA types, sending a code and verifying a code.
     */
    private val api: MfaService
    /**
     * Owns the pending challenge; every outcome (complete, fail, cancel, reportFailure) is
     * reported here.
     */
    private val adapter: VpnMfaAdapter
    /**
     * Supplies the local one-time code; a null, blank or throwing result counts as a failed
     * VERIFY.
     */
    private val localOtp: () -> String?
    private val mutableState = MutableStateFlow<VpnMfaState?>(null)
    /**
     * Stays null until a non-null challenge is bound.
     */
    val state = mutableState.asStateFlow()
    /**
     * Buffered so trySend from onFailure and onEvent does not suspend; receiveAsFlow hands each
     * notice to a single collector.
     */
    private val hostMessages = Channel<Pair<String, VpnMfaEvent>>(Channel.BUFFERED)
    val hostNotices = hostMessages.receiveAsFlow()
    private val dialogMessages = Channel<Pair<String, VpnMfaEvent>>(Channel.BUFFERED)
    val dialogNotices = dialogMessages.receiveAsFlow()
    /**
     * Holds the one in-flight request; starting a new request or binding a new challenge cancels
     * it.
     */
    private var job: Job? = null
    private var challenge: VpnMfaChallenge? = null
    /**
     * Identity token of the newest request; a finished coroutine whose token is no longer this
     * object drops its result.
     */
    private var requestToken = Object()
    /**
     * Code types already sent during this binding, so autoSend sends each type at most once per
     * challenge.
     */
    private val attempted = mutableSetOf<String>()
    /**
     * Unlike challenge, this is kept when bind receives null, so isLatestRequest still recognises
     * the last real request.
     */
    private var latestRequestId: String? = null

    /**
     * Default wiring with the shared adapter and the companion's localOtpCode.
     */
    constructor(application: Application) : this(
        application,
        HttpServiceProvider().getService(),
        VpnMfaAdapter.instance,
        { localOtpCode() },
    )

    /**
     * Takes every collaborator as a parameter so the portal API, adapter and OTP source can be
     * replaced.
     */
    constructor(
        application: Application,
        api: MfaService,
        adapter: VpnMfaAdapter,
        localOtp: () -> String?,
    ) : super(application) {
        this.api = api
        this.adapter = adapter
        this.localOtp = localOtp
    }

    /**
     * Rebinding the same requestId, or null over null, does nothing, so repeated calls do not
     * restart the flow.
     */
    fun bind(challenge: VpnMfaChallenge?) {
        if (this.challenge?.requestId == challenge?.requestId) return
        // Replaced before the cancel so a coroutine that has already left its network call still
        // drops its result.
        requestToken = Object()
        job?.cancel()
        this.challenge = challenge
        if (challenge != null) {
            latestRequestId = challenge.requestId
        }
        // Cleared so a new challenge may auto-send each code type once more.
        attempted.clear()
        mutableState.value = challenge?.let {
            VpnMfaState(it.requestId, null, emptyList(), null, null, false, false)
        }
        if (challenge != null) {
            queryTypes()
        }
    }

    /**
     * Ignored while a request is loading or when the type was not offered; choosing otp verifies
     * immediately, while other types may auto-send a code.
     */
    fun selectType(id: String, type: String) {
        val current = active(id) ?: return
        if (current.loading) return
        if (type !in current.types) return
        mutableState.value = current.copy(
            type = type,
        )
        if (type == "otp") {
            val code = try {
                localOtp()
            } catch (exception: Exception) {
                null
            }
            if (code.isNullOrBlank()) {
                // Routed through onFailure as a VERIFY on otp, which falls back to mobile or email
                // if one is offered, otherwise ends the challenge.
                onFailure(
                    VpnMfaFailure(
                        operation = VpnMfaOperation.VERIFY,
                        code = 20210003,
                        message = "",
                    ),
                    null,
                )
            } else {
                verify(id, code)
            }
        } else {
            autoSend(id)
        }
    }

    /**
     * Needs a chosen type and a non-blank code; the code is also used to redact any failure text
     * built from the response.
     */
    fun verify(id: String, code: String) {
        val current = active(id) ?: return
        if (current.loading) return
        val type = current.type ?: return
        if (code.isBlank()) return
        request(
            operation = VpnMfaOperation.VERIFY,
            code = code,
            call = {
                api.verifyMfaCode(MfaRequestHelper.buildMfaRequestBody(VPN_SCENE, type, code))
            },
            event = { response -> toVerifyEvent(response) },
        )
    }

    /**
     * Skipped when the challenge suppresses auto-send or for otp; attempted.add returns false for
     * a type already sent, so this fires once per type per binding.
     */
    fun autoSend(id: String) {
        val current = active(id) ?: return
        val type = current.type ?: return
        if (challenge?.suppressAutoSend == true || type == "otp") return
        if (attempted.add(type)) {
            sendCode(id)
        }
    }

    /**
     * True while id is the most recently bound request and the adapter either has no pending
     * request or is pending on the same id.
     */
    fun isLatestRequest(id: String): Boolean {
        return latestRequestId == id && (adapter.pending.value?.requestId ?: id) == id
    }

    /**
     * Once the adapter has moved on, only terminal failures for the latest request are still
     * shown.
     */
    fun shouldShowNotice(id: String, event: VpnMfaEvent): Boolean {
        if (!isLatestRequest(id)) return false
        return event is VpnMfaFailure && event.terminal || adapter.pending.value?.requestId == id
    }

    private fun queryTypes() {
        request(
            operation = VpnMfaOperation.TYPE,
            call = {
                api.getMfaTypesWithSupport(VPN_SCENE, "otp,mobile,email")
            },
            event = { response -> toQueryTypesEvent(response) },
        )
    }

    /**
     * Only mobile and email can be sent, and not while their cooldown is running; the type is
     * recorded as attempted even if autoSend did not call this.
     */
    fun sendCode(id: String) {
        val current = active(id) ?: return
        if (current.loading) return
        val type = current.type ?: return
        if (type != "mobile" && type != "email") return
        if (remainingCooldown(type) > 0) return
        attempted.add(type)
        request(
            operation = VpnMfaOperation.SEND,
            call = {
                api.sendMfaCode(MfaRequestHelper.buildMfaRequestBody(VPN_SCENE, type, null))
            },
            event = { response -> toSendCodeEvent(type, response) },
        )
    }

    /**
     * Runs one portal call for the current request: a response with code 0 goes through event, and
     * a null from event, a non-zero code or an exception becomes a VpnMfaFailure.
     */
    private fun request(
        operation: VpnMfaOperation,
        code: String = "",
        call: suspend () -> BaseResponse<*>,
        event: (BaseResponse<*>) -> VpnMfaEvent?,
    ) {
        // Uses the request id from the state, not from the caller; each public caller has already
        // passed active with its own id.
        val id = state.value?.requestId ?: return
        val current = active(id) ?: return
        val token = Object()
        val redaction = code
        requestToken = token
        job?.cancel()
        mutableState.value = current.copy(loading = true)
        // Started lazily so job is assigned before the body runs, and the next request can cancel
        // this one.
        val next = viewModelScope.launch(start = CoroutineStart.LAZY) {
            val result = try {
                val response = withContext(Dispatchers.IO) { call() }
                logResponse(operation, response)
                (if (response.code == 0) event(response) else null)
                    ?: response.toFailure(operation, redaction)
            } catch (exception: CancellationException) {
                // Rethrown so cancellation is not turned into a failure event.
                throw exception
            } catch (exception: Exception) {
                exception.toFailure(operation, redaction)
            }
            // Drop results of superseded requests or of challenges that are no longer pending
            if (requestToken !== token || active(current.requestId) == null) return@launch
            onEvent(result)
        }
        job = next
        next.start()
    }

    /**
     * Handles results that passed the staleness check, always on the state as it is when the
     * result arrives.
     */
    private fun onEvent(event: VpnMfaEvent) {
        val current = state.value ?: return
        val id = current.requestId
        when (event) {
            is VpnMfaTypesLoaded -> {
                if (event.types.isEmpty()) {
                    // An empty list after filtering ends the challenge, because TYPE failures are
                    // terminal in onFailure.
                    onFailure(
                        failure = VpnMfaFailure(
                            operation = VpnMfaOperation.TYPE,
                            code = 20210005,
                            message = "",
                            action = "alert",
                        ),
                        metricMessage = "no_valid_mfa_types",
                    )
                    return
                }
                val state = event.bean
                // loading must already be false here, since selectType ignores calls while
                // loading.
                mutableState.value = current.copy(
                    types = event.types,
                    mobile = state.mobile,
                    email = state.email,
                    loading = false,
                )
                selectType(id, event.types.first())
            }
            is VpnMfaCodeSent -> {
                // Stored on the application, so the 60-second cooldown is shared by all instances
                // of this class.
                val timestamp = System.currentTimeMillis()
                when (event.type) {
                    "mobile" -> TopGoApplication.lastMobileCodeSentAt = timestamp
                    "email" -> TopGoApplication.lastEmailCodeSentAt = timestamp
                }
                val state = event.result
                // Only the contact field of the type that was sent is replaced.
                mutableState.value = current.copy(
                    mobile = if (event.type == "mobile") state.mobile else current.mobile,
                    email = if (event.type == "email") state.email else current.email,
                    loading = false,
                )
                dialogMessages.trySend(id to event)
            }
            is VpnMfaVerified -> terminate(0, "", "")
            is VpnMfaFailure -> onFailure(event, null)
        }
    }

    /**
     * Ends the challenge for terminal, logout or TYPE failures; otherwise an otp verify failure
     * falls back or terminates, and other failures are reported and shown while the challenge
     * stays open.
     */
    private fun onFailure(failure: VpnMfaFailure, metricMessage: String?) {
        val current = state.value ?: return
        val reset = current.copy(loading = false)
        val metric = metricMessage ?: failureMetricMessage(
            operation = failure.operation,
            type = reset.type,
        )
        mutableState.value = reset
        if (
            failure.terminal ||
            failure.action == "logout" ||
            failure.operation == VpnMfaOperation.TYPE
        ) {
            // A retryable TYPE failure is shown as an alert, and the published copy is always
            // terminal.
            val cleaned = failure.copy(
                action = if (failure.operation == VpnMfaOperation.TYPE && failure.retryable) {
                    "alert"
                } else {
                    failure.action
                },
                terminal = true,
            )
            val terminal = reset.copy(finished = true)
            mutableState.value = terminal
            publishFailure(reset, cleaned)
            adapter.cancel(reset.requestId, metric)
            return
        }
        // A failed local OTP falls back to the first code-based type offered
        reset.types.firstOrNull {
            it == "mobile" || it == "email"
        }?.let { type ->
            if (failure.operation == VpnMfaOperation.VERIFY && reset.type == "otp") {
                adapter.reportFailure(reset.requestId, metric)
                selectType(reset.requestId, type)
                return
            }
        }
        // With no mobile or email offered, a failed otp verify ends the challenge with the
        // failure's own code.
        if (failure.operation == VpnMfaOperation.VERIFY && reset.type == "otp") {
            terminate(failure.code, failure.message, metric)
            return
        }
        adapter.reportFailure(reset.requestId, metric)
        mutableState.value = reset
        publishFailure(reset, failure)
    }

    /**
     * TYPE failures and otp verify failures go to the host, since no code dialog is needed for
     * them; all others go to the dialog.
     */
    private fun publishFailure(
        current: VpnMfaState,
        failure: VpnMfaFailure,
    ) {
        val event = current.requestId to failure
        if (
            failure.operation == VpnMfaOperation.TYPE ||
            (failure.operation == VpnMfaOperation.VERIFY && current.type == "otp")
        ) {
            hostMessages.trySend(event)
        } else {
            dialogMessages.trySend(event)
        }
    }

    /**
     * Code 0 completes the adapter's request; any other code fails it with the message and metric.
     */
    private fun terminate(code: Int, message: String, metricMessage: String) {
        val current = state.value ?: return
        mutableState.value = current.copy(loading = false, finished = true)
        val id = current.requestId
        if (code == 0) {
            adapter.complete(id)
            return
        }
        adapter.fail(id, code, message, metricMessage)
    }

    /**
     * Replaces the entered code in both scene and reason so it does not appear in failure text;
     * without a code the reason is returned unchanged.
     */
    private fun redact(
        reason: LogoutReason?,
        code: String,
    ): LogoutReason? {
        if (reason == null || code.isBlank()) return reason
        return LogoutReason(redact(reason.scene, code)).also {
            it.reason = redact(reason.reason, code)
        }
    }

    private fun redact(
        text: String?,
        code: String,
    ): String {
        // With a blank code the text is returned unchanged, with null read as empty.
        if (code.isBlank()) return text.orEmpty()
        return text.orEmpty().replace(
            code,
            "[redacted]",
        )
    }

    private fun logResponse(
        operation: VpnMfaOperation,
        response: BaseResponse<*>,
    ) {
        // Only TYPE and VERIFY responses are logged; SEND responses are not.
        if (
            operation != VpnMfaOperation.TYPE &&
            operation != VpnMfaOperation.VERIFY
        ) {
            return
        }
        // Serialization or logging errors are swallowed so logging cannot fail the request.
        runCatching {
            LogUtil.v(
                TAG,
                "[MFA] portal response, operation=$operation, body=${
                    Gson().toJson(
                        response,
                    )
                }",
            )
        }
    }

    /**
     * Returns the state only while it belongs to id, is not finished and is still the adapter's
     * pending request; a null result means the caller should stop.
     */
    private fun active(id: String): VpnMfaState? {
        val current = state.value ?: return null
        if (current.requestId != id || current.finished) return null
        if (adapter.pending.value?.requestId != id) return null
        return current
    }

    /**
     * Milliseconds left in a 60-second window since the last send of that type; a stored time of 0
     * or less means no send was recorded.
     */
    private fun remainingCooldown(type: String): Long {
        val now = System.currentTimeMillis()
        val sent = when (type) {
            "mobile" -> TopGoApplication.lastMobileCodeSentAt
            "email" -> TopGoApplication.lastEmailCodeSentAt
            else -> return 0
        }
        if (sent <= 0) return 0
        // Example: a send 15,000 ms ago leaves 45,000; a stored time later than now is clamped to
        // 60,000.
        return (60_000L - (now - sent)).coerceIn(0, 60_000)
    }

    /**
     * A code of 0 reaches here only when event returned null, so it is swapped for a failure code.
     */
    private fun BaseResponse<*>.toFailure(
        operation: VpnMfaOperation,
        redaction: String,
    ): VpnMfaFailure = VpnMfaFailure(
        operation = operation,
        code = if (code == 0) 20210005 else code,
        message = redact(message, redaction),
        action = action,
        logoutReason = redact(logoutReason, redaction),
    )

    /**
     * Only IOException is marked retryable here; HTTP errors decide that by status below.
     */
    private fun Throwable.toFailure(
        operation: VpnMfaOperation,
        redaction: String,
    ): VpnMfaFailure = when (this) {
        is ActionError -> VpnMfaFailure(
            operation = operation,
            code = errorCode,
            message = redact(errorMessage, redaction),
            action = action,
            logoutReason = redact(logoutReason, redaction),
        )
        is HttpException -> toFailure(operation, redaction)
        is IOException -> VpnMfaFailure(
            operation = operation,
            code = 20210004,
            message = "",
            retryable = true,
        )
        else -> VpnMfaFailure(
            operation = operation,
            code = 20210005,
            message = "",
        )
    }

    /**
     * Reads the error body as a BaseResponse when it can be parsed; otherwise builds a failure
     * from the HTTP status alone.
     */
    private fun HttpException.toFailure(
        operation: VpnMfaOperation,
        redaction: String,
    ): VpnMfaFailure {
        val payload = try {
            response()?.errorBody()?.use { body ->
                Gson().fromJson(
                    body.charStream(),
                    BaseResponse::class.java,
                )
            }
        } catch (exception: Exception) {
            null
        }?.also {
            logResponse(
                operation,
                it,
            )
        }
        // Status 500 or above marks the failure retryable, including one parsed from the body.
        val serious = code() >= 500
        // Example: a 404 with an unreadable body gives code 21020000 + 404 = 21020404, not
        // retryable.
        val failure = payload?.toFailure(
            operation,
            redaction,
        )?.copy(retryable = serious) ?: VpnMfaFailure(
            operation = operation,
            code = if (serious) 20210004 else 21020000 + code(),
            message = "",
            retryable = serious,
        )
        return if (
            operation == VpnMfaOperation.TYPE &&
            serious
        ) {
            // A server error while loading types becomes a terminal alert.
            failure.copy(action = "alert", terminal = true)
        } else {
            failure
        }
    }

    /**
     * TYPE failures keep their own metric; for verify and send failures the metric follows the
     * chosen type, and no type counts as otp.
     */
    private fun failureMetricMessage(
        operation: VpnMfaOperation,
        type: String?,
    ): String = when {
        operation == VpnMfaOperation.TYPE -> {
            "get_mfa_types_failed"
        }
        type == "email" -> "email_auth_failed"
        type == "mobile" -> "mobile_auth_failed"
        else -> "otp_auth_failed"
    }

    companion object {
        private const val TAG = "VpnMfaViewModel"
        private const val VPN_SCENE = "vpn"

        fun toSendCodeEvent(
            requestType: String,
            response: BaseResponse<*>,
        ): VpnMfaEvent? {
            // A null data field or a failed isSuccess gives null, which request turns into a
            // failure; data of another type throws, and request's catch turns that into a failure
            // too.
            val result = response.data as MfaCodeResultBean? ?: return null
            if (!MfaRequestHelper.isSuccess(response)) return null
            return VpnMfaCodeSent(
                requestType,
                result,
            )
        }

        /**
         * Only a response that passes isSuccess produces the verified event.
         */
        fun toVerifyEvent(
            response: BaseResponse<*>,
        ): VpnMfaEvent? = VpnMfaVerified.takeIf { MfaRequestHelper.isSuccess(response) }

        fun toQueryTypesEvent(
            response: BaseResponse<*>,
        ): VpnMfaEvent? {
            val result = response.data as MfaTypeBean? ?: return null
            // Joins the single type field and the list, so a type given in both places appears
            // only once after distinct.
            val typeVal = buildList {
                result.type?.let { add(it) }
                addAll(result.types.orEmpty())
            }
            // Example: type "OTP" and types [" Email ", "otp"] give ["otp", "email"] when both are
            // in MFA_CODE_TYPES; order is kept, and the first entry is chosen by default.
            val type = typeVal
                .map { it.trim().lowercase() }
                .filter { it in MfaRequestHelper.MFA_CODE_TYPES }
                .distinct()
            return VpnMfaTypesLoaded(
                result,
                type,
            )
        }

        private fun localOtpCode(): String? {
            val userId = userSession().userId()
            // A user id of 0 yields no code, which selectType handles as a failed otp verify.
            if (userId == 0) return null
            return (otpStore() as OtpStore).currentCode(userId)
        }
    }
}
