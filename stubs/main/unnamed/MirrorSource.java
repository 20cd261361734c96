// Stands in for one of the cast SDK's mirror senders (ByteLink, VastCast, USB, Wi-Fi P2P) and the receiver's mirror port: a session is a TCP connection that announces the mirror settings.
package unnamed;

import android.media.projection.MediaProjection;

import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.api.MirrorInfo;
import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.IServerListener;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MirrorSource {
    public final String protocol;
    public final int type;
    public IMirrorListener mirrorListener;
    public IServerListener serverListener;
    public MediaProjection mediaProjection;
    public MirrorInfo mirrorInfo;
    public int audioMixScale;
    private volatile Socket socket;

    public MirrorSource(String protocol, int type) {
        this.protocol = protocol;
        this.type = type;
    }

    public void setMirrorListener(IMirrorListener listener) {
        this.mirrorListener = listener;
    }

    public void setServerListener(IServerListener listener) {
        this.serverListener = listener;
    }

    public void setMediaProjection(MediaProjection projection) {
        this.mediaProjection = projection;
    }

    public void setMirrorInfo(MirrorInfo info) {
        this.mirrorInfo = info;
    }

    public void setAudioMixScale(int scale) {
        this.audioMixScale = scale;
    }

    public boolean isMirroring() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void startRecorder() {
        startMirror(mirrorInfo);
    }

    public void startMirror(MirrorInfo info) {
        this.mirrorInfo = info;
        Dispatcher.getInstance().enqueue(() -> {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(info.serviceInfo.ip, info.serviceInfo.portMirror), 2000);
                OutputStream out = s.getOutputStream();
                out.write(("MIRROR " + protocol + " fps=" + info.fps + " level=" + info.resolutionLevel + " connectID="
                        + info.serviceInfo.connectID + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                socket = s;
                if (mirrorListener != null) {
                    mirrorListener.onStart(type);
                }
            } catch (Exception e) {
                if (mirrorListener != null) {
                    mirrorListener.onError(info.serviceInfo, 10020012, String.valueOf(e));
                }
            }
        });
    }

    public void stopMirror() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
            if (mirrorListener != null) {
                mirrorListener.onStop(type);
            }
        }
    }
}
