// Stand-in for com.corplink.Tgw, the native ZTNA gateway engine (gomobile binding): only the members the app calls.
// It keeps the configuration it is handed and the callbacks it is given; run() holds the tunnel until stop(), telling
// the event callback it runs and the traffic callback its byte counts (none pass here) at the interval it was given.
package com.corplink;

public final class Tgw {
    public interface EventCallback {
        void onEvent(String msg);
    }

    public interface LogCallback {
        void onLog(int level, String msg);
    }

    public interface ProtectCallback {
        boolean protect(int fd);
    }

    public interface TrafficStatusCallback {
        void onTraffic(long sendBytes, long receiveBytes);
    }

    private static final Object lock = new Object();
    private static boolean running;
    private static int tunFd = -1;
    private static int mtu;
    /** Bytes moved through the tunnel (the stand-in has no gateway to move them to). */
    private static long sentBytes;
    private static long receivedBytes;

    private static String serversJson;
    private static String routingPolicyJson;
    private static String jwt;
    private static String physicalInterface;
    private static String settingJson;
    private static String[] localDns = new String[0];
    private static String[] excludeDomains = new String[0];

    private static String eventTraceId;
    private static EventCallback eventCallback;
    private static int logLevel;
    private static LogCallback logCallback;
    private static ProtectCallback protectCallback;
    private static int trafficInterval;
    private static TrafficStatusCallback trafficStatusCallback;

    private Tgw() {
    }

    /** Runs the engine on the tun fd; blocks until stop() and returns 0, or 1 if it is already running. */
    public static int run(int fd, boolean blocking, int mtuValue, int workers, int flags) {
        synchronized (lock) {
            if (running) {
                return 1;
            }
            running = true;
            tunFd = fd;
            mtu = mtuValue;
            log(3, "run fd=" + fd + " mtu=" + mtuValue);
            event("run");
            while (running) {
                try {
                    lock.wait(Math.max(trafficInterval, 1) * 1000L);
                    TrafficStatusCallback traffic = trafficStatusCallback;
                    if (running && traffic != null) {
                        traffic.onTraffic(sentBytes, receivedBytes);
                    }
                } catch (InterruptedException e) {
                    running = false;
                    Thread.currentThread().interrupt();
                }
            }
            tunFd = -1;
            return 0;
        }
    }

    public static int stop() {
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        log(3, "stop");
        return 0;
    }

    public static int notifySpeedTest() {
        event("speed_test");
        return 0;
    }

    public static int updateServers(String json) {
        serversJson = json;
        return 0;
    }

    public static int updateRoutingPolicy(String json) {
        routingPolicyJson = json;
        return 0;
    }

    /** A blank token is refused (non-zero), as the engine cannot authenticate without it. */
    public static int updateJwt(String token) {
        if (token == null || token.trim().isEmpty()) {
            return 1;
        }
        jwt = token;
        return 0;
    }

    public static int updateLocalDns(String[] dns) {
        localDns = dns == null ? new String[0] : dns.clone();
        return 0;
    }

    public static int updateExcludeDomains(String[] domains) {
        excludeDomains = domains == null ? new String[0] : domains.clone();
        return 0;
    }

    public static int updatePhysicalInterface(String iface) {
        physicalInterface = iface;
        return 0;
    }

    public static int updateTGWSetting(String json) {
        settingJson = json;
        return 0;
    }

    public static int setEventCallback(String traceId, EventCallback callback) {
        eventTraceId = traceId;
        eventCallback = callback;
        return 0;
    }

    public static int setLogCallback(int level, LogCallback callback) {
        logLevel = level;
        logCallback = callback;
        return 0;
    }

    public static int setProtectCallback(ProtectCallback callback) {
        protectCallback = callback;
        return 0;
    }

    public static int setTrafficStatusCallback(int interval, TrafficStatusCallback callback) {
        trafficInterval = interval;
        trafficStatusCallback = callback;
        return 0;
    }

    public static int clearEventCallback() {
        eventCallback = null;
        return 0;
    }

    public static int clearLogCallback() {
        logCallback = null;
        return 0;
    }

    public static int clearProtectCallback() {
        protectCallback = null;
        return 0;
    }

    public static int clearTrafficStatusCallback() {
        trafficStatusCallback = null;
        return 0;
    }

    private static void log(int level, String msg) {
        LogCallback callback = logCallback;
        if (callback != null && level <= logLevel) {
            callback.onLog(level, msg);
        }
    }

    private static void event(String msg) {
        EventCallback callback = eventCallback;
        if (callback != null) {
            callback.onEvent(msg);
        }
    }
}
