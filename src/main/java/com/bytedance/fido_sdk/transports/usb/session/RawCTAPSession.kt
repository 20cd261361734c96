/*
 * Runs CTAP2 commands against a USB security key over the CTAPHID framing: eps.first is the
 * endpoint read from and eps.second the one written to, both through bulkTransfer. create() opens
 * a channel with an INIT exchange, keeps the reply in response and pings, so response must be set
 * before any other call. Each command method wraps a CBOR payload in a 0x10 CTAPCmd on that
 * channel. wrapTransCmd sends it as packets and reads until a final reply arrives, and
 * failFastCborCmd checks its status byte and decodes the CBOR. Public calls return Result and log
 * any failure; info and userPresence are the shared mutable state.
 */
package com.bytedance.fido_sdk.transports.usb.session

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORDecoder
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.InternalFidoApi
import com.bytedance.fido_sdk.UnstableFidoApi
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2
import com.bytedance.fido_sdk.transports.usb.CTAPCmd
import com.bytedance.fido_sdk.transports.usb.CTAPContPacket
import com.bytedance.fido_sdk.transports.usb.CTAPException
import com.bytedance.fido_sdk.transports.usb.CTAPHIDException
import com.bytedance.fido_sdk.transports.usb.CTAPInit
import com.bytedance.fido_sdk.transports.usb.CTAPInitPacket
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorClientPIN
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorCredentialManagementPreview
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorGetAssertion
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorGetInfo
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorMakeCredential
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorReset
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Built only through create(), which guarantees response is initialised before the instance is
 * handed out.
 */
