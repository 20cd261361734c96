// Stand-in for gomobile's go.Seq (the Java side of the gomobile runtime, normally backed by libgojni.so):
// only the members the wireguard binding calls; Go references are kept in a plain Java table.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {
    /** A Java handle for an object that lives on the Go side under a reference number. */
    public interface Proxy {
        int incRefnum();
    }

    /**
     * These maps hold every proxy strongly and nothing ever removes an entry, unlike gomobile,
     * which releases a Go reference once its Java proxy is garbage collected.
     */
    private static final Map<Integer, Proxy> goRefs = new HashMap<>();
    private static final Map<Integer, Integer> goRefCounts = new HashMap<>();

    /** Called from the binding's static initialiser; with no native library there is nothing to load. */
    public static void touch() {
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        goRefs.put(refnum, proxy);
        goRefCounts.put(refnum, 1);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        goRefs.put(refnum, proxy);
        Integer count = goRefCounts.get(refnum);
        goRefCounts.put(refnum, count == null ? 1 : count + 1);
    }
}
