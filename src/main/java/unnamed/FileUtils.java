/*
 * Manages per-process log writers in a cache subfolder, buffering lines until a context exists,
 * and adds zip and delete helpers. openLogWriter resolves the directory, opens or reuses one
 * appending writer, and writes the pending lines into it. zipLogs flushes every cached writer
 * before copying the directory. The static collections are shared across the process, and only
 * openLogWriter holds the class lock while using them.
 */
package unnamed;

import android.content.Context;

import com.bytedance.topgo.TopGoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's log files ("glog" under the external cache dir, one "<millis>_<name>.log" file a
 * process, the name form LogFileFilter expires after seven days) and the file helpers around them.
 */
public final class FileUtils {
    /**
     * SimpleDateFormat keeps mutable state, so formatLine locks on it before formatting.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /** Context the log directory is taken from; the application's until set. */
    public static Context context;

    /** Lines logged before there was a context to write them; written out with the next line. */
    public static final List<String> lineCache = new ArrayList<>();

    /** Open log writer by log directory path. */
    public static final Map<String, PrintWriter> fileCache = new HashMap<>();

    /**
     * A missing context is filled from the application context. The external cache is preferred,
     * with the internal cache as the fallback, and null is returned only when no context is
     * available.
     */
    public static File getLogDir() {
        if (context == null) {
            context = TopGoApplication.appContext;
        }
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "glog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The writer of this process's log file; null (msg kept in lineCache) while there is no context. */
    public static synchronized PrintWriter openLogWriter(String msg) throws IOException {
        File dir = getLogDir();
        if (dir == null) {
            lineCache.add(msg);
            return null;
        }
        // Keyed by directory path, so every later call in a process reuses one open writer.
        PrintWriter writer = fileCache.get(dir.getAbsolutePath());
        if (writer == null) {
            // Example: a non-main process gets "<millis>_vpn.log". Only the first call creates a
            // file, because later calls find the cached writer.
            String name = System.currentTimeMillis() + "_" + (TopGoApplication.instance != null && !TopGoApplication.instance.isMainProcess ? "vpn" : "main") + ".log";
            // The writer appends, so reopening an existing name never truncates it.
            writer = new PrintWriter(new FileWriter(new File(dir, name), true));
            fileCache.put(dir.getAbsolutePath(), writer);
        }
        // When a directory exists, msg itself is not written here, only the lines cached earlier.
        for (String line : lineCache) {
            writer.println(line);
        }
        lineCache.clear();
        return writer;
    }

    /** One log line: time, level, message. */
    public static String formatLine(String level, String msg) {
        synchronized (dateFormat) {
            return dateFormat.format(new Date()) + " [" + level + "] " + msg;
        }
    }

    /** Zips the log directory into path; false when there is nothing to zip or writing fails. */
    public static boolean zipLogs(String path) {
        File dir = getLogDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (PrintWriter writer : fileCache.values()) {
            writer.flush();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            byte[] buffer = new byte[8192];
            // Only plain files at the top level are zipped, and subdirectories are skipped.
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        // Returns false for null, a missing file or a failed delete.
        return file != null && file.exists() && file.delete();
    }

    /** Deletes dir and everything under it. */
    public static boolean deleteDir(File dir) {
        return deleteRecursively(dir);
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // Their results are ignored, so the final delete stands for overall success.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
