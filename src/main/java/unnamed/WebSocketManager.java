/*
 * Owns the app's WebSocket to the server. reconnect checks the busy flags, login state, foreground
 * state and network, then tears down any old client and builds a new OkHttp client and socket.
 * createWebSocketClient can trust a self-signed certificate from preferences, sets 20-second
 * timeouts and ping interval, and opens the socket with SocketEventListener as its listener.
 * closing and connecting act as guards, so reconnect does nothing while a teardown or a connect
 * attempt is under way. Outgoing messages are small JSON objects for logout and message receipts.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.utils.http.CookieJarImpl;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebSocketManager {
    /**
     * getInstance() goes through this companion rather than reading instance directly.
     */
    public static final WebSocketManagerCompanion Companion = new WebSocketManagerCompanion();
    public static volatile WebSocketManager instance;
    public static final QrMatrixWriter LOCK;
    /** Set when a socket opens; cleared when the app goes to the background, so a failure there is not retried. */
    public boolean shouldReconnect;
    public boolean isConnected;
    /**
     * True only while a teardown runs; reconnect returns early while it is set.
     */
    public boolean closing;
    /**
     * Set just before a client is built and reset here if building fails. While it is true,
     * reconnect returns at once.
     */
    public boolean connecting;
    public OkHttpClient client;
    public WebSocket webSocket;
    public String cachedUrl;
    public int retryCount;
    /**
     * Created once per manager and passed to every socket it opens.
     */
    public final SocketEventListener socketListener;

    static {
        QrMatrixWriter obj = new QrMatrixWriter(21);
        LOCK = obj;
    }

    public WebSocketManager() {
        this.socketListener = new SocketEventListener(this);
    }

    public static WebSocketManager getInstance() {
        return Companion.getInstance();
    }

    /** Closes the socket and releases the client; nothing is reconnected until reconnect() runs again. */
    public final void closeAllConnect() {
        // closing is raised for the teardown so that a reconnect call made meanwhile backs off,
        // then cleared at the end.
        this.closing = true;
        closeConnections();
        this.webSocket = null;
        this.client = null;
        // Reset so the next reconnect is not blocked by an attempt that this close abandoned.
        this.connecting = false;
        this.closing = false;
    }

    /** Tells the server over the socket that the user logs out, then closes the connections. */
    public final void logoutMessage() {
        // The send is tried before closing so the message can go out on the current socket. A null
        // socket skips the send.
        try {
            JSONObject json = new JSONObject();
            json.put("action", "logout");
            Logger2.logInfo("WebSocketManager", "[+] logoutMessage");
            WebSocket socket = this.webSocket;
            if (socket != null) {
                socket.send(json.toString());
            }
        } catch (JSONException e) {
            Logger2.logError("WebSocketManager", "[-] logoutMessage", e);
        }
        // Clearing shouldReconnect before the close means no retry follows this logout.
        this.shouldReconnect = false;
        this.isConnected = false;
        closeAllConnect();
    }

    /**
     * Closes the socket with code 1002, then releases the client's cache, dispatcher threads and
     * pooled connections. Each half has its own try, so a failure closing the socket still lets
     * the client be released. The fields are left as they are; closeAllConnect clears them.
     */
    public final void closeConnections() {
        try {
            WebSocket webSocket = this.webSocket;
            if (webSocket != null) {
                webSocket.close(1002, "closeClient manualy");
            }
        } catch (Exception e) {
            Logger2.logError("WebSocketManager", "[-] reconnect, client closeClient mWebSocketClient", e);
        }
        try {
            OkHttpClient okHttpClient = this.client;
            if (okHttpClient != null) {
                Cache cache = okHttpClient.cache();
                if (cache != null) {
                    cache.close();
                }
                Dispatcher dispatcher = okHttpClient.dispatcher();
                ExecutorService executorService = dispatcher.executorService();
                // After this shutdown the old client's dispatcher can no longer run calls, which
                // is why reconnect always builds a fresh client.
                executorService.shutdown();
                ConnectionPool pool = okHttpClient.connectionPool();
                pool.evictAll();
            }
        } catch (Exception ex) {
            // failures while releasing the old client are ignored
        }
    }

    public final void createWebSocketClient() {
        Logger2.formatTag("WebSocketManager");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            AppPrefs.getInstance();
            // An empty or absent cert leaves the builder's default TLS setup. Any error while
            // parsing or installing the cert is logged, and building continues.
            String cert = AppPrefs.getGlobalString("self_signed_cert");
            if (!TextUtils.isEmpty(cert)) {
                X509TrustManager trustManager = HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(cert));
                ProtectedSSLSocketFactory socketFactory = new ProtectedSSLSocketFactory();
                socketFactory.setDelegate(HttpsClientUtil.createSSLSocketFactory(trustManager));
                HttpsClientUtil.setSSL(builder, null, socketFactory);
            }
        } catch (Exception e) {
            Logger2.logError("WebSocketManager", "[-] createWebSocketClient, set ssl", e);
        }

        builder.cookieJar(new CookieJarImpl(true, true));
        TimeUnit unit = TimeUnit.SECONDS;
        long timeout = 20L;
        // Example: an idle connection is pinged every 20 seconds, and connect, read or write
        // operations give up after 20 seconds.
        this.client = builder.connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .pingInterval(timeout, unit)
                .build();
        TopGoApplication application = TopGoApplication.instance;
        // The URL is the base URL, then /api/ws/socket?, then the device query string. For
        // example, base B with query q=1 gives B/api/ws/socket?q=1.
        String query = DeviceUtils.buildQueryParams(application);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerConfig.getBaseUrl());
        urlBuilder.append("/api/ws/socket?");
        urlBuilder.append(query);
        String url = urlBuilder.toString();
        Request.Builder requestBuilder = new Request.Builder();
        Logger2.formatTag("WebSocketManager");
        // The default User-Agent is replaced with the app's own, and Host and Origin come from the
        // server config.
        Request request = requestBuilder.url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", TopGoApplication.userAgent)
                .addHeader("Host", ServerConfig.getHost())
                .addHeader("Origin", ServerConfig.getBaseUrl())
                .build();
        OkHttpClient okHttpClient = this.client;
        // client was assigned just above, so it is non-null here. newWebSocket starts connecting
        // asynchronously, and the outcome arrives on socketListener.
        this.webSocket = okHttpClient != null ? okHttpClient.newWebSocket(request, this.socketListener) : null;
    }

    /**
     * Does nothing unless no connect or teardown is in progress, the lgn flag shows a login, the
     * app is in the foreground and a network is connected. Otherwise it tears down the old client
     * and starts a new connection.
     */
    public final void reconnect() {
        Logger2.formatTag("WebSocketManager");
        boolean connect = this.connecting;
        if (connect) {
            return;
        }
        boolean close = this.closing;
        if (close) {
            return;
        }
        AppPrefs.getInstance();
        boolean isLogin = MmkvUtils.getMmkvBoolean("lgn");
        boolean isForeground = TopGoApplication.instance.isForeground();
        Logger2.formatTag("WebSocketManager");
        if (!isLogin) {
            return;
        }
        if (!isForeground) {
            return;
        }
        boolean isNetConnect = NetworkUtils2.isNetworkConnected(TopGoApplication.instance);
        if (!isNetConnect) {
            return;
        }
        // closing is raised around the teardown so that overlapping calls return early.
        this.closing = true;
        closeConnections();
        this.closing = false;
        // connecting stays set until the new socket opens or fails (SocketEventListener).
        this.connecting = true;
        // If building the client throws, connecting is reset so a later reconnect can try again;
        // without this the guard above would keep returning early.
        try {
            this.createWebSocketClient();
        } catch (Exception e) {
            this.connecting = false;
            Logger2.logError("WebSocketManager", "[-] reconnect, client closeClient all connection failed", e);
        }
    }

    /**
     * A null id sends nothing. Otherwise the method sends {"action":"message_received","id":id} on
     * the current socket, or silently skips the send when no socket is open. A JSONException from
     * put goes to the caller.
     */
    public final void sendMessageReceipt(String messageId) throws JSONException {
        if (messageId == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("action", "message_received");
        json.put("id", messageId);
        String payload = json.toString();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[+] sendStringMsg");
        logBuilder.append(payload);
        Logger2.logInfo("WebSocketManager", logBuilder.toString());
        WebSocket socket = this.webSocket;
        if (socket != null) {
            socket.send(payload);
        }

    }
}
