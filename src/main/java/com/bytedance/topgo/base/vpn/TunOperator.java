/*
 * Bridges a tun device's streams to the tunnel interface and routes a few service requests back to
 * the VPN service. read pulls one packet from the input stream into a reused buffer and returns a
 * copy of exactly the bytes read. write sends the bytes after a skipped prefix. The protect
 * methods call VpnService.protect so that sockets or descriptors are excluded from the tunnel.
 * logEvent and reConnect forward to the logger and the service. Each construction stores the new
 * instance in a static field, so the most recent one is reachable globally.
 */
package com.bytedance.topgo.base.vpn;

import android.net.VpnService;
import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.wga.utils.JniCallinterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.TelnetUtil;

import wireguard.TunOperatorIfs;

public class TunOperator implements TunOperatorIfs {

    private static String logTag = "TunOperator";

    /**
     * Overwritten by every constructor call, so it holds the last instance built, not necessarily
     * one that is still open.
     */
    public static TunOperator gTunOperator;
    private FileInputStream fis;
    private FileOutputStream fos;
    private boolean isBlocked;
    private VpnService vpnService;

    /**
     * Reused by every read; callers receive a copy, so the next read can overwrite it.
     */
    private byte[]  readBuffer;

    /**
     * fis2 is the output stream. isBlocked tells read whether the input blocks or can return zero
     * bytes.
     */
    public TunOperator(FileInputStream fis, FileOutputStream fis2, boolean isBlocked, VpnService vpnService) {
        this.fis = fis;
        this.fos = fis2;
        this.isBlocked = isBlocked;
        this.vpnService = vpnService;
        readBuffer = new byte[32767];
        gTunOperator = this;
    }

    @Override
    public void close() {
        // Each close failure is ignored, so the output stream is still closed when the input
        // stream fails.
        if(fis != null){
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        if(fos != null){
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
        Logger2.v(logTag, " (wg0) [+] close stream");
    }

    @Override
    public boolean isNetConnect() {
        return TelnetUtil.isNetworkAvailable(TopGoApplication.instance);
    }

    @Override
    public void logEvent(String eventName, String dataJson, String nogetji) {
        // extra stays null when the third argument is empty or is not valid JSON; the event is
        // still logged without it.
        JSONObject extra = null;
        try {
            if(!TextUtils.isEmpty(nogetji)){
                extra = new JSONObject(nogetji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is logged when dataJson is empty. When it is invalid, only a stack trace is
        // printed.
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject js = new JSONObject(dataJson);
                // vpn_id is added as a string only when it is missing and the service is a
                // WgaVpnService. Any failure along the status chain is printed, and the event is
                // logged without it.
                if(!js.has("vpn_id")){
                    if(vpnService instanceof WgaVpnService){
                        WgaVpnService wgaVpnService = (WgaVpnService) vpnService;
                        try {
                            int vpn_id = wgaVpnService.mVpnManager.getVpnStatus().getLocation().currentDotBean.id;
                            js.put("vpn_id",vpn_id+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger2.event(eventName, js, extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    public boolean protectDatagramSocket(DatagramSocket sock){
        // Returns false without calling protect when either argument is null. Any exception also
        // ends in false.
        if(vpnService == null || sock == null){
            return false;
        }
        try {
            Logger2.i(logTag);
            boolean res = vpnService.protect(sock);
            return res;
        } catch (Exception e) {
            Logger2.error(logTag, " (wg0) [-] failed to protect sock = " + sock, e);
        }
        return false;
    }
    @Override
    public boolean protectFd(long fd) {
        // Negative descriptors are rejected. The value is narrowed to int for both the native
        // check and protect; an exception from either ends in false.
        if(vpnService == null || fd < 0){
            return false;
        }
        try {
            JniCallinterface.checkFdValid((int)fd);
            Logger2.i(logTag);
            boolean res = vpnService.protect((int) fd);
            return res;
        } catch (Exception e) {
            Logger2.error(logTag, " (wg0) [-] failed to protect fd = " + fd, e);
        }
        return false;
    }
    public boolean protectSocket(Socket sock){
        if(vpnService == null || sock == null){
            return false;
        }
        try {
            boolean res = vpnService.protect(sock);
            return res;
        } catch (Exception e) {
            Logger2.error(logTag, " (wg0) [-] failed to protect sock = " + sock, e);
        }
        return false;
    }
    @Override
    public void reConnect() {
        Logger2.v(logTag, " (wg0) try reConnect");
        // With any other service type this only logs.
        if(vpnService instanceof WgaVpnService){
            ((WgaVpnService) vpnService).reConnectVpn();
        }
    }

    @Override
    public byte[] read() throws Exception {
        try {
            int len;
            // Loops until a positive length arrives or the stream ends (-1). A zero-length read
            // sleeps 100 ms in non-blocking mode and retries at once in blocking mode.
            while (true) {
                len = fis.read(readBuffer);
                if (len > 0) {
                    break;
                }
                if (len == -1) {
                    Logger2.error(logTag, " (wg0) [-]  len = " + len, null);
                    break;
                }
                if (!isBlocked) {
                    try {
                        // 非阻塞模式下无数据时稍等再读
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            byte[] data = null;
            // At end of stream data stays null, so the caller gets null. A 1500-byte read gives a
            // new 1500-byte array.
            if (len >= 0) {
                data = new byte[len];
                System.arraycopy(readBuffer, 0, data, 0, len);
            }
            return data;
        } catch (Exception e) {
            Logger2.error(logTag, " (wg0) [-] <TunOperator.read> " + e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public long write(byte[] bytes, long expandSize) throws Exception {
        try {
            // expandSize is a leading prefix to skip. With a 1520-byte array and expandSize 20,
            // bytes 20..1519 are written (1500 bytes). The method returns 0 whatever the count.
            fos.write(bytes, (int)expandSize, (int)(bytes.length - expandSize));
            return 0;
        } catch (Exception e) {
            Logger2.error(logTag, " (wg0) [-] " + e.getMessage(), e);
            throw e;
        }
    }
}
