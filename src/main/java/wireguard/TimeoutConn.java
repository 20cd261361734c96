/*
 * Java handle for a native-side object that supports read, write and close, identified by a
 * reference number registered with Seq. Its static block calls Wireguard.touch(), so the native
 * library is set up before any of these native methods runs.
 */
package wireguard;

import go.Seq;

import java.util.Arrays;

public final class TimeoutConn implements Seq.Proxy, LogOperatorIfs {
    private final int refnum;

    static {
        Wireguard.touch();
    }

    /**
     * Registers this object with Seq under refnum, tying the native object's lifetime to this Java
     * object.
     */
    public TimeoutConn(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    @Override
    public native long write(byte[] logMessage) throws Exception;

    public native void close() throws Exception;

    public native long read(byte[] buffer) throws Exception;

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof TimeoutConn)) {
            return false;
        }
        TimeoutConn other = (TimeoutConn) object;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[0]);
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    @Override
    public String toString() {
        return "TimeoutConn{" + "}";
    }
}
