package unnamed;

import com.zaltatro.cast.common.api.ISendResultListener;

/**
 * No-op send result handler: all arguments are ignored.
 */
public abstract class SendResultNotifier {

    /**
     * The listener is never called, so callers receive no send result.
     */
    public static void notifySendResult(ISendResultListener sendResultListener, String reason) {
    }
}
