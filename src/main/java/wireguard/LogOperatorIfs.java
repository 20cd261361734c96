/*
 * Single-method sink for log message bytes, one of the two callback types tunnelInit takes.
 */
package wireguard;

public interface LogOperatorIfs {
    long write(byte[] logMessage) throws Exception;
}
