/*
 * Receives a download's whole-percent progress, then the saved path or a failure.
 */
package unnamed;

/**
 * Progress and outcome of a DownloadTask. onFailure gets a message or the exception.
 */
public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess(String savePath);

    void onFailure(Object error);
}
