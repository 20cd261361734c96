/*
 * Keeps the process-wide SPA state: a store for the auth code and a single coroutine on the IO
 * dispatcher that runs the loop. knock and requestWithAuthCode each build a protobuf body stamped
 * with the current Unix second and go through send. send optionally appends an HMAC, sends one UDP
 * datagram and blocks for one reply. Callers get null for every failure, so a probe that times out
 * looks the same as a host that cannot be resolved.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * SPA (single-packet authorization): before the company server answers, the client sends one UDP
 * packet to the server host on the SPA port and reads one reply, a KnockBean.response.
 * knock sends an empty knocking_request_body (a probe: the reply says whether SPA is enabled and
 * with which alg_info); requestWithAuthCode sends the body with the user's auth code, signed with
 * the probe's secret. The stored code (spaAuthStore) is re-sent every 10 s by SpaAuthLoopJob.
 */
object SpaAuthState {
    private const val TAG = "SpaManager"
    private const val TIMEOUT_MS = 3000

    val spaAuthStore = SpaAuthStore()

    @JvmField
    var sLoopSpaAuthJob: Job? = null

    /** Starts the knock loop unless it is running already. */
    @JvmStatic
    fun onSpaEnabled() {
        // The job is checked with isActive rather than against null, so a finished or cancelled
        // loop is replaced by a new one.
        if (sLoopSpaAuthJob?.isActive == true) {
            return
        }
        sLoopSpaAuthJob = GlobalScope.launch(Dispatchers.IO) { SpaAuthLoopJob() }
    }

    /** The probe: null when no reply came or it could not be read. */
    @JvmStatic
    fun knock(port: Int, host: String): KnockBean.response? {
        // The probe passes no alg or secret, so it always goes out unsigned.
        return send(host, port, KnockBean.knocking_request_body.newBuilder()
            .setTimestamp(System.currentTimeMillis() / 1000)
            .build().toByteArray(), null, null)
    }

    @JvmStatic
    fun requestWithAuthCode(host: String, authCode: String, port: Int, alg: String?, secret: String?): KnockBean.response? {
        val context = TopGoApplication.instance.applicationContext
        // A missing or non-numeric stored user_id becomes 0 and a missing device id an empty
        // string, so the body always builds.
        val body = KnockBean.knocking_request_body.newBuilder()
            .setAuthCode(authCode)
            .setUserId(AppPrefs.getUserString("user_id", null)?.toIntOrNull() ?: 0)
            .setDeviceId(DeviceUtils.getDeviceId(context) ?: "")
            .setTimestamp(System.currentTimeMillis() / 1000)
            .build().toByteArray()
        return send(host, port, body, alg, secret)
    }

    /** The packet is the body, followed by its HMAC under the secret when alg and secret are given. */
    private fun send(host: String, port: Int, body: ByteArray, alg: String?, secret: String?): KnockBean.response? {
        var packet = body
        // Signing needs both alg and secret to be non-empty; if either is missing, the body is
        // sent unsigned with no error.
        if (!alg.isNullOrEmpty() && !secret.isNullOrEmpty()) {
            val mac = Mac.getInstance(macName(alg))
            // The key is the secret's UTF-8 bytes. With alg "HMAC-SHA256", HmacSHA256 is used and
            // its 32-byte tag is appended after the body.
            mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), mac.algorithm))
            packet = body + mac.doFinal(body)
        }
        return try {
            // use closes the socket on every path. The 3000 ms timeout makes receive throw instead
            // of blocking forever, and that timeout reaches the catch and returns null.
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT_MS
                socket.send(DatagramPacket(packet, packet.size, InetAddress.getByName(host), port))
                // A reply longer than 2048 bytes is cut at the buffer. Only the received length is
                // parsed, so the trailing buffer zeros are not read as protobuf fields.
                val buf = ByteArray(2048)
                val reply = DatagramPacket(buf, buf.size)
                socket.receive(reply)
                KnockBean.response.parseFrom(buf.copyOf(reply.length))
            }
        } catch (e: Exception) {
            Logger2.logError(TAG, "knock $host:$port failed", e)
            null
        }
    }

    /**
     * Case and dashes are ignored, so "HMAC-SHA1" and "sha1" both give HmacSHA1; anything
     * unrecognised falls back to HmacSHA256.
     */
    private fun macName(alg: String): String = when (alg.lowercase().replace("-", "")) {
        "hmacsha1", "sha1" -> "HmacSHA1"
        "hmacsha512", "sha512" -> "HmacSHA512"
        else -> "HmacSHA256"
    }
}
