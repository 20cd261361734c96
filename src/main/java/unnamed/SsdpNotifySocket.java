package unnamed;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.linkcommon.cybergarage.cast.CastSSDPPacket;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.HTTPMUSocket;

import java.io.IOException;
import java.net.InetAddress;

public final class SsdpNotifySocket extends HTTPMUSocket implements Runnable {
    public static final String TAG = SsdpNotifySocket.class.getSimpleName();
    public final boolean allowBroadcast;
    public Thread thread = null;

    public SsdpNotifySocket(ContextManager.CastContext castContext, boolean allowBroadcast) {
        super(castContext);
        this.allowBroadcast = allowBroadcast;
    }

    public final void closeSocket() {
        super.close();
    }

    public final void openSocket(String localAddr) {
        // run compares each packet's host with this address, so openSocket must come before
        // startListening.
        setMulticastInetAddress("239.250.250.250", 1900);
        super.open("239.250.250.250", 1900, localAddr);
    }

    public final void startListening() {
        StringBuffer stringBuffer = new StringBuffer("BDLinkSSDPNotifySocket/");
        String localAddress = getLocalAddress();
        // The thread name carries the local and group addresses only when a local address is
        // known; otherwise it is just the prefix.
        if (localAddress != null && localAddress.length() > 0) {
            stringBuffer.append(getLocalAddress());
            stringBuffer.append(':');
            stringBuffer.append(getLocalPort());
            stringBuffer.append(" -> ");
            stringBuffer.append(getMulticastAddress());
            stringBuffer.append(':');
            stringBuffer.append(getMulticastPort());
            stringBuffer.append(TAG);
        }
        Logger.d(TAG, " start:" + stringBuffer);
        Thread thread = new Thread(this, stringBuffer.toString());
        this.thread = thread;
        thread.start();
    }

    @Override // java.lang.Runnable
    public final void run() {
        Thread currentThread = Thread.currentThread();
        String TAG2 = TAG;
        // Assigning a different thread, or null, to the field ends this loop at its next check.
        while (this.thread == currentThread) {
            Thread.yield();
            try {
                CastSSDPPacket receiveBDLink = receiveBDLink();
                if (receiveBDLink != null) {
                    InetAddress multicastInetAddress = getMulticastInetAddress();
                    InetAddress hostInetAddress = receiveBDLink.getHostInetAddress();
                    if (!multicastInetAddress.equals(hostInetAddress) && (!allowBroadcast || !"255.255.255.255".equals(hostInetAddress.getHostAddress()))) {
                        Logger.d(TAG2, " Invalidate Multicast Received from IP " + multicastInetAddress + " on " + hostInetAddress);
                    }
                }
            } catch (IOException e) {
                Logger.d(TAG2, " receive notify exception " + e.getMessage());
                // The first receive error ends the thread, with no retry.
                return;
            }
        }
    }
}
