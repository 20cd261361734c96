/*
 * Runs one VideoRecorderManager operation chosen by kind, by calling its static method with the
 * stored manager: 0 startRecord, 1 stopRecord, 2 pauseRecord, 3 resumeRecord, and any other value
 * releaseRecord.
 */
package unnamed;

import com.zaltatro.cast.capture.video.VideoRecorderManager;

public final class VideoRecorderRunnable implements Runnable {
    // Selects which recorder task this runnable performs
    public final int kind;
    public final VideoRecorderManager manager;

    public VideoRecorderRunnable(VideoRecorderManager videoRecorderManager, int kind) {
        this.kind = kind;
        this.manager = videoRecorderManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        VideoRecorderManager videoRecorderManager = this.manager;
        switch (i) {
            case 0:
                VideoRecorderManager.startRecord(videoRecorderManager);
                break;
            case 1:
                VideoRecorderManager.stopRecord(videoRecorderManager);
                break;
            case 2:
                VideoRecorderManager.pauseRecord(videoRecorderManager);
                break;
            case 3:
                VideoRecorderManager.resumeRecord(videoRecorderManager);
                break;
            // Any value outside 0 to 3, negatives included, ends up here.
            default:
                VideoRecorderManager.releaseRecord(videoRecorderManager);
                break;
        }
    }
}
