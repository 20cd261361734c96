// Stand-in for a USB FIDO2 security key (a device) on Robolectric's USB shadows: a HID device (interface class 3, one IN
// and one OUT 64-byte endpoint) put into ShadowUsbManager with permission, whose connection (UsbSecurityKey.Connection,
// a shadow extending Robolectric's ShadowUsbDeviceConnection) carries CTAPHID packets to the key: INIT, PING, CANCEL
// and CBOR with authenticatorGetInfo, authenticatorMakeCredential and authenticatorGetAssertion made for real with a
// P-256 key per credential (standin.FidoAuthenticator). The key has no PIN set (clientPin false): user presence only.
package shadows;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Cbor;
import standin.FidoAuthenticator;

import static org.robolectric.Shadows.shadowOf;

public final class UsbSecurityKey {
    private static final int PACKET = 64;
    private static volatile UsbSecurityKey attached;

    public final FidoAuthenticator authenticator = new FidoAuthenticator("usb-key-stand-in".getBytes());
    public final UsbDevice device;
    private final ArrayDeque<byte[]> toHost = new ArrayDeque<>();
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private int messageChannel;
    private int messageCmd;
    private int messageLength;
    private int nextChannel = 1;

    private UsbSecurityKey() {
        UsbInterface hid = new UsbInterface(0, 0, "FIDO", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET, 5),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET, 5)});
        UsbConfiguration config = new UsbConfiguration(1, "FIDO", 0x80, 50);
        config.setInterfaces(new UsbInterface[]{hid});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1050, 0x0407, 0, 0, 0, "Demo", "Security Key", "1.0",
                new UsbConfiguration[]{config}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    /** Plugs a new key in (the user allowed the app to use it). */
    public static UsbSecurityKey attach(Context context) {
        UsbSecurityKey key = new UsbSecurityKey();
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(key.device, true);
        attached = key;
        return key;
    }

    /** The connection to the attached key: OUT transfers are packets to it, IN transfers its answers (-1: none). */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // The timeout and the connection it is called on are both ignored, and every transfer
            // goes to the last key attach() made. An IN transfer with nothing queued returns -1 at
            // once, whereas Android's bulkTransfer waits up to the timeout for data.
            return attached.transfer(endpoint, buffer, length);
        }
    }

    synchronized int transfer(UsbEndpoint endpoint, byte[] buffer, int length) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            receive(Arrays.copyOf(buffer, PACKET));
            return length;
        }
        byte[] p = toHost.poll();
        if (p == null) return -1;
        System.arraycopy(p, 0, buffer, 0, Math.min(length, PACKET));
        return Math.min(length, PACKET);
    }

    // CTAPHID framing: init packet = channel(4) cmd|0x80 length(2) data(57); continuation = channel(4) seq data(59).
    private void receive(byte[] p) {
        ByteBuffer b = ByteBuffer.wrap(p);
        int channel = b.getInt();
        if ((p[4] & 0x80) != 0) {
            messageChannel = channel;
            messageCmd = p[4] & 0x7f;
            messageLength = b.getShort(5) & 0xffff;
            message.reset();
            message.write(p, 7, Math.min(messageLength, PACKET - 7));
        } else if (channel == messageChannel) {
            // The sequence byte of a continuation packet is never checked. A continuation packet
            // on another channel is dropped without an answer, unlike a CTAPHID authenticator,
            // which answers ERR_CHANNEL_BUSY.
            message.write(p, 5, Math.min(messageLength - message.size(), PACKET - 5));
        }
        if (message.size() < messageLength) return;
        byte[] data = message.toByteArray();
        switch (messageCmd) {
            case 0x06: // INIT: the nonce back, a new channel, protocol 2, version 1.0.0, capability CBOR
                // INIT is answered on whatever channel it arrives on and hands out a fresh channel
                // every time, including on a busy or already allocated channel.
                send(channel, 0x06, ByteBuffer.allocate(17).put(data, 0, 8).putInt(nextChannel++)
                        .put(new byte[]{2, 1, 0, 0, 0x04}).array());
                break;
            case 0x01: // PING
                send(channel, 0x01, data);
                break;
            case 0x10: // CBOR
                // The answer is queued at once, with user presence counted as given. A real key
                // sends KEEPALIVE packets while it waits for a touch, which this stub never does.
                send(channel, 0x10, cbor(data));
                break;
            case 0x11: // CANCEL: nothing is pending
                break;
            default:
                send(channel, 0x3f, new byte[]{0x01});
        }
    }

    private void send(int channel, int cmd, byte[] data) {
        ByteBuffer p = ByteBuffer.allocate(PACKET).putInt(channel).put((byte) (cmd | 0x80)).putShort((short) data.length);
        int at = Math.min(data.length, PACKET - 7);
        p.put(data, 0, at);
        toHost.add(p.array());
        for (int seq = 0; at < data.length; seq++) {
            int n = Math.min(data.length - at, PACKET - 5);
            toHost.add(ByteBuffer.allocate(PACKET).putInt(channel).put((byte) seq).put(data, at, n).array());
            at += n;
        }
    }

    /** A CTAP2 command (command byte + CBOR parameters): status byte + CBOR answer. */
    @SuppressWarnings("unchecked")
    private byte[] cbor(byte[] request) {
        try {
            Map<Object, Object> p = request.length > 1
                    ? (Map<Object, Object>) Cbor.decode(Arrays.copyOfRange(request, 1, request.length)) : Collections.emptyMap();
            Map<Object, Object> r = new LinkedHashMap<>();
            switch (request[0]) {
                case 0x04: { // authenticatorGetInfo
                    Map<Object, Object> options = new LinkedHashMap<>();
                    options.put("plat", false);
                    options.put("rk", true);
                    options.put("up", true);
                    options.put("clientPin", false);
                    r.put(1L, List.of("FIDO_2_0"));
                    r.put(3L, authenticator.aaguid);
                    r.put(4L, options);
                    r.put(5L, 1200L);
                    r.put(9L, List.of("usb"));
                    break;
                }
                case 0x01: { // authenticatorMakeCredential
                    Map<Object, Object> rp = (Map<Object, Object>) p.get(2L);
                    Map<Object, Object> user = (Map<Object, Object>) p.get(3L);
                    boolean es256 = false;
                    for (Object o : (List<Object>) p.get(4L)) es256 |= Long.valueOf(-7).equals(((Map<Object, Object>) o).get("alg"));
                    if (!es256) return new byte[]{0x26}; // CTAP2_ERR_UNSUPPORTED_ALGORITHM
                    if (p.containsKey(8L)) return new byte[]{0x35}; // CTAP2_ERR_PIN_NOT_SET
                    String rpId = (String) rp.get("id");
                    if (p.get(5L) != null && !authenticator.find(rpId, ids(p.get(5L))).isEmpty()) return new byte[]{0x19}; // excluded
                    FidoAuthenticator.Made made = authenticator.makeCredential(rpId, (byte[]) user.get("id"),
                            (String) user.get("name"), (String) user.get("displayName"), (byte[]) p.get(1L), FidoAuthenticator.FLAG_UP);
                    Map<Object, Object> stmt = new LinkedHashMap<>();
                    stmt.put("alg", -7L);
                    stmt.put("sig", made.attestationSignature);
                    r.put(1L, "packed");
                    r.put(2L, made.authData);
                    r.put(3L, stmt);
                    break;
                }
                case 0x02: { // authenticatorGetAssertion
                    List<FidoAuthenticator.Credential> found = authenticator.find((String) p.get(1L), ids(p.get(3L)));
                    if (found.isEmpty()) return new byte[]{0x2e}; // CTAP2_ERR_NO_CREDENTIALS
                    if (p.containsKey(6L)) return new byte[]{0x35};
                    Object up = p.get(5L) == null ? null : ((Map<Object, Object>) p.get(5L)).get("up");
                    FidoAuthenticator.Credential c = found.get(0);
                    byte[][] signed = authenticator.getAssertion(c, (byte[]) p.get(2L),
                            Boolean.FALSE.equals(up) ? 0 : FidoAuthenticator.FLAG_UP);
                    Map<Object, Object> cred = new LinkedHashMap<>();
                    cred.put("type", "public-key");
                    cred.put("id", c.id);
                    r.put(1L, cred);
                    r.put(2L, signed[0]);
                    r.put(3L, signed[1]);
                    if (p.get(3L) == null) {
                        Map<Object, Object> user = new LinkedHashMap<>();
                        user.put("id", c.userId);
                        r.put(4L, user);
                        // numberOfCredentials is fixed at 1 and only the first match is returned,
                        // whereas CTAP2 reports how many credentials match.
                        // authenticatorGetNextAssertion (0x08) is also missing and falls to the
                        // invalid-command answer.
                        r.put(5L, 1L);
                    }
                    break;
                }
                default:
                    return new byte[]{0x01}; // CTAP1_ERR_INVALID_COMMAND
            }
            byte[] body = Cbor.encode(r);
            byte[] out = new byte[body.length + 1];
            System.arraycopy(body, 0, out, 1, body.length);
            return out;
        } catch (Exception e) {
            return new byte[]{0x7f}; // CTAP1_ERR_OTHER
        }
    }

    @SuppressWarnings("unchecked")
    private static List<byte[]> ids(Object list) {
        List<byte[]> out = new ArrayList<>();
        if (list != null) for (Object o : (List<Object>) list) out.add((byte[]) ((Map<Object, Object>) o).get("id"));
        return out;
    }
}
