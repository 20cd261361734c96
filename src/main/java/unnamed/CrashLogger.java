/*
 * Writes crash reports as text files in a "glog/crash" folder under the app's files directory. It
 * does this by installing a CrashLogHandler as the process-wide default uncaught exception
 * handler. defaultHandler is read when the class is first loaded, so it holds the handler that was
 * in place before init swaps in the new one. A report file is named after the time it is written.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class CrashLogger {

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static String getCrashDirectory() {
        // Built from the application's internal files directory, so TopGoApplication.instance must
        // already be set when this runs.
        File dir = new File(TopGoApplication.instance.getFilesDir() + FILE_SEPARATOR + "glog", "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a bare file name, as writeCrashReport does.
        return dir.getAbsolutePath() + FILE_SEPARATOR;
    }

    //写入一条crash log
    public static void writeCrashReport(String logPath, Throwable err) {
        // The file name is only precise to the second, so two crashes in the same second share one
        // file; writeToFile appends, so the second report follows the first.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss").format(new Date());
        Pkcs12Result report = new Pkcs12Result(timeStamp, err);
        logPath += timeStamp + ".txt";
        File logFile = new File(logPath);
        writeToFile(logFile, report.toString());
    }

    public static void writeToFile(File logFile, String report) {
        // A null report is skipped and no file is created.
        if (report == null) {
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            // The FileWriter is opened in append mode, so an existing file keeps its contents.
            bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
            bufferedWriter.write(report);
        } catch (IOException e) {
            // I/O errors are printed, never thrown, so a failed write cannot raise a new exception
            // from the crash path.
            e.printStackTrace();
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void init(Object config) {
        String path = "";
        // path starts out empty, so the crash directory from getCrashDirectory is the one handed
        // to the handler.
        if (TextUtils.isEmpty(path)) {
            path = getCrashDirectory();
        } else if (!path.endsWith(FILE_SEPARATOR)) {
            path += FILE_SEPARATOR;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(path));
    }
}
