/*
 * Singleton that checks a download request, clears any file already at the destination, starts an
 * HttpDownloadTask through MainThreadExecutor and records it by URL. On each failure the callback
 * is told and the method returns without starting a task.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.LinkedHashMap;

public final class DownloadTaskManager {
    public static final DownloadTaskManager instance;

    static {
        DownloadTaskManager taskManager = new DownloadTaskManager();
        // Access-ordered map (third argument true): gets and puts move a URL to the end, so
        // iteration runs from least to most recently used; no size limit is set.
        taskManager.recentTasks = new LinkedHashMap(0, 0.75f, true);
        instance = taskManager;
    }

    public LinkedHashMap recentTasks;

    public final void enqueue(String downloadUrl, String destinationPath, DownloadCallback callback) {
        if (TextUtils.isEmpty(downloadUrl)) {
            callback.onFailure("下载url或目录或名称为空");
            return;
        }
        if (TextUtils.isEmpty(destinationPath)) {
            // The failure message passed on is the empty path itself.
            callback.onFailure(destinationPath);
            Logger2.logInfo("download", "[601] " + destinationPath);
            return;
        }
        File file = new File(destinationPath);
        // An existing file must be deletable, else the request is refused; delete() also fails for
        // a non-empty directory.
        if (file.exists() && !file.delete()) {
            callback.onFailure(destinationPath);
            Logger2.logInfo("download", "[604]" + destinationPath);
            return;
        }
        DownloadTask downloadTask = new HttpDownloadTask();
        downloadTask.url = downloadUrl;
        downloadTask.savePath = destinationPath;
        downloadTask.callback = callback;
        MainThreadExecutor.execute(downloadTask);
        // Recorded after execute; a repeated URL replaces the earlier entry.
        recentTasks.put(downloadUrl, downloadTask);
    }
}
