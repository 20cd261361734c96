// Stands in for the cast SDK's forwarder from one mirror source's events to its controller's mirror listener.
package unnamed;

import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public final class ByteLinkMirrorListener implements IMirrorListener {
    public final MirrorSourceController controller;

    public ByteLinkMirrorListener(MirrorSourceController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart(int type) {
        if (controller.mirrorListener != null) controller.mirrorListener.onStart(type);
    }

    @Override
    public void onStop(int type) {
        controller.mirrorStartTime = 0;
        if (controller.mirrorListener != null) controller.mirrorListener.onStop(type);
    }

    @Override
    public void onError(ServiceInfo serviceInfo, int what, String msg) {
        controller.mirrorStartTime = 0;
        if (controller.mirrorListener != null) controller.mirrorListener.onError(serviceInfo, what, msg);
    }
}
