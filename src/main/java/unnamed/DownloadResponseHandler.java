/*
 * Streams the response to the task's file in reads of up to 8192 bytes. The cancel flag is checked
 * before each write, and progress is reported only when the percent changes. Every outcome goes to
 * the callback read at the start, and a null callback drops them all.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the body of a download response to the task's savePath, reporting whole-percent progress
 * when the length is known; a failed call, a non-2xx answer or a cancelled task ends in onFailure.
 */
public final class DownloadResponseHandler implements Callback {
    public final DownloadTask task;

    public DownloadResponseHandler(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.logError("HttpDownloadTask", "download file error ", e);
        if (task.callback != null) {
            task.callback.onFailure(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        DownloadCallback cb = task.callback;
        // The body is closed on every exit, including the early returns for an HTTP failure and
        // for a cancel.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                if (cb != null) {
                    cb.onFailure("HTTP " + response.code());
                }
                return;
            }
            long total = body.contentLength();
            long done = 0;
            // Starting below 0 makes the first computed percent, even 0, get reported.
            int lastPercent = -1;
            File file = new File(task.savePath);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.cancelled) {
                        if (cb != null) {
                            cb.onFailure("cancelled");
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && cb != null) {
                        // Example: total 20000 and done 8192 give 819200 / 20000 = 40. An unknown
                        // length (-1) or a length of 0 skips progress entirely.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            cb.onProgress(percent);
                        }
                    }
                }
            }
            // Runs only after the file stream is closed, so the path handed over holds the
            // complete body.
            if (cb != null) {
                cb.onSuccess(task.savePath);
            }
        } catch (Exception e) {
            Logger2.logError("HttpDownloadTask", "download file error ", e);
            if (cb != null) {
                // This also catches an exception thrown by onProgress or onSuccess, which then
                // arrives as onFailure.
                cb.onFailure(e);
            }
        }
    }
}
