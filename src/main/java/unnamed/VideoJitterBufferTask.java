/*
 * Runnable that calls one of two static VideoJitterBuffer methods with the stored buffer: kind 0
 * calls b, and every other kind calls a.
 */
package unnamed;

import com.zaltatro.cast.sdk.render.video.VideoJitterBuffer;

public final class VideoJitterBufferTask implements Runnable {
    public final int kind;
    public final VideoJitterBuffer buffer;

    public VideoJitterBufferTask(VideoJitterBuffer videoJitterBuffer, int i) {
        this.kind = i;
        this.buffer = videoJitterBuffer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoJitterBuffer.b(this.buffer);
                return;
            default:
                VideoJitterBuffer.a(this.buffer);
                return;
        }
    }
}
