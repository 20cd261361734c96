// Stand-in for the company server's cast endpoints (meeting rooms, receiver binding, cast SDK access keys, cast codes, cast records) and for the meeting-room cast receivers (devices): TCP mirror ports on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths (the app's CastService/CastApi and the cast SDK stand-in's cast-code path):
 * GET /api/emgr/byte_cast/rooms (room tree), POST /api/emgr/byte_cast/bind {room_id, device_sn, device_mac, device_name},
 * GET /api/emgr/byte_cast/access {access_id, access_key}, POST /api/emgr/byte_cast/pin {pin} (JWT of the access id,
 * signed HS512 with MD5(access key)) -> the receiver showing that code, POST /api/emgr/byte_cast/event (cast records).
 */
public final class CastStandIn {
    /** A meeting room: a leaf of the tree building -> floor -> room. */
    public static final class Room {
        final String id;
        final String name;
        final List<String> devices = new CopyOnWriteArrayList<>();

        Room(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A cast receiver: shows code, listens on its mirror port, keeps the lines senders announce. */
    public static final class Receiver {
        public final String code;
        public final String name;
        public final List<String> announcements = new CopyOnWriteArrayList<>();
        final ServerSocket socket;

        Receiver(String code, String name) throws IOException {
            this.code = code;
            this.name = name;
            this.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::serve, "cast-receiver-" + code);
            t.setDaemon(true);
            t.start();
        }

        public int port() {
            return socket.getLocalPort();
        }

        private void serve() {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> read(s));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void read(Socket s) {
            try (Socket c = s; BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    announcements.add(line);
                }
            } catch (IOException ignored) {
            }
        }
    }

    private final Map<String, Map<String, List<Room>>> buildings = new ConcurrentHashMap<>();
    private final Map<String, Receiver> receivers = new ConcurrentHashMap<>();
    private final Map<String, String> accessKeys = new ConcurrentHashMap<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final String accessId = "cast-" + UUID.randomUUID().toString().substring(0, 8);

    public CastStandIn(HttpServer server) throws IOException {
        accessKeys.put(accessId, UUID.randomUUID().toString().replace("-", ""));
        addRoom("B1", "F2", new Room("room-101", "A-101"));
        addRoom("B1", "F2", new Room("room-102", "A-102"));
        addReceiver("ABCD", "B1F2-A-101");
        server.createContext("/api/emgr/byte_cast/rooms", this::rooms);
        server.createContext("/api/emgr/byte_cast/bind", this::bind);
        server.createContext("/api/emgr/byte_cast/access", this::access);
        server.createContext("/api/emgr/byte_cast/pin", this::pin);
        server.createContext("/api/emgr/byte_cast/event", this::event);
    }

    public void addRoom(String building, String floor, Room room) {
        buildings.computeIfAbsent(building, b -> new ConcurrentHashMap<>())
                .computeIfAbsent(floor, f -> new CopyOnWriteArrayList<>()).add(room);
    }

    public Receiver addReceiver(String code, String name) throws IOException {
        Receiver r = new Receiver(code.toUpperCase(), name);
        receivers.put(r.code, r);
        return r;
    }

    /** The receivers bound to a room, as "sn/mac/name". */
    public List<String> roomDevices(String roomId) {
        for (Map<String, List<Room>> floors : buildings.values()) {
            for (List<Room> rooms : floors.values()) {
                for (Room room : rooms) {
                    if (room.id.equals(roomId)) return room.devices;
                }
            }
        }
        return null;
    }

    public Receiver receiver(String code) {
        return receivers.get(code.toUpperCase());
    }

    private void rooms(HttpExchange ex) throws IOException {
        JsonObject root = node("root", "company", null);
        JsonArray bs = new JsonArray();
        for (Map.Entry<String, Map<String, List<Room>>> b : buildings.entrySet()) {
            JsonObject bn = node("b-" + b.getKey(), b.getKey(), null);
            JsonArray fs = new JsonArray();
            for (Map.Entry<String, List<Room>> f : b.getValue().entrySet()) {
                JsonObject fn = node("f-" + b.getKey() + f.getKey(), f.getKey(), null);
                JsonArray rs = new JsonArray();
                for (Room room : f.getValue()) {
                    rs.add(node(room.id, room.name, room.devices.size()));
                }
                fn.add("next", rs);
                fs.add(fn);
            }
            bn.add("next", fs);
            bs.add(bn);
        }
        root.add("next", bs);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(root));
    }

    private static JsonObject node(String id, String name, Integer devices) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        if (devices != null) o.addProperty("deviceQuantity", devices);
        return o;
    }

    private void bind(HttpExchange ex) throws IOException {
        JsonObject body = readObject(ex);
        String roomId = str(body, "room_id");
        String sn = str(body, "device_sn");
        for (Map<String, List<Room>> floors : buildings.values()) {
            for (List<Room> rooms : floors.values()) {
                for (Room room : rooms) {
                    if (room.id.equals(roomId) && !sn.isEmpty()) {
                        room.devices.add(sn + "/" + str(body, "device_mac") + "/" + str(body, "device_name"));
                        JsonObject r = new JsonObject();
                        r.addProperty("result", "success");
                        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
                        return;
                    }
                }
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(10404, "room " + roomId + " not found"));
    }

    private void access(HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("access_id", accessId);
        r.addProperty("access_key", accessKeys.get(accessId));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void pin(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject body = readObject(ex);
        if (!validToken(auth)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(401, "bad cast token"));
            return;
        }
        Receiver r = receivers.get(str(body, "pin").toUpperCase());
        if (r == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40001, "no receiver shows this code"));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", r.name);
        info.addProperty("ip", "127.0.0.1");
        info.addProperty("port_mirror", r.port());
        info.addProperty("device_id", "receiver-" + r.code);
        JsonArray protocols = new JsonArray();
        protocols.add("ByteLink");
        info.add("protocols", protocols);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(info));
    }

    private void event(HttpExchange ex) throws IOException {
        JsonObject body = readObject(ex);
        events.add(body.toString());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(new JsonObject()));
    }

    /** "Bearer header.payload.sig": sub is a known access id and sig is HS512 under MD5(its key). */
    private boolean validToken(String auth) {
        try {
            String[] parts = auth.substring("Bearer ".length()).split("\\.");
            Base64.Decoder dec = Base64.getUrlDecoder();
            JsonObject payload = JsonParser.parseString(new String(dec.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = accessKeys.get(payload.get("sub").getAsString());
            if (key == null) return false;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b & 0xff));
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(hex.toString().getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            byte[] sig = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(sig, dec.decode(parts[2]));
        } catch (Exception e) {
            return false;
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject readObject(HttpExchange ex) {
        try (InputStream in = ex.getRequestBody()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
