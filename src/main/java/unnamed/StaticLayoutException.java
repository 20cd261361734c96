/*
 * Wraps a cause, appending the cause's message to a StaticLayout error.
 */
package unnamed;

public class StaticLayoutException extends Exception {
    public StaticLayoutException(Throwable cause) {
        super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
    }
}
