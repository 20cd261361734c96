package unnamed;

import com.zaltatro.cast.common.api.IAudioDataListener;

/**
 * No-op audio data handler: all arguments are ignored.
 */
public abstract class AudioDataDispatcher {

    /**
     * The listener is never called, so callers receive no audio callback.
     */
    public static void notifyAudioData(IAudioDataListener audioDataListener, String type, byte[] oneLevelData, int sampleRate, int channelCount, int bitWidth, int pts, long frameIndex) {
    }
}
