/*
 * Static entry points for cast events, each taking an IActionListener plus event data such as a
 * playback rate, a progress in milliseconds, an error text or drama arrays. Every method body is
 * empty, so a call reads nothing from its arguments, calls nothing on the listener and has no
 * effect.
 */
package unnamed;

import com.zaltatro.cast.common.api.IActionListener;
import com.zaltatro.cast.common.bean.DramaBean;

public abstract class CastActions {

    public static void onStartCast(IActionListener iActionListener) {
    }

    public static void onStopCast(IActionListener iActionListener) {
    }

    public static void setPlaybackRate(IActionListener iActionListener, float rateScalar) {
    }

    public static void onResume(IActionListener iActionListener) {
    }

    public static void onPause(IActionListener iActionListener) {
    }

    public static void onErrorMessage(IActionListener iActionListener, String error) {
    }

    public static void onComplete(IActionListener iActionListener) {
    }

    public static void setProgress(IActionListener iActionListener, int progressMS) {
    }

    /**
     * The drama array and the cid string are accepted and ignored, like the arguments of every
     * other method here.
     */
    public static void sendDramaList(IActionListener iActionListener, DramaBean[] dramaBeans, String cid) {
    }

    public static void sendDramaBeans(IActionListener iActionListener, DramaBean[] dramaBeansWithDrm) {
    }
}
