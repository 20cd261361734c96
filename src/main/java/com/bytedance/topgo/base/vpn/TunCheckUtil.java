package com.bytedance.topgo.base.vpn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Detects a lost tunnel interface. onVpnConnected records whether a tun device appears in the
 * kernel routing table, and checkTunValid later compares a fresh reading with it. Both run on the
 * shared singleton.
 */
public class TunCheckUtil {
    private static TunCheckUtil instance = new TunCheckUtil();

    private boolean originalTunInRoute = false;
    private boolean currentTunInRoute = false;

    private TunCheckUtil(){
    }

    public static TunCheckUtil getInstance(){
        return instance;
    }


    /**
     * Reads /proc/net/route line by line and reports true as soon as the first "tun" in a line is
     * followed by a digit, as in "tun0". A read error gives false.
     */
    private boolean isTunInRoute() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/route")));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                int pos = line.indexOf("tun");
                if (pos < 0) {
                    continue;
                }
                pos += 3;
                if (line.length() - 1 < pos) {
                    continue;
                }
                char number = line.charAt(pos);
                if (number >= '0' && number <= '9') {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false only when a tun route was present at connect time and is gone now. If none was
     * seen at connect, this always returns true.
     */
    public boolean checkTunValid(){
        currentTunInRoute = isTunInRoute();
        if(originalTunInRoute == true && currentTunInRoute == false){
            return false;
        }
        return true;
    }

    public void onVpnConnected(){
        // Must be called once the tunnel is up. Until then the baseline is false, and
        // checkTunValid cannot fail.
        originalTunInRoute = isTunInRoute();
    }
}
