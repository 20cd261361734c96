// Stands in for the cast SDK's mirror controller: holds the sender's mirror sources, settings, monitor and listeners.
package unnamed;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.MirrorInfo;
import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.IServerListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public class MirrorSourceController {
    public final CastLogger logger;
    public final CastMonitor monitor;
    public final TeaEventTrack eventTrack;
    public final MirrorSource byteLinkSource = new MirrorSource("ByteLink", 1);
    public final MirrorSource vastCastSource = new MirrorSource("VastCast", 2);
    public final MirrorSource usbSource = new MirrorSource("USB", 3);
    public final MirrorSource p2pSource = new MirrorSource("WIFIP2P", 4);
    public IServerListener serverListener;
    public IMirrorListener mirrorListener;
    public MirrorInfo mirrorInfo;
    public ServiceInfo target;
    public long mirrorStartTime;
    public long checkInterval = 3000;

    public MirrorSourceController(ContextManager.CastContext castContext) {
        this.logger = ContextManager.getLogger(castContext);
        this.monitor = ContextManager.getMonitor(castContext);
        this.eventTrack = ContextManager.getTeaEventTrack(castContext);
    }

    public MirrorSource getFirstSource() {
        return byteLinkSource;
    }

    public MirrorSource getSecondSource() {
        return vastCastSource;
    }

    public void stopCast(String protocol) {
        logger.i("MirrorController", "stopCast " + protocol);
        stopMirror();
    }

    public void stopMirror() {
        Dispatcher.getInstance().cancel("ByteLink");
        byteLinkSource.stopMirror();
        vastCastSource.stopMirror();
        usbSource.stopMirror();
        p2pSource.stopMirror();
    }
}