@UnstableFidoApi
class RawCTAPSession private constructor(
    private val connection: UsbDeviceConnection,
    private val eps: Pair<UsbEndpoint, UsbEndpoint>,
) {

    /**
     * Delegates to CredManagePreviewSession.create, passing this session along with the PIN token.
     */
    suspend fun getCredentialManagePreviewSession(pinToken: String): Result<CredManagePreviewSession> {
        return CredManagePreviewSession.create(pinToken, this)
    }

    /**
     * Delegates to PinUvAuthV1Session.create with this session as its only input.
     */
    suspend fun getPinAuthV1Session(): Result<PinUvAuthV1Session> {
        return PinUvAuthV1Session.create(this)
    }

    /**
     * Cache of the last successful authenticatorGetInfo decode; null until that call succeeds, and
     * a later failed call leaves the previous value in place.
     */
    var info: AuthenticatorGetInfo.AuthenticatorInfo? = null

    /**
     * Opens the channel. It sends one INIT command and reads exactly one input packet, so the
     * whole INIT reply must fit in a single packet of eps.first.maxPacketSize bytes.
     */
    private suspend fun init(): CTAPInit.Response {
        FidoLogger.logger.i(TAG, "Session Init!")
        // The nonce is the first nextLong of a Random seeded with the current time in
        // milliseconds; sendCmd runs inside apply so the command goes out before any read.
        val ctapInit = CTAPInit(-1, Random(System.currentTimeMillis()).nextLong()).apply {
            sendCmd(cmd)
        }
        // Sized to the input endpoint's max packet size because recv asserts that exact length.
        val inputPacket = ByteArray(eps.first.maxPacketSize)
        val recvLength = recv(inputPacket)
        FidoLogger.logger.d(TAG) { "init recv($recvLength):${inputPacket.contentToString()}" }
        // Response is created as an inner instance of this ctapInit object from the raw packet
        // bytes.
        return ctapInit.Response(inputPacket)
    }

    /**
     * Success only means some non-keepalive, non-error reply arrived on this channel; the reply is
     * logged and not compared with the payload sent.
     */
    suspend fun ping(data: ByteArray = "-   ctap support by Avalen   -".encodeToByteArray()): Result<Unit> {
        return runCatching {
            FidoLogger.logger.i(TAG, "Ping!")
            // Uses response.channel, so calling this before create() finishes init would throw for
            // the uninitialised lateinit property.
            val cmd = CTAPCmd.ping(response.channel, data)
            val recvCmd = wrapTransCmd(cmd)
            FidoLogger.logger.d(TAG) { "ping resp:$recvCmd" }
        }.also {
            it.exceptionOrNull()?.let { t ->
                FidoLogger.logger.w("RC:CTAPSession:ping", "${t.javaClass.simpleName}(${t.message})", t)
            }
        }
    }

    /**
     * Reads one packet on the IO dispatcher. The assert is checked only when JVM assertions are
     * enabled.
     */
    private suspend fun recv(buf: ByteArray, timeout: Int = 1000): Int {
        assert(buf.size == eps.first.maxPacketSize)
        return withContext(Dispatchers.IO) {
            // bulkTransfer returns a negative count on failure or timeout; that becomes an
            // AssertionError, which runCatching in the public callers still captures since it
            // catches any Throwable.
            connection.bulkTransfer(eps.first, buf, eps.first.maxPacketSize, timeout).apply {
                if (this < 0) {
                    throw AssertionError("recv error:${this}")
                }
            }
        }
    }

    /**
     * Reassembles one message: the init packet's seqCount() tells how many continuation packets to
     * read next. For example, a seqCount() of 2 means two more reads whose seqIndex must be 0 and
     * then 1, and the packets are then joined by CTAPCmd.from.
     */
    private suspend fun recvCmd(): CTAPCmd {
        val inputPacket = ByteArray(eps.first.maxPacketSize)
        val recvLength = recv(inputPacket)
        FidoLogger.logger.d(TAG) { "init recv($recvLength):${inputPacket.contentToString()}" }
        return CTAPInitPacket(inputPacket).let {
            val contPacketList = mutableListOf<CTAPContPacket>()
            for (i in 0 until it.seqCount()) {
                ByteArray(eps.first.maxPacketSize).also { buffer ->
                    val length = recv(buffer)
                    FidoLogger.logger.d(TAG) { "cont recv($length):${buffer.contentToString()}" }
                    contPacketList.add(CTAPContPacket(buffer).apply {
                        // Guards the ordering that CTAPCmd.from relies on when it concatenates
                        // fragments in list order.
                        assert(seqIndex == i)
                    })
                }
            }
            CTAPCmd.from(it, contPacketList)
        }
    }

    /**
     * Writes one packet on the IO dispatcher. The byte count, negative on failure for
     * UsbDeviceConnection, is passed back unchecked; sendCmd only logs it.
     */
    private suspend fun send(buf: ByteArray, timeout: Int = 1000): Int {
        assert(buf.size == eps.second.maxPacketSize)
        return withContext(Dispatchers.IO) {
            connection.bulkTransfer(eps.second, buf, eps.second.maxPacketSize, timeout)
        }
    }

    /**
     * Splits a command into an init packet and continuation packets, all sized to the output
     * endpoint, and sends them strictly in order, because the device reassembles by sequence.
     */
    private suspend fun sendCmd(ctapCmd: CTAPCmd) {
        ctapCmd.initPacket(eps.second.maxPacketSize).apply {
            val initBuf = toByteArray()
            send(initBuf).also { f ->
                FidoLogger.logger.d(TAG) { "init send($f):${initBuf.contentToString()}" }
            }
            val contPackets = ctapCmd.contPackets(eps.second.maxPacketSize)
            // The continuation count must match the seqCount() encoded in the init packet, or the
            // device would wait for packets that never come or get extra ones.
            assert(contPackets.size == seqCount())
            contPackets.forEach { cP ->
                val contBuf = cP.toByteArray()
                send(contBuf).also { f ->
                    FidoLogger.logger.d(TAG) { "cont send($f):${contBuf.contentToString()}" }
                }
            }
        }
    }

    /**
     * 发送命令后持续读取响应：跳过其他通道的报文与 keepalive 报文，
     * 遇到 error 报文抛出异常
     */
    private suspend fun wrapTransCmd(ctapCmd: CTAPCmd): CTAPCmd {
        FidoLogger.logger.d(TAG) { "send cmd:$ctapCmd" }
        // Every command goes out before any read, so a reply already queued from a previous
        // exchange would be read here first, unless it came on another channel and the channel
        // check skips it.
        sendCmd(ctapCmd)
        var resp = recvCmd()
        // 0x3B: keepalive, 0x3F: error
        while (resp.cmd == 0x3B || resp.channel != response.channel || resp.cmd == 0x3F) {
            if (resp.channel != response.channel) {
                FidoLogger.logger.d(TAG) { "skip channel:${resp.channel}, current:${response.channel}" }
            } else if (resp.cmd == 0x3F) {
                // The first data byte is the CTAPHID error code. The throw bypasses the reset
                // below, so userPresence stays true if a touch request came first.
                throw CTAPHIDException(resp.data[0])
            } else if (resp.cmd == 0x3B && resp.data[0] == 2.toByte()) {
                userPresence.value = true
            }
            resp = recvCmd()
        }
        // Reached only on a normal exit, so observers see false once the device has answered.
        userPresence.value = false
        FidoLogger.logger.d(TAG) { "recv cmd:$resp" }
        return resp
    }

    /**
     * Checks a reply before decoding it. The command must be 0x10, data[0] is the CTAP status
     * byte, and 0 means success. For example, data [0] returns null, while data [0, …] decodes the
     * bytes after the status. An empty data array throws IndexOutOfBoundsException when the status
     * is read.
     */
    private fun failFastCborCmd(cmd: CTAPCmd): CBORItem? {
        // 0x10: CBOR
        if (cmd.cmd != 0x10) {
            throw IllegalStateException("unknown resp:${cmd.cmd}")
        }
        if (cmd.data[0] != 0.toByte()) {
            // Any nonzero status becomes a CTAPException carrying that byte; callers get it as a
            // failed Result.
            throw CTAPException(cmd.data[0], true)
        }
        // A success with no payload yields null; callers that apply !! then fail with
        // NullPointerException.
        if (cmd.data.size == 1) {
            return null
        }
        return CBORDecoder.readCBORItem(ByteBuffer.wrap(cmd.data.copyOfRange(1, cmd.data.size)))
    }

    /**
     * Closes the USB connection; every later send or receive on this instance then fails.
     */
    fun close() {
        connection.close()
    }

    companion object {
        const val TAG = "CTAPSession"

        /**
         * init runs before ping because ping reads response.channel. An init failure is thrown out
         * of create, but ping's Result is discarded, so a failed ping still returns a session.
         */
        suspend fun create(
            connection: UsbDeviceConnection,
            eps: Pair<UsbEndpoint, UsbEndpoint>,
        ) = RawCTAPSession(connection, eps).apply {
            response = init()
            ping()
        }
    }

    /**
     * Holds the INIT reply, whose channel is stamped on every outgoing command and used to filter
     * incoming ones. It is assigned once, in create, and is read-only from outside.
     */
    lateinit var response: CTAPInit.Response
        private set

    /**
     * Sends GetInfo and decodes the reply, requiring a CBOR body; on success it also caches the
     * decoded value in info.
     */
    suspend fun authenticatorGetInfo(): Result<AuthenticatorGetInfo.AuthenticatorInfo> {
        return runCatching {
            FidoLogger.logger.i(TAG, "CTAPSession:authenticatorGetInfo")
            val cmd = CTAPCmd(response.channel, 0x10, AuthenticatorGetInfo.encode())
            val recvCmd = wrapTransCmd(cmd)
            val decode = AuthenticatorGetInfo.decode(failFastCborCmd(recvCmd)!!)
            info = decode
            decode
        }.also {
            it.exceptionOrNull()?.let { t ->
                FidoLogger.logger.w("RC:CTAPSession:authenticatorGetInfo", "${t.javaClass.simpleName}(${t.message})", t)
            }
        }
    }

    /**
     * Sends MakeCredential with only the rk option set. pinUvAuthParam is passed through as given,
     * and an empty CBOR body fails the Result through the !! below.
     */
    suspend fun authenticatorMakeCredential(
        clientDataHash: ByteArray,
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        pubKeyCredParams: List<PublicKeyCredentialParameters>,
        excludeList: List<PublicKeyCredentialDescriptor>?,
        pinUvAuthParam:ByteArray? = null,
        rk: Boolean,
    ): Result<AuthenticatorMakeCredential.Response> = runCatching {
            FidoLogger.logger.i(TAG, "CTAPSession:authenticatorMakeCredential")
            FidoLogger.logger.i(TAG, "rk:$rk")
            val cmd = CTAPCmd(
                response.channel, 0x10,
                AuthenticatorMakeCredential(
                    clientDataHash = clientDataHash,
                    rp = rp,
                    user = user,
                    pubKeyCredParams = pubKeyCredParams,
                    excludeList = excludeList,
                    options = AuthenticatorMakeCredential.Options(rk),
                    pinUvAuthParam = pinUvAuthParam
                ).encode()
            )
            val recvCmd = wrapTransCmd(cmd)
            AuthenticatorMakeCredential.decode(failFastCborCmd(recvCmd)!!)
        }.also {
            it.exceptionOrNull()?.let { t ->
                FidoLogger.logger.w("RC:CTAPSession:authenticatorMakeCredential", "${t.javaClass.simpleName}(${t.message})", t)
            }
        }

    /**
     * Sends GetAssertion. The reply must decode to a CBOR map, and an empty body fails the cast,
     * which runCatching turns into a failed Result.
     */
    suspend fun authenticatorGetAssertion(
        clientDataHash:ByteArray,
        rpID:String,
        allowList:List<PublicKeyCredentialDescriptor>,
        up:Boolean,
        uv:Boolean,
        pinUvAuthParam:ByteArray? = null
    ) = runCatching {
        FidoLogger.logger.i(TAG,"CTAPSession:authenticatorGetAssertion")
        // With a pinUvAuthParam the request also carries protocol 1; without one, both fields are
        // left out of the encoded request.
        val cmd = pinUvAuthParam?.run {
            CTAPCmd(response.channel,
                0x10,
                AuthenticatorGetAssertion(
                    rpId = rpID,
                    clientDataHash = clientDataHash,
                    allowedList = allowList,
                    options = AuthenticatorGetAssertion.Options(up, uv),
                    pinUvAuthParam = this,
                    pinUvAuthProtocol = 1
                ).encode()
            )
        } ?: CTAPCmd(response.channel,
            0x10,
            AuthenticatorGetAssertion(
                rpId = rpID,
                clientDataHash = clientDataHash,
                allowedList = allowList,
                options = AuthenticatorGetAssertion.Options(up, uv)
            ).encode()
        )
        AuthenticatorGetAssertion.decode(failFastCborCmd(wrapTransCmd(cmd)) as CBORKv)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorGetAssertion", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Fetches the next assertion after a GetAssertion that reported several; it logs under the
     * same tag as authenticatorGetAssertion.
     */
    suspend fun authenticatorGetNextAssertion() = runCatching {
        FidoLogger.logger.i(TAG,"CTAPSession:authenticatorGetAssertion")
        val cmd = CTAPCmd(
            response.channel,
            0x10,
            AuthenticatorGetAssertion.GetNext.encode()
        )
        AuthenticatorGetAssertion.decode(failFastCborCmd(wrapTransCmd(cmd)) as CBORKv)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorGetAssertion", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * ClientPIN calls share one pattern: the subcommand object is wrapped with the protocol number
     * for encoding, and the same object decodes the CBOR reply.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinGetPinRetries(
        pinUvAuthProtocol: Int,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinGetPinRetries")
        val cmd = AuthenticatorClientPIN.GetPINRetries
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        cmd.decodeResponse(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinGetPinRetries", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Same exchange as the PIN retries call, using the GetUvRetries subcommand and its decoder.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinGetUvRetries(
        pinUvAuthProtocol: Int,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinGetUvRetries")
        val cmd = AuthenticatorClientPIN.GetUvRetries
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        cmd.decodeResponse(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinGetUvRetries", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Fetches the authenticator's key agreement key through the subcommand's own decoder; the
     * result is what the key agreement parameter of the later PIN calls is meant to carry.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinKeyAgreement(
        pinUvAuthProtocol: Int,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinKeyAgreement")
        val cmd = AuthenticatorClientPIN.GetKeyAgreement
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        cmd.decodeResponse(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinKeyAgreement", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Sets a first PIN. The encrypted PIN and auth param are prepared by the caller; the Result
     * holds whatever failFastCborCmd returns, null for a status-only reply.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinNewPin(
        pinUvAuthProtocol: Int,
        keyAgreement: COSEKeyEC2,
        newPinEnc: ByteArray,
        pinUvAuthParam: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinNew")
        val cmd = AuthenticatorClientPIN.NewPin(keyAgreement, newPinEnc, pinUvAuthParam)
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        failFastCborCmd(respCmd)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinNew", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Returns the bytes stored under integer key 2 of the reply map exactly as received, with no
     * decryption here. A missing key or a non-map reply fails the cast and so the Result.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinGetPinToken(
        pinUvAuthProtocol: Int,
        keyAgreement: COSEKeyEC2,
        pinHashEnc: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinGetPinToken")
        val cmd = AuthenticatorClientPIN.GetPinToken(keyAgreement, pinHashEnc)
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        val pinTokenEnc = ((failFastCborCmd(respCmd) as CBORKv).unwrapNumberMap().first[2L]
            as CBORByteArray).value
        pinTokenEnc
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinGetPinToken", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Same extraction as authenticatorClientPinGetPinToken, but the token is requested through
     * user verification with a permissions value and an optional rpId.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinGetUvToken(
        pinUvAuthProtocol: Int,
        keyAgreement: COSEKeyEC2,
        permissions: Int,
        rpId: String? = null,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinGetUvToken")
        val cmd = AuthenticatorClientPIN.GetPinUvAuthTokenUsingUvWithPermissions(keyAgreement, permissions, rpId)
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        val pinTokenEnc = ((failFastCborCmd(respCmd) as CBORKv).unwrapNumberMap().first[2L]
            as CBORByteArray).value
        pinTokenEnc
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinGetUvToken", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Changes the PIN using caller-prepared encrypted old PIN hash, new PIN and auth param;
     * success is a status-only reply and yields null.
     */
    @InternalFidoApi
    suspend fun authenticatorClientPinChangePin(
        pinUvAuthProtocol: Int,
        keyAgreement: COSEKeyEC2,
        pinHashEnc: ByteArray,
        newPinEnc: ByteArray,
        pinUvAuthParam: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorClientPinChange")
        val cmd = AuthenticatorClientPIN.ChangePin(
            keyAgreement, pinHashEnc, newPinEnc, pinUvAuthParam
        )
        val cmdEnc = AuthenticatorClientPIN(pinUvAuthProtocol, cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        failFastCborCmd(respCmd)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorClientPinChange", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * In credential management calls the protocol and auth param go into the subcommand itself,
     * unlike ClientPIN where the wrapper takes the protocol.
     */
    @InternalFidoApi
    suspend fun authenticatorCMGetMetaData(
        pinUvAuthProtocol: Int,
        pinUvAuthParam: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMGetMetaData")
        val cmd = AuthenticatorCredentialManagementPreview.GetCredMetadata(
            pinUvAuthProtocol, pinUvAuthParam
        )
        val cmdEnc = AuthenticatorCredentialManagementPreview(cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        AuthenticatorCredentialManagementPreview.GetCredMetadata.decode(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorCMGetMetaData", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Starts RP enumeration; the decoded reply comes from the Begin subcommand's own decoder.
     */
    @InternalFidoApi
    suspend fun authenticatorCMEnumerateRPsBegin(
        pinUvAuthProtocol: Int,
        pinUvAuthParam: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMEnumerateRPsBegin")
        val cmd = AuthenticatorCredentialManagementPreview.EnumerateRPsBegin(
            pinUvAuthProtocol, pinUvAuthParam
        )
        val cmdEnc = AuthenticatorCredentialManagementPreview(cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        AuthenticatorCredentialManagementPreview.EnumerateRPsBegin.decode(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorCMEnumerateRPsBegin", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Carries no parameters, so it only makes sense after EnumerateRPsBegin has started an
     * enumeration on the authenticator.
     */
    @InternalFidoApi
    suspend fun authenticatorCMEnumerateRPsGetNext() =
        runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMEnumerateRPsGetNext")
        val cmd = AuthenticatorCredentialManagementPreview.EnumerateRPsGetNext
        val cmdEnc = AuthenticatorCredentialManagementPreview(cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        cmd.decode(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorCMEnumerateRPsGetNext", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Starts credential enumeration for the RP identified by rpIdHash, authorised by the given
     * protocol and auth param.
     */
    @InternalFidoApi
    suspend fun authenticatorCMEnumerateCredentialsBegin(
        pinUvAuthProtocol: Int,
        pinUvAuthParam: ByteArray,
        rpIdHash: ByteArray,
    ) = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMEnumerateCredentialsBegin")
        val cmd = AuthenticatorCredentialManagementPreview.EnumerateCredentialsBegin(
            pinUvAuthProtocol, pinUvAuthParam, rpIdHash
        )
        val cmdEnc = AuthenticatorCredentialManagementPreview(cmd).encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        AuthenticatorCredentialManagementPreview.EnumerateCredentialsBegin.decode(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorCMEnumerateCredentialsBegin", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Carries no parameters; it continues the enumeration started by EnumerateCredentialsBegin.
     */
    @InternalFidoApi
    suspend fun authenticatorCMEnumerateCredentialsGetNext() =
        runCatching {
            FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMEnumerateCredentialsGetNext")
            val cmd = AuthenticatorCredentialManagementPreview.EnumerateCredentialsGetNext
            val cmdEnc = AuthenticatorCredentialManagementPreview(
                cmd
            ).encode()
            val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
            val respCmd = wrapTransCmd(tCmd)
            cmd.decode(failFastCborCmd(respCmd)!!)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorCMEnumerateCredentialsGetNext", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Deletes the credential described by the descriptor; the Result holds the checked reply, null
     * when only a status byte comes back.
     */
    @InternalFidoApi
    suspend fun authenticatorCMEnumerateDeleteCredential(
        pinUvAuthProtocol: Int,
        pinUvAuthParam: ByteArray,
        credentialId:PublicKeyCredentialDescriptor
    ) =
        runCatching {
            FidoLogger.logger.i(TAG, "CTAPSession:authenticatorCMEnumerateDeleteCredential")
            val cmd = AuthenticatorCredentialManagementPreview.DeleteCredential(
                pinUvAuthProtocol,pinUvAuthParam,credentialId
            )
            val cmdEnc = AuthenticatorCredentialManagementPreview(
                cmd
            ).encode()
            val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
            val respCmd = wrapTransCmd(tCmd)
            failFastCborCmd(respCmd)
        }.also {
                it.exceptionOrNull()?.let { t ->
                    FidoLogger.logger.w("RC:CTAPSession:authenticatorCMEnumerateDeleteCredential", "${t.javaClass.simpleName}(${t.message})", t)
                }
            }


    /**
     * Sends Reset on this channel; the Result holds the checked reply, null when only a status
     * byte comes back.
     */
    suspend fun authenticatorReset() = runCatching {
        FidoLogger.logger.i(TAG, "CTAPSession:authenticatorReset")
        val cmdEnc = AuthenticatorReset.encode()
        val tCmd = CTAPCmd(response.channel, 0x10, cmdEnc)
        val respCmd = wrapTransCmd(tCmd)
        failFastCborCmd(respCmd)
    }.also {
        it.exceptionOrNull()?.let { t ->
            FidoLogger.logger.w("RC:CTAPSession:authenticatorReset", "${t.javaClass.simpleName}(${t.message})", t)
        }
    }

    /**
     * Sends CANCEL on this session's channel without reading a reply, since CANCEL has none; the
     * pending command receives the outcome. Unlike
     * the other calls, a failure is returned without being logged.
     */
    suspend fun cancel(): Result<Unit> = runCatching {
        // Because it bypasses wrapTransCmd, userPresence is not touched here; the waiting call's
        // loop updates it when its reply arrives.
        FidoLogger.logger.d(TAG) { "cancel:${response.channel}" }
        // 0x11: CANCEL
        val cmd = CTAPCmd(response.channel, 0x11, byteArrayOf())
        sendCmd(cmd)
    }

    // 设备以 keepalive 报文请求用户触摸时为 true，命令完成后复位为 false
    val userPresence: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
