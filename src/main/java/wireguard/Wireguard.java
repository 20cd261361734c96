/*
 * Exposes native library functions as static methods: tunnel setup, start and shutdown,
 * configuration, traffic statistics, key, certificate and CSR generation, encryption helpers and
 * DNS lookups. Loading the class runs Seq.touch() and then _init(), so other classes call touch()
 * first. Two nested proxies let Java call LogOperatorIfs and TunOperatorIfs methods on native-side
 * objects, while tunnelInit accepts objects of those interfaces. The class is abstract and has a
 * private constructor, so it is used only through its static members.
 */
package wireguard;

import go.Seq;

public abstract class Wireguard {
    public static final long TIMEOUT = 7;
    public static final String WIFI_PRESHARED_KEY = "YOUR_WIFI_PRESHARED_KEY";

    static {
        Seq.touch();
        _init();
    }

    private static native void _init();

    public static native String aesCFBDecrypt(String inputString);

    public static native String aesCFBEncrypt(String inputString);

    public static native boolean onTunOk();

    public static native String ping(String address);

    public static native void resetVpnLastRxTimestamp();

    /**
     * Hands the native side a config path and a buffer size, together with two interface objects
     * whose methods it can call back into.
     */
    public static native boolean tunnelInit(String configPath, int bufferSize, TunOperatorIfs inputStreamOperator,
            LogOperatorIfs outputStreamOperator);

    public static native boolean startup();

    public static native boolean shutdown();
    public static native void reHandshake();


    /**
     * Java handle for a LogOperatorIfs implemented on the native side. The constructor registers
     * this object under refnum with Seq so the native object lives as long as this handle, and
     * write is forwarded across the boundary.
     */
    public final static class proxyLogOperatorIfs implements Seq.Proxy, LogOperatorIfs {
        private final int refnum;

        public proxyLogOperatorIfs(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native long write(byte[] logMessage) throws Exception;

        /**
         * Raises the native reference count before returning refnum, so the native object stays
         * alive while the number is passed back across the boundary.
         */
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    }

    public native static String switchToUdp();
    public native static String switchToTcp();
    public native static String generatePrivateKey();
    public native static String generatePublicKey(String privateKey);
    public native static boolean isBreak();
    /**
     * Declares Exception, so failures on the native side reach the caller as thrown exceptions.
     */
    public native static String generateWifiP12Cert(String commonName, String expiryDate, String otherInfo) throws Exception;
    public native static String generateWifiP12Cert4BYOD(String commonName, String expiryDate) throws Exception;

    public native static void checkMetrics();
    /**
     * Has no body; calling it only forces class initialization, which runs the static block that
     * sets up the native side.
     */
    public static void touch() {
    }

    public native static String createCSR0(String domainName, String orgName, String organizeName, String province, String cityName, String country, String email, String signAlg, boolean switchAlg, long pubKeyAlg) throws Exception;
    public native static String spaEncode(String cipher, String userid, String psk, boolean flag);
    public native static String spaDecode(String cipher, String userid, String psk, boolean flag);
    public native static String httpGet(String urlStr) throws Exception;
    public native static String encryptByAesCbc(String secretKey, String data);
    public native static String generateFixedString();

    public native static String getTAI64NTimestamp();
    public native static String getHandshakeStat();
    public native static String generateHttpSignKey(String uuid, String sysOsType);
    public native static long routineNum();
    public native static boolean configSet(String localPrivateKey, long localPort, String svrPublicKey, String svrPresharedKey, String endpoint, long keepalive, long protocolMode, long wgVersion, String wgIdentifierVer, boolean protocolDetectEnable, String deviceIdentifier);
    public native static String getVpnLocalDns();
    public native static boolean configMode(long modeId, String dnsList, long listenPort, String localDns, long localDnsPort, String dynamicDomainSplit, String dynamicDomainSplitV6, String dynamicDomainSplitWildcard, String dynamicSuffixWildcardDomain, String centralDns, String ipNats, String dynamicDomain, String dns, String localAddr, long exportId, String urOpenId);
    public native static boolean updateLocalDns(String target1, long target2);

    public native static double getVpnSendQps();
    public native static double getVpnReceiveQps();
    public native static double getVpnSendBytes();
    public native static double getVpnReceiveBytes();
    public native static long getVpnLastRxTimestamp();
    public native static long gedAndResetKeepaliveCount();
    public native static boolean sendIntranetDetect(String intranetIsvpn, String privateIp, long vpnPort);
    public native static String createCSR4BYOD(String isvpn, String privateip, String debugMode, String certChain) throws Exception;
    public native static long getVpnNetType();
    public native static boolean isUp();


    /**
     * Follows the same pattern as proxyLogOperatorIfs: every TunOperatorIfs method is native and
     * acts on the object registered under refnum.
     */
    public final static class proxyTunOperatorIfs implements Seq.Proxy, TunOperatorIfs {
        private final int refnum;

        public proxyTunOperatorIfs(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native boolean isNetConnect();

        @Override
        public native void logEvent(String step, String serverType, String errorMessage);

        @Override
        public native boolean protectFd(long fd);

        @Override
        public native void reConnect();

        @Override
        public native byte[] read() throws Exception;

        @Override
        public native long write(byte[] output, long length) throws Exception;

        @Override
        public native void close();

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    }

    public static native String dnsNslookup(String dnsServer);
    public static native String dnsHttpTencent(String longLink);

    /**
     * Being private, and with the class abstract, this constructor means no instance can ever be
     * created.
     */
    private Wireguard() {
    }
}
