// CBOR (RFC 8949) as WebAuthn and CTAP2 carry it, for the FIDO stand-ins (the passkey server, the Credential Manager
// passkey provider, the USB security key): integers, byte and text strings, arrays, maps, true/false/null.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values are Long, byte[], String, List, Map (insertion order kept), Boolean and null. */
public final class Cbor {
    private Cbor() {
    }

    public static byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object v) {
        if (v instanceof Integer || v instanceof Long) {
            long n = ((Number) v).longValue();
            head(out, n < 0 ? 1 : 0, n < 0 ? -1 - n : n);
        } else if (v instanceof byte[]) {
            head(out, 2, ((byte[]) v).length);
            out.writeBytes((byte[]) v);
        } else if (v instanceof String) {
            byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
            head(out, 3, b.length);
            out.writeBytes(b);
        } else if (v instanceof List) {
            head(out, 4, ((List<?>) v).size());
            for (Object o : (List<?>) v) write(out, o);
        } else if (v instanceof Map) {
            head(out, 5, ((Map<?, ?>) v).size());
            // Entries go out in the map's own iteration order, not in the sorted key order that
            // CTAP2's canonical CBOR uses.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (v instanceof Boolean) {
            out.write((Boolean) v ? 0xf5 : 0xf4);
        } else if (v == null) {
            out.write(0xf6);
        } else {
            // Floats, which CBOR also encodes, end up here and throw.
            throw new IllegalArgumentException("not CBOR: " + v.getClass());
        }
    }

    private static void head(ByteArrayOutputStream out, int major, long n) {
        int m = major << 5;
        if (n < 24) {
            out.write(m | (int) n);
        } else if (n < 0x100) {
            out.write(m | 24);
            out.write((int) n);
        } else if (n < 0x10000) {
            out.write(m | 25);
            out.write((int) (n >> 8));
            out.write((int) n);
        } else {
            out.write(m | 26);
            for (int s = 24; s >= 0; s -= 8) out.write((int) (n >> s));
        }
    }

    public static Object decode(byte[] data) {
        return read(ByteBuffer.wrap(data));
    }

    /** Reads one item from the buffer's position (what follows it stays in the buffer). */
    public static Object read(ByteBuffer in) {
        int ib = in.get() & 0xff;
        int major = ib >> 5;
        int info = ib & 31;
        // Only false, true and null are read here, so floats and undefined throw. Tags (major type
        // 6) and indefinite lengths (info 31) also throw further down.
        if (major == 7) {
            if (info == 20 || info == 21) return info == 21;
            if (info == 22) return null;
            throw new IllegalArgumentException("unsupported simple value " + info);
        }
        long n = info < 24 ? info : info == 24 ? in.get() & 0xff : info == 25 ? in.getShort() & 0xffff
                : info == 26 ? in.getInt() & 0xffffffffL : info == 27 ? in.getLong() : -1;
        if (n < 0) throw new IllegalArgumentException("unsupported length " + info);
        switch (major) {
            case 0:
                return n;
            case 1:
                return -1 - n;
            case 2:
            case 3:
                byte[] b = new byte[(int) n];
                in.get(b);
                return major == 2 ? b : new String(b, StandardCharsets.UTF_8);
            case 4:
                List<Object> list = new ArrayList<>();
                for (long i = 0; i < n; i++) list.add(read(in));
                return list;
            case 5:
                Map<Object, Object> map = new LinkedHashMap<>();
                for (long i = 0; i < n; i++) map.put(read(in), read(in));
                return map;
            default:
                throw new IllegalArgumentException("unsupported major type " + major);
        }
    }
}
