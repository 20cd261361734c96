// Stand-in for the company server's OTP endpoint (the company's own TOTP token of each user, with the server clock; the
// server's front gives every answer's Date header from the same clock) and for Google Authenticator (another app on the
// phone: its offline export/import QR payload and its code generator).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Path (ApiService.getOtp): GET /api/otp -> LoginResult {url: the signed-in user's company otpauth://totp URL, labelled
 * with the user, timestamp: the server clock in seconds}. The server clock is the host clock moved by {@link #setClock};
 * each user has a secret of their own and {@link #companyCode} is what the server accepts from a user at a given second.
 * {@link ClockFront} puts the same clock in the Date header of all the server's answers.
 */
public final class OtpStandIn {
    /** Each user's company token secret (20 random bytes, made at the user's first use). */
    private final Map<String, byte[]> secrets = new ConcurrentHashMap<>();
    private volatile long clockOffsetMs;
    private final CompanyServerStandIn company;

    public OtpStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        server.createContext("/api/otp", this::otp);
    }

    /** Sets the server clock to the given second (it then runs on with the host clock). */
    public void setClock(long epochSeconds) {
        clockOffsetMs = epochSeconds * 1000L - System.currentTimeMillis();
    }

    public long nowSeconds() {
        return (System.currentTimeMillis() + clockOffsetMs) / 1000L;
    }

    private byte[] secret(String userid) {
        return secrets.computeIfAbsent(userid, k -> {
            byte[] b = new byte[20];
            new java.security.SecureRandom().nextBytes(b);
            return b;
        });
    }

    /** The 6-digit company code the server accepts from the user at the given second. */
    public String companyCode(String userid, long epochSeconds) {
        return GoogleAuthenticator.totp(secret(userid), "SHA1", epochSeconds, 6);
    }

    private void otp(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            CompanyServerStandIn.send(ex, 405, CompanyServerStandIn.error(405, "method not allowed"));
            return;
        }
        AccountStandIn.User u = company.account.user(ex);
        if (u == null) return;
        JsonObject result = new JsonObject();
        result.addProperty("url", "otpauth://totp/Demo%20Company:" + u.userid + "?secret="
                + GoogleAuthenticator.base32(secret(u.userid)) + "&issuer=Demo%20Company");
        result.addProperty("timestamp", nowSeconds());
        // The secret is handed out only once the user passed the check the company asks for.
        boolean needVerify = company.account.otpNeedVerify(ex);
        result.addProperty("need_verify", needVerify);
        if (needVerify) result.remove("url");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result));
    }

    /**
     * The company server's front on its port: passes the bytes on to the JDK server behind it and back, the Date header
     * of each answer (the JDK server stamps the host clock) set from the server clock.
     */
    public static final class ClockFront {
        private static final DateTimeFormatter HTTP_DATE =
                DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
        private final ServerSocket socket;
        private final int inner;
        private final CompanyServerStandIn company;

        public ClockFront(CompanyServerStandIn company, int port, int inner) throws IOException {
            this.company = company;
            this.inner = inner;
            socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            daemon(this::accept);
        }

        public int port() {
            return socket.getLocalPort();
        }

        public void close() throws IOException {
            socket.close();
        }

        private static void daemon(Runnable r) {
            Thread t = new Thread(r, "company-front");
            t.setDaemon(true);
            t.start();
        }

        private void accept() {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), inner);
                    daemon(() -> {
                        try {
                            client.getInputStream().transferTo(server.getOutputStream());
                        } catch (IOException ignored) {
                        }
                        close(client, server);
                    });
                    daemon(() -> answers(server, client));
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void answers(Socket server, Socket client) {
            try {
                InputStream in = new BufferedInputStream(server.getInputStream());
                OutputStream out = client.getOutputStream();
                for (String head = line(in); head != null; head = line(in)) {
                    StringBuilder h = new StringBuilder(head).append("\r\n");
                    long length = 0;
                    boolean chunked = false;
                    for (String l = line(in); l != null && !l.isEmpty(); l = line(in)) {
                        String name = l.substring(0, Math.max(0, l.indexOf(':'))).trim().toLowerCase(Locale.ROOT);
                        String value = l.substring(l.indexOf(':') + 1).trim();
                        if (name.equals("date")) l = "Date: " + HTTP_DATE.format(Instant.ofEpochSecond(company.otp.nowSeconds()));
                        if (name.equals("content-length")) length = Long.parseLong(value);
                        if (name.equals("transfer-encoding")) chunked = value.equalsIgnoreCase("chunked");
                        h.append(l).append("\r\n");
                    }
                    out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                    for (long n = chunked ? -1 : length; n != 0; ) {
                        if (chunked) {
                            String size = line(in);
                            out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                            n = Long.parseLong(size.split(";")[0].trim(), 16);
                            out.write(in.readNBytes((int) n + 2));
                        } else {
                            out.write(in.readNBytes((int) n));
                            n = 0;
                        }
                    }
                    out.flush();
                }
            } catch (IOException ignored) {
            }
            close(server, client);
        }

        /** One header line without its CRLF, null at the end of the stream. */
        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') {
                if (c != '\r') b.write(c);
            }
            return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
        }

        private static void close(Socket a, Socket b) {
            try {
                a.close();
                b.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Google Authenticator's side: its "Transfer accounts" QR payload (otpauth-migration://offline?data=base64 of the
     * MigrationPayload protobuf, written and read here by hand on the wire format) and its TOTP code (RFC 6238).
     */
    public static final class GoogleAuthenticator {
        /** One account as the authenticator keeps it. algorithm: SHA1/SHA256/SHA512/MD5; type: totp/hotp. */
        public static final class Account {
            public final byte[] secret;
            public final String name;
            public final String issuer;
            public final String algorithm;
            public final int digits;
            public final String type;

            public Account(byte[] secret, String name, String issuer, String algorithm, int digits, String type) {
                this.secret = secret;
                this.name = name;
                this.issuer = issuer;
                this.algorithm = algorithm;
                this.digits = digits;
                this.type = type;
            }
        }

        private static final String[] ALGORITHMS = {"", "SHA1", "SHA256", "SHA512", "MD5"};
        private static final String[] TYPES = {"", "hotp", "totp"};

        /** The export QR text for the accounts (one batch). */
        public static String export(List<Account> accounts) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (Account a : accounts) {
                ByteArrayOutputStream p = new ByteArrayOutputStream();
                bytesField(p, 1, a.secret);
                bytesField(p, 2, a.name.getBytes(StandardCharsets.UTF_8));
                bytesField(p, 3, a.issuer.getBytes(StandardCharsets.UTF_8));
                varintField(p, 4, indexOf(ALGORITHMS, a.algorithm));
                varintField(p, 5, a.digits == 8 ? 2 : 1);
                // No HOTP counter (field 7 of the migration parameters) is written here, and
                // parameters ignores it on import, so an hotp account comes back without its
                // counter, unlike Google Authenticator, whose export carries that counter.
                varintField(p, 6, indexOf(TYPES, a.type));
                bytesField(payload, 1, p.toByteArray());
            }
            varintField(payload, 2, 1); // version
            // Every account goes into this single batch whatever the count, whereas Google
            // Authenticator spreads a long account list over several QR codes, each with its own
            // batch_index and a batch_size above 1.
            varintField(payload, 3, 1); // batch_size
            varintField(payload, 4, 0); // batch_index
            varintField(payload, 5, 4242); // batch_id
            String data = Base64.getEncoder().encodeToString(payload.toByteArray());
            return "otpauth-migration://offline?data=" + URLEncoder.encode(data, StandardCharsets.UTF_8);
        }

        /** The accounts an authenticator takes from a scanned export QR text; throws on a malformed payload. */
        public static List<Account> importQr(String text) {
            if (!text.startsWith("otpauth-migration://offline?")) {
                throw new IllegalArgumentException("not a migration QR: " + text);
            }
            String data = null;
            for (String part : text.substring(text.indexOf('?') + 1).split("&")) {
                if (part.startsWith("data=")) data = URLDecoder.decode(part.substring(5), StandardCharsets.UTF_8);
            }
            if (data == null) throw new IllegalArgumentException("no data");
            byte[] bytes = Base64.getDecoder().decode(data);
            List<Account> out = new ArrayList<>();
            int[] pos = {0};
            while (pos[0] < bytes.length) {
                long key = varint(bytes, pos);
                int field = (int) (key >>> 3);
                int wire = (int) (key & 7);
                if (wire == 2) {
                    byte[] sub = lengthDelimited(bytes, pos);
                    if (field == 1) out.add(parameters(sub));
                } else if (wire == 0) {
                    varint(bytes, pos);
                } else {
                    throw new IllegalArgumentException("unexpected wire type " + wire);
                }
            }
            return out;
        }

        private static Account parameters(byte[] b) {
            byte[] secret = new byte[0];
            String name = "";
            String issuer = "";
            int alg = 0;
            int digits = 0;
            int type = 0;
            int[] pos = {0};
            while (pos[0] < b.length) {
                long key = varint(b, pos);
                int field = (int) (key >>> 3);
                int wire = (int) (key & 7);
                if (wire == 2) {
                    byte[] v = lengthDelimited(b, pos);
                    if (field == 1) secret = v;
                    else if (field == 2) name = new String(v, StandardCharsets.UTF_8);
                    else if (field == 3) issuer = new String(v, StandardCharsets.UTF_8);
                } else if (wire == 0) {
                    long v = varint(b, pos);
                    if (field == 4) alg = (int) v;
                    else if (field == 5) digits = (int) v;
                    else if (field == 6) type = (int) v;
                } else {
                    throw new IllegalArgumentException("unexpected wire type " + wire);
                }
            }
            return new Account(secret, name, issuer, alg < ALGORITHMS.length ? ALGORITHMS[alg] : "?",
                    digits == 2 ? 8 : 6, type < TYPES.length ? TYPES[type] : "?");
        }

        /** RFC 6238 TOTP (30 s steps from 0) over RFC 4226 dynamic truncation. */
        public static String totp(byte[] secret, String algorithm, long epochSeconds, int digits) {
            try {
                String mac = "Hmac" + (algorithm == null || algorithm.isEmpty() ? "SHA1" : algorithm.toUpperCase(Locale.ROOT));
                Mac hmac = Mac.getInstance(mac);
                hmac.init(new SecretKeySpec(secret, mac));
                long counter = epochSeconds / 30;
                byte[] msg = new byte[8];
                for (int i = 7; i >= 0; i--) {
                    msg[i] = (byte) counter;
                    counter >>>= 8;
                }
                byte[] h = hmac.doFinal(msg);
                int o = h[h.length - 1] & 0xf;
                int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
                int mod = 1;
                for (int i = 0; i < digits; i++) mod *= 10;
                return String.format(Locale.ROOT, "%0" + digits + "d", bin % mod);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** RFC 4648 base32 without padding, as otpauth URLs carry secrets. */
        public static String base32(byte[] data) {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            StringBuilder sb = new StringBuilder();
            int buffer = 0;
            int bits = 0;
            for (byte b : data) {
                buffer = (buffer << 8) | (b & 0xff);
                bits += 8;
                while (bits >= 5) {
                    sb.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                    bits -= 5;
                }
            }
            if (bits > 0) sb.append(alphabet.charAt((buffer << (5 - bits)) & 31));
            return sb.toString();
        }

        private static int indexOf(String[] names, String name) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(name)) return i;
            }
            return 0;
        }

        private static void varintField(ByteArrayOutputStream out, int field, long value) {
            writeVarint(out, ((long) field << 3));
            writeVarint(out, value);
        }

        private static void bytesField(ByteArrayOutputStream out, int field, byte[] value) {
            writeVarint(out, ((long) field << 3) | 2);
            writeVarint(out, value.length);
            out.write(value, 0, value.length);
        }

        private static void writeVarint(ByteArrayOutputStream out, long v) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }

        private static long varint(byte[] b, int[] pos) {
            long result = 0;
            int shift = 0;
            while (true) {
                byte x = b[pos[0]++];
                result |= (long) (x & 0x7F) << shift;
                if ((x & 0x80) == 0) return result;
                shift += 7;
            }
        }

        private static byte[] lengthDelimited(byte[] b, int[] pos) {
            int len = (int) varint(b, pos);
            byte[] v = new byte[len];
            System.arraycopy(b, pos[0], v, 0, len);
            pos[0] += len;
            return v;
        }
    }
}
