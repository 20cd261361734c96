// Stands in for the cast SDK's forwarder from a mirror source's server events to its controller's server listener.
package unnamed;

import com.zaltatro.cast.common.sink.ServerInfo;
import com.zaltatro.cast.common.source.IServerListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public final class ServerListenerImpl implements IServerListener {
    public final MirrorSourceController controller;

    public ServerListenerImpl(MirrorSourceController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart(int id, ServerInfo serverInfo) {
        if (controller.serverListener != null) controller.serverListener.onStart(id, serverInfo);
    }

    @Override
    public void onStop(int id) {
        if (controller.serverListener != null) controller.serverListener.onStop(id);
    }

    @Override
    public void onConnect(int id, ServiceInfo serviceInfo, int extra) {
        if (controller.serverListener != null) controller.serverListener.onConnect(id, serviceInfo, extra);
    }

    @Override
    public void onDisconnect(int id, ServiceInfo serviceInfo, int what, int extra) {
        if (controller.serverListener != null) controller.serverListener.onDisconnect(id, serviceInfo, what, extra);
    }

    @Override
    public void onError(int id, int what, int extra) {
        if (controller.serverListener != null) controller.serverListener.onError(id, what, extra);
    }
}
