/*
 * Static entry points for a cast media session. Each takes an IMediaServiceListener and, except
 * startCast, a session id. They cover queries for the media URL, cast state, position and drama
 * list, and commands for playback, volume, speed, resolution, danmaku settings, data source, error
 * reports and the drama list. None of them reads the listener: queries return fixed values and
 * commands return at once.
 */
package unnamed;

import com.zaltatro.cast.common.api.IMediaServiceListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.DramaBean;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.sink.CastInfo;

public abstract class MediaServiceCalls {
    public static String getMediaUrl(IMediaServiceListener iMediaServiceListener, String sessionId) {
        // Always the empty string, whatever the session.
        return "";
    }

    public static DramaBean[] getDramaList(IMediaServiceListener iMediaServiceListener, String sessionId) {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }

    public static String getCastState(IMediaServiceListener iMediaServiceListener, String sessionId) {
        return "";
    }

    public static int getCastPosition(IMediaServiceListener iMediaServiceListener, String sessionId) {
        // Always -1, the same for every session id.
        return -1;
    }
    public static void setDramaList(IMediaServiceListener iMediaServiceListener, String sessionId, DramaBean[] dramaBeanArr, String str) {
    }

    public static void pause(IMediaServiceListener iMediaServiceListener, String sessionId) {
    }

    public static void resume(IMediaServiceListener iMediaServiceListener, String sessionId) {
    }

    public static void setDanmakuSetting(IMediaServiceListener iMediaServiceListener, String sessionId, DanmakuSetting danmakuSetting) {
    }

    public static void reportError(IMediaServiceListener iMediaServiceListener, String sessionId, int i, String str) {
    }

    public static void setDataSource(IMediaServiceListener iMediaServiceListener, String sessionId, String str) {
    }

    public static void stop(IMediaServiceListener iMediaServiceListener, String sessionId) {
    }

    public static void release(IMediaServiceListener iMediaServiceListener, String sessionId) {
    }

    public static void setVolume(IMediaServiceListener iMediaServiceListener, String sessionId, int i) {
    }

    public static void setResolution(IMediaServiceListener iMediaServiceListener, String sessionId, Resolution resolution) {
    }

    public static void updateDramaList(IMediaServiceListener iMediaServiceListener, String sessionId, DramaBean[] dramaBeanArr) {
    }

    /**
     * The only entry point keyed by a CastInfo instead of a session id.
     */
    public static void startCast(IMediaServiceListener iMediaServiceListener, CastInfo castInfo) {
    }

    public static void setPlaybackSpeed(IMediaServiceListener iMediaServiceListener, String sessionId, Speed speed) {
    }

    public static void playNext(IMediaServiceListener iMediaServiceListener, String sessionId) {
    }
}
