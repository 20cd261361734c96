/*
 * Keeps one SSDP notify socket per local address, stored in this Vector itself, so the list's size
 * is the socket count. open builds the address list from the bind addresses given at construction,
 * or from the host's interface addresses when none were given, and opens a socket on each. start
 * then begins listening on every socket in the list, and close closes them and empties the list.
 * Call open before start, because start and close only walk the sockets that open added.
 */
package com.ss.cast.discovery.ssdp;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.ControlPoint;
import unnamed.SsdpNotifySocket;

public class CastSSDPNotifySocketList extends Vector
{
    private ContextManager.CastContext mCastContext;
    /**
     * When null, open falls back to the addresses HostInterface reports.
     */
    private InetAddress[] binds;

    public CastSSDPNotifySocketList(ContextManager.CastContext castContext, InetAddress[]  bindAddress) {
        this.mCastContext = castContext;
        this.binds = bindAddress;
    }

    public void close()
    {
        // The count is read once before the loop; the clear() that follows drops the closed
        // sockets, so a later open starts from an empty list.
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SsdpNotifySocket sock = getSSDPNotifySocket(n);
            sock.closeSocket();
        }
        clear();
    }
    
    public SsdpNotifySocket getSSDPNotifySocket(int n)
    {
        return (SsdpNotifySocket)get(n);
    }
    
    public boolean open(boolean hasSourcePort)
    {
        String[] addrList;
        // A non-null but empty array is not replaced by host addresses; it gives an empty list,
        // and open returns false at the check below.
        if (binds != null) {
            addrList = new String[binds.length];
            for (int i = 0; i < binds.length; i ++) {
                addrList[i] = binds[i].getHostAddress();
            }
        } else {
            ArrayList<String> addresses =  HostInterface.getHostAddresses();
            addrList = new String[addresses.size()];
            for (int i = 0; i < addresses.size(); i ++) {
                addrList[i] = addresses.get(i);
            }
        }
        
        if (addrList.length == 0)
            return false;
            
        for (int n=0; n<addrList.length; n++) {
            String addr = addrList[n];
            // Null entries are skipped, so open can return true even when no socket was added.
            if (addr == null) {
                continue;
            }
            SsdpNotifySocket sock = new SsdpNotifySocket(mCastContext, hasSourcePort);
            sock.openSocket(addr);   
            this.add(sock);
        }
        
        return true;
    }

    public void setControlPoint(ControlPoint ctrlPoint)
    {
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SsdpNotifySocket sock = getSSDPNotifySocket(n);
        }
    }

    public void start()
    {
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SsdpNotifySocket sock = getSSDPNotifySocket(n);
            sock.startListening();
        }
    }

    public void stop()
    {
        int nSockets = size();
        for (int n = 0; n < nSockets; n++) {
            SsdpNotifySocket sock = getSSDPNotifySocket(n);
            Logger.d(SsdpNotifySocket.TAG, " stop");
            // stop neither closes nor removes sockets; close does that.
            sock.listenerThread = null;
        }
    }
}
