/*
 * Static helpers that each take an IMediaRender plus ids, data, parameters or listeners, and do
 * nothing with them. Every void method has an empty body, the three state and parameter getters
 * return null, and the four state predicates return false. No call reaches the render object
 * passed in.
 */
package unnamed;

import android.view.Surface;

import com.zaltatro.cast.mediacommon.render.IAudioFrameListener;
import com.zaltatro.cast.mediacommon.render.IMediaRender;
import com.zaltatro.cast.mediacommon.render.IVideoFrameListener;
import com.zaltatro.cast.mediacommon.render.MediaRenderState;
import com.zaltatro.cast.mediacommon.render.parameters.AudioParameter;
import com.zaltatro.cast.mediacommon.render.parameters.MediaParameter;
import com.zaltatro.cast.mediacommon.render.parameters.VideoParameter;

public abstract class MediaRenderBridge
{

    /**
     * Returns null for any render and id, as queryRenderState does, so callers always get no
     * state.
     */
    public static MediaRenderState getRenderState(IMediaRender render, int id)
    {
        return null;
    }

    /**
     * Returns null for any parameter; setRenderParameter keeps nothing, so a value set there is
     * not read back here.
     */
    public static Object getRenderParameter(IMediaRender render, MediaParameter parameter)
    {
        return null;
    }

    public static MediaRenderState queryRenderState(IMediaRender render, int id)
    {
        return null;
    }

    public static void setDataSource(IMediaRender render, String source)
    {
    }

    public static void setExtraData(IMediaRender render, byte[] data)
    {
    }

    /**
     * Frame data and timestamp are dropped, and no listener is called.
     */
    public static void onAudioFrame(IMediaRender render, int id, byte[] data, long timestamp)
    {
    }

    public static void onVideoFrame(IMediaRender render, int id, byte[] data, long timestamp)
    {
    }

    public static void setAudioFrameListener(IMediaRender render, IAudioFrameListener listener)
    {
    }

    public static void setAudioParameter(IMediaRender render, int id, AudioParameter parameter)
    {
    }

    public static void setRenderParameter(IMediaRender render, MediaParameter parameter, Object value)
    {
    }

    public static void setSurface(IMediaRender render, int id, Surface surface)
    {
    }

    public static void setSubtitleSource(IMediaRender render, String source)
    {
    }

    public static void setVideoFrameListener(IMediaRender render, IVideoFrameListener listener)
    {
    }

    public static void setVideoParameter(IMediaRender render, int id, VideoParameter parameter)
    {
    }

    /**
     * Reports not ready for every input, just as the other three predicates report false.
     */
    public static boolean isRenderReady(IMediaRender render, int id)
    {
        return false;
    }

    public static boolean isRendering(IMediaRender render, int id)
    {
        return false;
    }

    public static boolean isStopped(IMediaRender render, int id)
    {
        return false;
    }

    public static boolean isPaused(IMediaRender render, int id)
    {
        return false;
    }
}
