/*
 * Operations handed to tunnelInit: byte read and write, close, reconnect, connectivity check,
 * descriptor protection and event logging.
 */
package wireguard;

public interface TunOperatorIfs {
    void close();

    boolean isNetConnect();

    void logEvent(String event, String param1, String param2);

    boolean protectFd(long fd);

    void reConnect();

    byte[] read() throws Exception;

    long write(byte[] output, long length) throws Exception;
}
