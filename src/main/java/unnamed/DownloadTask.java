/*
 * Plain holder of a download's url, target path, callback and cross-thread cancel flag.
 */
package unnamed;

/**
 * A download of url into savePath, run on an executor; cancelled stops it between chunks.
 */
public abstract class DownloadTask implements Runnable {
    public String url;
    public String savePath;
    public DownloadCallback callback;
    public volatile boolean cancelled;
}
