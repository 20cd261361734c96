/*
 * Receives float progress updates and a separate notice when work finishes.
 */
package unnamed;

public interface ProgressListener {
    void onFinished();

    void onProgress(float progress);
}
