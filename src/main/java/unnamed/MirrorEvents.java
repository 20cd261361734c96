/*
 * Static entry points for mirror status, service-info and error notifications. Every body is
 * empty, so calling them changes nothing.
 */
package unnamed;

import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public abstract class MirrorEvents {
    public static void notifyStatus(IMirrorListener listener, int code, int arg1, int arg2, String message) {
    }

    public static void notifyServiceInfo(IMirrorListener listener, ServiceInfo serviceInfo, int code, String message) {
    }

    public static void notifyError(IMirrorListener listener, int code, int arg1, int arg2, String message) {
    }
}
