// Stand-in for the company server's SPA (single-packet authorization) listener: a UDP port on 127.0.0.1 that answers
// a probe with the company's SPA setting and a signed knock with whether its auth code opens the server.
package standin;

import com.bytedance.topgo.bean.protobuf.KnockBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One packet, one reply (KnockBean.response). A packet is a knocking_request_body, followed by its HMAC-SHA256 under
 * the secret the probe hands out when it carries an auth code. A probe gets {code 0, data{enable, alg_info{alg,
 * secret}}}; a knock whose MAC, time (within a minute) and auth code hold gets code 0, another code 10110701.
 */
public final class SpaStandIn {
    public static final int CODE_BAD_KNOCK = 10110701;
    /** Company codes (lower case) whose server is behind SPA. */
    public final Set<String> companies = ConcurrentHashMap.newKeySet();
    /** The auth codes the company's admin handed out. */
    public final Set<String> authCodes = ConcurrentHashMap.newKeySet();
    /** Knocks that opened the server: "userId|deviceId|authCode". */
    public final List<String> opened = new CopyOnWriteArrayList<>();
    private final byte[] secret = "demo-spa-secret".getBytes(StandardCharsets.UTF_8);
    private final DatagramSocket socket;

    public SpaStandIn() throws IOException {
        companies.add("spa");
        authCodes.add("OPEN-614250");
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::listen, "spa-knock");
        t.setDaemon(true);
        t.start();
    }

    /** The knock port activation hands out (spa_port). */
    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void listen() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] reply = answer(Arrays.copyOf(buf, p.getLength())).toByteArray();
                socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private KnockBean.response answer(byte[] packet) {
        try {
            if (packet.length > 32) {
                byte[] body = Arrays.copyOf(packet, packet.length - 32);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret, "HmacSHA256"));
                if (MessageDigest.isEqual(mac.doFinal(body), Arrays.copyOfRange(packet, body.length, packet.length))) {
                    KnockBean.knocking_request_body knock = KnockBean.knocking_request_body.parseFrom(body);
                    boolean fresh = Math.abs(System.currentTimeMillis() / 1000 - knock.getTimestamp()) < 60;
                    if (!fresh || !authCodes.contains(knock.getAuthCode())) {
                        return KnockBean.response.newBuilder().setCode(CODE_BAD_KNOCK).setMessage("invalid auth code").build();
                    }
                    opened.add(knock.getUserId() + "|" + knock.getDeviceId() + "|" + knock.getAuthCode());
                    return KnockBean.response.newBuilder().setCode(0).setMessage("ok").build();
                }
            }
            KnockBean.knocking_request_body.parseFrom(packet);
            KnockBean.alg_info alg = KnockBean.alg_info.newBuilder().setAlg("HmacSHA256")
                    .setSecret(new String(secret, StandardCharsets.UTF_8)).build();
            return KnockBean.response.newBuilder().setCode(0).setMessage("ok")
                    .setData(KnockBean.knocking_response.newBuilder().setEnable(true).setAlgInfo(alg)).build();
        } catch (Exception e) {
            return KnockBean.response.newBuilder().setCode(CODE_BAD_KNOCK).setMessage("bad packet").build();
        }
    }
}
