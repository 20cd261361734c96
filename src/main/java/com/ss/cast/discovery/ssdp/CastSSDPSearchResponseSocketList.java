/*
 * Keeps one SSDP search-response socket per local address in this Vector. The addresses come from
 * the bind addresses given at construction or, when those are null, from the host interface
 * addresses. open(int) builds a socket for each address on the given port, and open() uses 1900.
 * If any construction throws, the sockets made so far are stopped, closed and removed, and open
 * returns false. start begins listening on each socket, stop drops each listener thread reference,
 * and close closes every socket and empties the list.
 */
package com.ss.cast.discovery.ssdp;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.ControlPoint;
import unnamed.SSDPSearchResponseSocket;
import unnamed.SearchRequest;

public class CastSSDPSearchResponseSocketList extends Vector
{
    private static final String TAG = "CastSSDPSearchResponseSocketList";
    private ContextManager.CastContext mCastContext;
    private InetAddress[] binds;
    public CastSSDPSearchResponseSocketList(ContextManager.CastContext castContext, InetAddress[] bindAddress) {
        this.mCastContext = castContext;
        this.binds = bindAddress;
    }

    public void close()
    {
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SSDPSearchResponseSocket sock = getSSDPSearchResponseSocket(n);
            sock.close();
        }
        clear();
    }
    
    public SSDPSearchResponseSocket getSSDPSearchResponseSocket(int n)
    {
        return (SSDPSearchResponseSocket)get(n);
    }
    
    public boolean open(int port)
    {
        String[] addrList;
        // As in the notify list, an empty but non-null bind array is not replaced by host
        // addresses and ends in a false return.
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

        try {
            // Entries are passed to the constructor without a null check.
            for (int n=0; n<addrList.length; n++) {
                String addr = addrList[n];
                SSDPSearchResponseSocket sock = new SSDPSearchResponseSocket(mCastContext, addr, port);
                this.add(sock);
            }
            return true;
        }
        catch (Exception e) {
            // On failure the partly built list is torn down, so the caller never holds a half-open
            // set: stop detaches listener threads and close closes each socket added so far.
            stop();
            close();
            clear();
            return false;
        }
    }
    
    public boolean open()
    {
        // 1900 is the standard SSDP port.
        return open(1900);
    }
    
    public boolean post(SearchRequest req, boolean useLocalAddr)
    {
        // With an empty list the loop body never runs and post returns true.
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            if (n < size()) {
                SSDPSearchResponseSocket sock = getSSDPSearchResponseSocket(n);
                sock.getLocalAddress();
                // fails with a NullPointerException as soon as a socket exists
                throw null;
            }
        }
        return true;
    }
    
    public void setControlPoint(ControlPoint ctrlPoint)
    {
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SSDPSearchResponseSocket sock = getSSDPSearchResponseSocket(n);
        }
    }

    public void start()
    {
        int nSockets = size();
        for (int n=0; n<nSockets; n++) {
            SSDPSearchResponseSocket sock = getSSDPSearchResponseSocket(n);
            sock.startListening();
        }
    }

    public void stop()
    {
        int nSockets = size();
        // Only the listener thread reference is cleared here; the sockets stay in the list until
        // close.
        for (int i = 0; i < nSockets; i++) {
            SSDPSearchResponseSocket socket = getSSDPSearchResponseSocket(i);
            Logger.d(SSDPSearchResponseSocket.TAG, " stop");
            socket.listenerThread = null;
        }
    }
}
