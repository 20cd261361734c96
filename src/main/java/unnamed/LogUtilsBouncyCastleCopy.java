package unnamed;

// Part of LogUtils (R8 merged it into it) that only the BouncyCastle OID copy (ObjectIdentifiers) calls; out of the build.
public abstract class LogUtilsBouncyCastleCopy {
    /**
     * Sends the four strings in argument order.
     */
    public static void sendFour(AlgorithmId algorithmId, String str, String str2, String str3, String str4) {
        algorithmId.u(str);
        algorithmId.u(str2);
        algorithmId.u(str3);
        algorithmId.u(str4);
    }

}
