/*
 * Runs on its own thread to wait for a tunnel handshake, polling the manager's handshake status
 * every 500 ms. It stops when the status reports sent and complete, when no status is available,
 * when quit() is called, or when elapsed time passes a limit chosen by the location's protocol
 * mode. Elapsed time counts from construction, not from the start of run. On timeout, run
 * increments the bean's shared retry counter and, below the limit, asks the manager to switch
 * location or reconnect; once the limit is reached it reports a timeout after all locations were
 * tried.
 */
package com.bytedance.topgo.base.vpn;

import android.os.RemoteException;

import com.bytedance.topgo.bean.HandshakeStatusBean;
import com.bytedance.topgo.bean.VpnInfoBean;

import kotlin.Pair;

import org.json.JSONArray;

import unnamed.ToastUtils;
import unnamed.Logger2;

public class VpnHandshakeOperate implements Runnable {

    private static String logTag = "VpnHandshakeOperate";
    /**
     * Result codes of performHandshake; INIT also signals an error or a quit before any result.
     */
    private static final int HANDSHAKE_OPERATOR_INIT = 0;
    public static final int HANDSHAKE_OPERATOR_BEAN_IS_NULL = 1;
    public static final int HANDSHAKE_OPERATOR_SUCCESS = 2;
    public static final int HANDSHAKE_OPERTOR_TIMEOUT = 3;
    /**
     * Compared after incrementing, so a switch of location happens only while the incremented
     * count is below 3.
     */
    public static final long MAX_HANDSHAKE_RETRY_DOT_COUNT = 3;
    /**
     * Default limit in seconds, replaced in performHandshake for protocol modes 0, 1 and 2.
     */
    private long maxIntervalSeconds = 15L;
    private VpnManagerImpl manager;
    private long startTime;
    private VpnInfoBean infoBean;
    /**
     * volatile so a quit() from another thread is seen by the polling loop.
     */
    private volatile boolean isQuit = false;
    /**
     * Chooses between the first-connect path and the reconnect path, both in changeLocation and in
     * the timeout report.
     */
    private boolean isReConnect = false;

    public VpnHandshakeOperate(VpnManagerImpl manager, VpnInfoBean infoBean, boolean isReConnect) {
        this.manager = manager;
        this.infoBean = infoBean;
        this.startTime = System.currentTimeMillis();
        this.isReConnect = isReConnect;
    }

    /**
     * On a failed outcome the all-locations-tried status is written to the connect status or the
     * reconnect status field. Any exception is printed and swallowed.
     */
    private void changeLocation(){
        try {


            if (!isReConnect) {
                Logger2.v(logTag, "connectVpn by changeLocation with HandshakeOperate");
                VpnInfoBean bean = manager.changeLocation(infoBean);
                Logger2.i(logTag);
                if (bean.getEntity().getStatus() != ConnStatus.ConnStatusSuccess)
                    manager.getVpnStatus().getEntity().setStatus(ConnStatus.ConnBreakTryAllLocation);
            }else {
                Pair<VpnInfoBean,JSONArray> reConnectBeanAndList = manager.tryReConnectVpn(infoBean);
                Logger2.i(logTag);
                if (reConnectBeanAndList.getFirst().getEntity().getStatus() != ConnStatus.ConnStatusSuccess)
                    manager.getVpnStatus().getEntity().setReConnectStatus(ConnStatus.ConnBreakTryAllLocation);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The divisions treat the input as nanoseconds; 2,345,000,000 formats as "2s 345ms".
     */
    private String formatConstTime(long costTime) {
        long sec = costTime / 1000000 / 1000;
        long ms = costTime / 1000000 % 1000;
        return String.format("%ds %dms", sec, ms);
    }

    public int performHandshake() {

        int ret = HANDSHAKE_OPERATOR_INIT;

        // Modes 2, 0 and 1 give 15, 9 and 6 seconds; any other mode keeps the current value.
        int mode =  infoBean.getLocation().currentDotBean.protocolMode;

        // 按协议模式设置握手超时时间（秒）
        if(mode == 2){
            maxIntervalSeconds = 15L;
        }else if(mode == 0){
            maxIntervalSeconds = 9L;
        }else if(mode == 1){
            maxIntervalSeconds = 6L;
        }

        try {
            while (!isQuit) {
                HandshakeStatusBean bean = null;
                try{
                    // A failure to read the status ends the wait at once with INIT, without trying
                    // again.
                    bean = manager.getHandshakeStatus();
                }catch (Exception e){
                    Logger2.error(logTag, " (wg0) [-] failed to getHandshakeStatus", e);
                    ret = HANDSHAKE_OPERATOR_INIT;
                    return ret;
                }



                if (null == bean) {
                    Logger2.error(logTag, " (wg0) [-] null == bean", null);
                    ret = HANDSHAKE_OPERATOR_BEAN_IS_NULL;
                    break;
                }
                // Computed before the completion check and only used for logging.
                long costTime = bean.getCompleteTiem() - bean.getSendTime();

                if (bean.isSend() && bean.isComplete()) {
                    Logger2.v(logTag, " (wg0) [+] handshake complete, costTime=" + formatConstTime(costTime) + ", " + bean);
                    try {
                        ToastUtils.cleanStats("vstats.xml");
                    } catch (Exception e) {
                        Logger2.error(logTag, "[-] failed to vpnHandshakeOperator", e);
                    }
                    ret = HANDSHAKE_OPERATOR_SUCCESS;
                    break;
                }

                long curTime = System.currentTimeMillis();
                // Truncated to whole seconds, so with a 9-second limit, 8,999 ms still continues
                // polling.
                long ct = (curTime - startTime)/1000;
                if (ct >= maxIntervalSeconds) {
                    Logger2.error(logTag, " (wg0) [-] handshakeStat timeout", null);
                    ret = HANDSHAKE_OPERTOR_TIMEOUT;
                    break;
                }

                Logger2.v(logTag, " (wg0) [+] handshake don't complete, costTime=" + formatConstTime(costTime) + " isSend = " + bean.isSend() + " isComplete = "+ bean.isComplete());

                // An interrupt during the sleep lands in the outer catch and returns INIT.
                Thread.sleep(500);
            }

        } catch (Exception ex) {
            Logger2.error(logTag, "[-] failed to vpnHandshakeOperator", ex);
            ret = HANDSHAKE_OPERATOR_INIT;

        }

        return ret;
    }


    /**
     * The flag is checked only at the top of the loop, so the wait ends after the current sleep.
     */
    public void quit() {
        this.isQuit = true;
    }

    @Override
    public void run() {
        // Only a timeout triggers further action; success, a null status and errors end the thread
        // here.
        int ret = performHandshake();
        if (ret == HANDSHAKE_OPERTOR_TIMEOUT) {
            // The counter lives on the shared bean, so it accumulates across successive handshake
            // runs for that bean.
            infoBean.handshakeRetryDotCount++;
            Logger2.v(logTag, " (wg0) [+] handshake notifyTime, need change location and try handshakeRetryDotCount = " + infoBean.handshakeRetryDotCount);
            try {
                if (infoBean.handshakeRetryDotCount < MAX_HANDSHAKE_RETRY_DOT_COUNT) {

                    changeLocation();

                } else {
                    try {
                        manager.connectTimeoutAfterTryAllLocation(isReConnect);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                Logger2.error(logTag, "[-] failed to connetc", ex);
            }

        }

    }
}
