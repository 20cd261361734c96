// Stands in for the cast SDK's sender (ByteCastSourceImpl) and the receiver it talks to: connects over TCP to the receiver's mirror port, resolves cast codes through the app's network adapter.
package unnamed;

import android.content.Context;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.api.pin.IServiceInfoParseListener;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.source.IServerListener;
import com.zaltatro.cast.common.source.ServiceInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class CastSourceImpl {
    public final ContextManager.CastContext castContext;
    public final CastLogger logger;
    public final MirrorSourceController mirrorController;
    public final Map<Integer, Object> options = new HashMap<>();
    public volatile boolean initialized;
    public PinParser pinParser;
    public IServiceInfoParseListener parseListener;
    public IServerListener serverListener;
    public IConnectListener connectListener;
    public Config config;
    private Socket socket;
    private ServiceInfo connected;

    public CastSourceImpl(ContextManager.CastContext castContext) {
        this.castContext = castContext;
        this.logger = ContextManager.getLogger(castContext);
        this.mirrorController = new MirrorSourceController(castContext);
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    /** The source's sender part: the mirror sources behind mirrorController. */
    public MirrorSourceController getSourceHolder() {
        return mirrorController;
    }

    public void init(Context context, Config config, IConnectListener connectListener) {
        this.config = config;
        this.connectListener = connectListener;
        this.pinParser = new PinParser(config.qrPinNetWorkAdapter, logger);
        this.initialized = true;
        logger.i("ByteCastSourceImpl", "init appId=" + config.appId + " protocols=" + config.localProtocols);
    }

    /** Opens a control connection to the receiver's mirror port; the result goes to connectListener. */
    public void connect(ServiceInfo serviceInfo) {
        Dispatcher.getInstance().enqueue(() -> {
            boolean ok;
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(serviceInfo.ip, serviceInfo.portMirror), 2000);
                synchronized (this) {
                    socket = s;
                    connected = serviceInfo;
                }
                mirrorController.target = serviceInfo;
                ok = true;
            } catch (Exception e) {
                logger.e("ByteCastSourceImpl", "connect failed " + serviceInfo + " " + e);
                ok = false;
            }
            if (ok && serverListener != null) {
                serverListener.onConnect(0, serviceInfo, 0);
            }
            if (connectListener != null) {
                connectListener.onConnect(serviceInfo, ok);
            }
        });
    }

    public void disConnect(ServiceInfo serviceInfo) {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
            connected = null;
        }
        mirrorController.stopMirror();
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
            if (serverListener != null) {
                serverListener.onDisconnect(0, serviceInfo, 0, 0);
            }
        }
    }

    public void release() {
        ServiceInfo info = connected;
        if (info != null) {
            disConnect(info);
        }
        initialized = false;
    }
}
