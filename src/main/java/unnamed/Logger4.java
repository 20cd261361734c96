/*
 * Logging sink taking a level and a message, optionally with a throwable.
 */
package unnamed;

import java.util.logging.Level;

public interface Logger4 {
    void log(Level level, String str);
    void logWithThrowable(Level level, String str, Throwable th);
}
