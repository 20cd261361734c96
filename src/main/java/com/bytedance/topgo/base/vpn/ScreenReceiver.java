/*
 * Watches screen broadcasts for the VPN service. When the screen turns on, it asks the WireGuard
 * layer to redo its handshake and reset its last-received timestamp, and it processes "vstats.xml"
 * on a separate thread. register and onUnregistered share the static isRegister flag, so at most
 * one receiver is registered until onUnregistered is called.
 */
package com.bytedance.topgo.base.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ToastUtils;
import unnamed.Logger2;

import wireguard.Wireguard;

public class ScreenReceiver extends BroadcastReceiver {
    private static String logTag = ScreenReceiver.class.getSimpleName();
    /**
     * Guarded by the class lock on writes; the unlocked read in register is only a fast path
     * before the locked re-check.
     */
    public static boolean isRegister;

    public ScreenReceiver() {
    }

    /**
     * Must be called after the receiver is unregistered; otherwise register keeps returning null.
     */
    public static  void  onUnregistered(){
        synchronized(ScreenReceiver.class){
            isRegister = false;
        }
    }

    /**
     * Uses double-checked registration under the class lock. It returns the new receiver, or null
     * if one is already registered or registration throws, so the caller must keep the returned
     * instance to unregister it later.
     */
    public static BroadcastReceiver register(WgaVpnService service){
        Logger2.v(logTag, "register ");
        try {
            if (!isRegister) {
                synchronized(ScreenReceiver.class){
                    if (!isRegister) {
                        isRegister = true;
                        ScreenReceiver receiver = new ScreenReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.SCREEN_OFF");
                        filter.addAction("android.intent.action.SCREEN_ON");
                        service.registerReceiver(receiver, filter);
                        return receiver;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.v(logTag, "onReceive action = " + action);
        // SCREEN_OFF is also in the filter but needs no action here. The work runs on new threads
        // because onReceive runs on the main thread, and the two jobs do not wait on each other.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // 开屏
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Wireguard.reHandshake();
                    Wireguard.resetVpnLastRxTimestamp();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.processFile("vstats.xml");
                }
            }).start();
        }
    }
}
