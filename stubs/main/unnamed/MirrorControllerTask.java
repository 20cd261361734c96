// Stands in for the cast SDK's mirror controller tasks: kind 0 starts a Wi-Fi P2P mirror, kind 1 is the periodic ByteLink check.
package unnamed;

import com.zaltatro.cast.common.Dispatcher;

public final class MirrorControllerTask implements Runnable {
    public final MirrorSourceController controller;
    public final int kind;

    public MirrorControllerTask(MirrorSourceController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.p2pSource.startMirror(controller.mirrorInfo);
            return;
        }
        // The periodic check ends the session once the ByteLink connection to the receiver is gone.
        if (controller.mirrorStartTime > 0 && !controller.byteLinkSource.isMirroring()
                && System.currentTimeMillis() - controller.mirrorStartTime > controller.checkInterval) {
            Dispatcher.getInstance().cancel("ByteLink");
            if (controller.mirrorListener != null) {
                controller.mirrorListener.onStop(controller.byteLinkSource.type);
            }
        }
    }
}
