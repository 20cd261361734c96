/*
 * Handles uncaught exceptions by writing a report to a text file named by the current timestamp
 * under logDirectory. It then passes the exception on to CrashLogger's saved default handler, if
 * one exists.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public final String logDirectory;

    public CrashLogHandler(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        String date = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss").format(new Date());
        Pkcs12Result report = new Pkcs12Result(date, ex);
        // logDirectory is joined directly to the file name, so it must already end with a path
        // separator.
        String path = this.logDirectory + date + ".txt";
        CrashLogger.writeToFile(new File(path), report.toString());
        Thread.UncaughtExceptionHandler defaultHandler = CrashLogger.defaultHandler;
        // With no saved default handler, the exception ends here after it has been logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
