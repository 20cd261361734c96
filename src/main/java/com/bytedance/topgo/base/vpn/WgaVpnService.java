/*
 * Runs the VPN as an Android service and turns connection state changes into notifications and
 * home-screen widget updates. onCreate builds a VpnManagerImpl with a ConnectStatusListener whose
 * callbacks post messages to mHandler. handleMessage then shows or removes the notification, and
 * after a failed connect it refreshes the authentication prompt for a pending widget action.
 * Commands arrive as intent extras through onStartCommand into doAction. Network changes refresh
 * local DNS and retry reconnects, while onDestroy and onRevoke disconnect and release the screen
 * receiver and network listener.
 */
package com.bytedance.topgo.base.vpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.topgo.activity.MainActivity;
import com.bytedance.topgo.base.vpn.mfa.WidgetVpnAuthPrompt;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnReportBean;
import com.bytedance.topgo.utils.http.HttpsClientUtil;
import com.bytedance.topgo.widget.AppWidgetHelper;
import com.bytedance.topgo.widget.WidgetConnectTask;
import com.byteplus.sealsuite.R;

import java.util.Objects;

import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.NetworkStatusChangedListener;
import unnamed.NetworkUtils;
import unnamed.MainThreadExecutor;
import unnamed.NotificationApi26;
import unnamed.UpgradeRunnable2;
import unnamed.Logger2;

import wireguard.Wireguard;

public class WgaVpnService extends VpnService implements Handler.Callback, NetworkStatusChangedListener {

    /**
     * Values of the PARAM_ACTION extra that doAction compares against: disconnect ends the
     * process, and reload re-reads preferences.
     */
    public static final String ACTION_CONNECT = "com.example.android.toyvpn.START";
    public static final String ACTION_DISCONNECT = "com.example.android.toyvpn.STOP";
    public static final String ACTION_RELOAD = "com.example.android.toyvpn.RELOAD";

    public static final String PARAM_ACTION = "action";

    private static String logTag = "WgaVpnService";
    public VpnManager mVpnManager;
    public AppWidgetHelper myAppWidgetHelper;
    private PendingIntent mConfigureIntent;
    /**
     * Message codes posted by the listener built in onCreate and dispatched in handleMessage; the
     * 0x1xx group is connect progress and the 0x2xx group is disconnect results.
     */
    private final int MSG_CONNECTING = 0x100;
    private final int MSG_CONNECTED_SUCCESS = 0x101;
    private final int MSG_CONNECTED_FAIL = 0x102;

    private final int MSG_DISCONNECTED_SUCCESS = 0x201;
    private final int MSG_DISCONNECTED_FAIL = 0x202;
    /**
     * Handler() with no looper binds to the constructing thread's looper, the main thread for a
     * service, so handleMessage and every posted runnable run there.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Last text and status passed to updateForegroundNotification; onStartCommand replays them so
     * a repeated start command keeps the connected text instead of resetting it.
     */
    private String lastMessage = null;
    private boolean lastNotificationStatus = false;
    /**
     * Set to FROM_WIDGET by the widget connect command and reset to FROM_HOME whenever the
     * notification is dropped; startForeground is only called while it is FROM_WIDGET.
     */
    private FromType fromType = FromType.FROM_HOME;
    private LocalOperator mLocalOperator;
    private BroadcastReceiver screenReceiver;
    /**
     * PendingIntent behind the auth prompt notification (id 112); cancelled and nulled whenever
     * the prompt is cleared.
     */
    private PendingIntent widgetAuthIntent;

    /**
     * Removes notification 112 and cancels its PendingIntent so a leftover tap no longer fires,
     * then tells the widget to refresh its status.
     */
    private void clearWidgetAuthPromptNow() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(112);
        if (widgetAuthIntent != null) {
            widgetAuthIntent.cancel();
        }
        widgetAuthIntent = null;
        if (myAppWidgetHelper != null) {
            myAppWidgetHelper.sendVpnStatusBroadcast();
        }
    }

    /**
     * Disconnects through the global manager only when it reports a successful connection; a
     * missing manager or status entity leaves things as they are, and exceptions are logged so
     * onDestroy and onRevoke still go on to release resources.
     */
    private void disconnectVpn() {
        VpnManagerImpl mgr = VpnManagerImpl.gVpnManager;
        if (mgr == null) {
            return;
        }
        try {
            VpnInfoBean statusBean = mgr.getVpnStatus();
            if (statusBean != null && statusBean.getEntity() != null &&
                ConnStatus.ConnStatusSuccess == statusBean.getEntity().getStatus()) {
                mgr.disconnectVpn(null);
            }
        } catch (Exception e) {
            Logger2.error(logTag, "onDestroy : failed to close vpn", e);
        }
    }

    /**
     * One intent can carry two independent commands: the PARAM_ACTION string and the integer
     * key_set_vpn_cmd extra, both handled here in that order. A null intent, as on a sticky
     * restart, is ignored.
     */
    private void doAction(Intent intent) {
        if (intent == null)
            return;
        String action = intent.getStringExtra(PARAM_ACTION);
        Logger2.v(logTag, "doAction = " + action);
        // Clears the pending widget action and prompt before killing the process, so nothing after
        // this branch runs.
        if (ACTION_DISCONNECT.equals(action)) {
            ((VpnManagerImpl) mVpnManager).clearWidgetAction();
            clearWidgetAuthPromptNow();
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (ACTION_RELOAD.equals(action)) {
            AppPrefs.getInstance();
            AppPrefs.reset();
            AppPrefs.getInstance().loadPrefs();
            ((VpnManagerImpl) mVpnManager).clearWidgetAction();
            clearWidgetAuthPromptNow();
        }
        int cmd = intent.getIntExtra("key_set_vpn_cmd", -1);
        Logger2.v(logTag, "cmd = " + cmd);
        // hasExtra, not the -1 default, decides whether a command is present; unknown values fall
        // through the switch.
        if (intent.hasExtra("key_set_vpn_cmd")) {
            switch (cmd) {
                case 0x100: {
                    // Connect requested from the widget; needs the VPN permission already granted
                    fromType = FromType.FROM_WIDGET;
                    AppWidgetHelper helper = myAppWidgetHelper;
                    Context context = helper.vpnService;
                    // prepare returns a non-null Intent while the user has not granted VPN
                    // permission; the widget cannot show that consent screen, so a message is
                    // shown on the main thread and the widget status is refreshed instead of
                    // connecting.
                    if (VpnService.prepare(context) != null) {
                        String message = context.getString(R.string.widget_has_not_vpn_permission);
                        MainThreadExecutor.runOnMainThread(new UpgradeRunnable2(message, 0));
                        helper.sendVpnStatusBroadcast();
                        break;
                    }
                    // The connect itself runs off the main thread.
                    MainThreadExecutor.runInBackground(new WidgetConnectTask(helper));
                    break;
                }
                // Widget disconnect through the manager given to the helper in onCreate; failures
                // are logged, not rethrown.
                case 0x101: {
                    VpnManager manager = myAppWidgetHelper.vpnManager;
                    Objects.toString(manager);
                    Logger2.i("b");
                    if (manager != null) {
                        try {
                            manager.disconnectVpn(null);
                        } catch (Exception e) {
                            Logger2.error("b", "[-] failed to doDisconnect", e);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Used from the background task in reConnectVpn; a RemoteException is printed and that
     * reconnect attempt is dropped.
     */
    private void reConnectVpnWith(VpnInfoBean statusBean) {
        try {
            mVpnManager.reConnectVpn(statusBean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on mHandler. With no pending widget action id there is nothing to authenticate, so any
     * old prompt is cleared instead. Otherwise it posts an auto-cancelling notification (id 112)
     * whose tap opens the MFA prompt for that action; notification errors are swallowed, but the
     * widget broadcast still goes out.
     */
    private void showWidgetAuthPrompt() {
        VpnManagerImpl mgr = (VpnManagerImpl) mVpnManager;
        String actionId = mgr.currentWidgetActionId();
        if (actionId == null) {
            clearWidgetAuthPrompt();
            return;
        }
        widgetAuthIntent = WidgetVpnAuthPrompt.pendingIntent(this, actionId);
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.vpn_mfa_required_title))
                .setContentText(getString(R.string.vpn_mfa_open_app))
                .setContentIntent(widgetAuthIntent)
                .setAutoCancel(true);
            // Notification channels exist from API 26, so the builder needs one only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationApi26.applyChannel(builder);
            }
            notificationManager.notify(112, builder.build());
        } catch (Exception ignored) {
        }
        myAppWidgetHelper.sendVpnStatusBroadcast();
    }

    private void unregisterNetworkListener() {
        NetworkUtils.unregisterNetworkStatusChangedNotIgnoreSameListener(this);
    }

    /**
     * Goes through runCleanupSteps so a failing receiver unregister does not stop the network
     * listener from being removed.
     */
    private void releaseServiceResources() {
        runCleanupSteps(
            this::unregisterScreenReceiver,
            this::unregisterNetworkListener
        );
    }

    /** Runs each step independently so one failure does not skip the rest. */
    public static void runCleanupSteps(Runnable... steps) {
        // Steps run in the given order; an Exception from one is discarded, while an Error still
        // propagates.
        for (Runnable step : steps) {
            try {
                step.run();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The field is cleared first so a second call, as when onRevoke is followed by onDestroy, does
     * nothing; ScreenReceiver is told it is unregistered even if unregisterReceiver throws.
     */
    private void unregisterScreenReceiver() {
        BroadcastReceiver rcv = screenReceiver;
        screenReceiver = null;
        if (rcv != null) {
            try {
                unregisterReceiver(rcv);
            } finally {
                ScreenReceiver.onUnregistered();
            }
        }
    }

    /**
     * Records the pair for replay, then either leaves the foreground (status false, which also
     * resets fromType and returns early) or builds the VPN notification showing msg, with a tap
     * that opens MainActivity. Failures from stopForeground and startForeground are logged.
     */
    private void updateForegroundNotification(boolean vpnStatus, String msg) {
        Logger2.i(logTag);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        lastMessage = msg;
        lastNotificationStatus = vpnStatus;

        if (!vpnStatus) {
            fromType = FromType.FROM_HOME;
            try {
                stopForeground(true);
            } catch (Exception e) {
                Logger2.error(logTag, "[-] failed to stopForeground", e);
            }
            return;
        }

        try {
            Notification mNotification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on every update is fine.
                notificationManager.createNotificationChannel(NotificationApi26.createChannel());
                mNotification = NotificationApi26.withChannel(new Notification.Builder(this))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.home_fp_vpn_title))
                    .setContentText(msg)
                    .setContentIntent(mConfigureIntent)
                    .build();
            } else {
                mNotification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.home_fp_vpn_title))
                    .setContentText(msg)
                    .setContentIntent(mConfigureIntent)
                    .build();
            }
            if (fromType == FromType.FROM_WIDGET) {
                startForeground(110, mNotification);
            }
        } catch (Exception e) {
            Logger2.error(logTag, "[-] failed to startForeground", e);
        }
    }

    /**
     * Can be called from any thread; the work is posted to mHandler.
     */
    public void clearWidgetAuthPrompt() {
        mHandler.post(this::clearWidgetAuthPromptNow);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECTING:
                updateForegroundNotification(true, (String) msg.obj);
                break;
            case MSG_CONNECTED_SUCCESS:
                updateForegroundNotification(true, (String) msg.obj);
                break;
            case MSG_CONNECTED_FAIL:
                updateForegroundNotification(false, (String) msg.obj);
                refreshWidgetAuthPrompt();
                break;
            case MSG_DISCONNECTED_FAIL:
                break;
            case MSG_DISCONNECTED_SUCCESS:
                updateForegroundNotification(false, (String) msg.obj);
                break;
        }
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.v(logTag, " (wg0) [+] onBind execute......");
        reReportConnect();
        return (VpnManagerImpl) mVpnManager;
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Logger2.v(logTag, "network onConnected networkType = " + networkType);
        if (mVpnManager != null) {
            try {
                VpnInfoBean statusBean = mVpnManager.getVpnStatus();
                if (statusBean != null && statusBean.getEntity() != null &&
                    statusBean.getEntity().getStatus().getCode() == ConnStatus.ConnStatusSuccess.getCode()) {
                    // Created lazily on the first connected-network event and reused afterwards.
                    if (mLocalOperator == null) {
                        mLocalOperator = new LocalOperator();
                    }
                    String dnsAll = Wireguard.getVpnLocalDns();
                    String newDns = mLocalOperator.getLocalDns();
                    if (!TextUtils.isEmpty(newDns) && !TextUtils.isEmpty(dnsAll) && !dnsAll.equals(newDns)) {
                        WgHelper.updateLocalDns(newDns);
                    }
                }
                mVpnManager.checkAndRetryReConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.v(logTag, " (wg0) [+] onCreate execute......");
        // Each callback posts a message carrying display text to mHandler and broadcasts widget
        // status right away; the notification changes later, in handleMessage.
        ConnectStatusListener statusListener = new ConnectStatusListener() {
            @Override
            public void onConnectFail(VpnInfoBean statusBean) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_CONNECTED_FAIL;
                msg.obj = getString(R.string.connectedFail);
                mHandler.sendMessage(msg);
                myAppWidgetHelper.sendVpnStatusBroadcast();
            }

            @Override
            public void onConnectSuccess(VpnInfoBean statusBean, VpnManager mVpnManager) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_CONNECTED_SUCCESS;
                msg.obj = getString(R.string.connected);
                mHandler.sendMessage(msg);
                myAppWidgetHelper.sendVpnStatusBroadcast();
            }

            @Override
            public void onConnecting(VpnInfoBean statusBean) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_CONNECTING;
                msg.obj = getString(R.string.connecting);
                mHandler.sendMessage(msg);
                myAppWidgetHelper.sendVpnStatusBroadcast();
            }

            @Override
            public void onDisconnectFail(VpnInfoBean statusBean) {
                Message msg = mHandler.obtainMessage();
                // Carries no text because handleMessage ignores this code.
                msg.what = MSG_DISCONNECTED_FAIL;
                mHandler.sendMessage(msg);
                myAppWidgetHelper.sendVpnStatusBroadcast();
            }

            @Override
            public void onDisconnectSuccess(VpnInfoBean statusBean) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DISCONNECTED_SUCCESS;
                msg.obj = getString(R.string.not_connect);
                mHandler.sendMessage(msg);
                myAppWidgetHelper.sendVpnStatusBroadcast();
            }
        };

        // The helper below needs both this service and the manager, so the manager is created
        // first.
        mVpnManager = new VpnManagerImpl(this, statusListener, mConfigureIntent);
        AppWidgetHelper helper = new AppWidgetHelper();
        helper.vpnService = this;
        helper.vpnManager = mVpnManager;
        myAppWidgetHelper = helper;
        if (mConfigureIntent == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // FLAG_IMMUTABLE is required for PendingIntents from API 31; FLAG_UPDATE_CURRENT
            // updates the extras of an existing matching intent.
            mConfigureIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            updateForegroundNotification(true, getString(R.string.not_connect));
        }

        HttpsClientUtil.initProtectedOkHttpClient(new ProtectedSSLSocketFactory(this), new ProtectedSocketFactory(this));
        ToastUtils.initStatsStore("vstats.xml");
        screenReceiver = ScreenReceiver.register(this);
        NetworkUtils.registerNetworkStatusChangedNotIgnoreSameListener(this);
    }

    @Override
    public void onDestroy() {
        Logger2.v(logTag, " (wg0) [+] onDestroy execute......");
        try {
            if (mVpnManager instanceof VpnManagerImpl) {
                VpnManagerImpl impl = (VpnManagerImpl) mVpnManager;
                impl.destroy();
            } else {
                disconnectVpn();
            }
        } finally {
            releaseServiceResources();
            super.onDestroy();
        }
    }

    @Override
    public void onDisconnected() {
        Logger2.v(logTag, "network onDisconnected");
    }

    @Override
    public void onRevoke() {
        try {
            disconnectVpn();
        } finally {
            releaseServiceResources();
            Logger2.v(logTag, " (wg0) [+] onRevoke execute......");
            super.onRevoke();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        Logger2.v(logTag, " (wg0) [+] onStartCommand execute......");
        super.onStartCommand(intent, i, i1);
        // After MSG_CONNECTED_SUCCESS the stored pair is (true, connected text) and is shown
        // again; after a disconnect it is (false, ...), so the not-connected text is shown with
        // status true instead.
        if (lastMessage != null && lastNotificationStatus) {
            updateForegroundNotification(lastNotificationStatus, lastMessage);
        } else {
            updateForegroundNotification(true, getString(R.string.not_connect));
        }
        doAction(intent);
        reReportConnect();
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.v(logTag, " (wg0) [+] onUnbind execute......");
        return super.onUnbind(intent);
    }

    /**
     * Restarts the tunnel only when it is connected, the location is "Auto" or of type "cloud",
     * and a sign token exists. The handshake and location retry counters are reset first so the
     * new attempt starts from zero, and the reconnect runs in the background.
     */
    public void reConnectVpn() {
        if (mVpnManager != null) {
            try {
                VpnInfoBean statusBean = mVpnManager.getVpnStatus();
                if (statusBean != null && statusBean.getEntity() != null) {
                    boolean vpnConnected = statusBean.getEntity().getStatus().getCode() == ConnStatus.ConnStatusSuccess.getCode();
                    boolean locationCanReConnect = "Auto".equals(statusBean.getLocation().name) || "cloud".equals(statusBean.getLocation().type);
                    ServerOperator.ConfigParams params = statusBean.getEntity().getParams();
                    // The sign token is logged only as *** or empty, never its value.
                    Logger2.v(logTag, "reConnectVpn vpnConnected = " + vpnConnected + " signToken = " + (TextUtils.isEmpty(params.signToken) ? "" : "***") + ", locationCanReConnect = " + locationCanReConnect);
                    if (vpnConnected && locationCanReConnect && !TextUtils.isEmpty(params.signToken)) {
                        statusBean.resetHandshakeRetryDotCount();
                        VpnOperatorImplKt.Companion.resetLocationsTryCount(statusBean.getLocation());
                        MainThreadExecutor.runInBackground(() -> reConnectVpnWith(statusBean));
                    }
                }
            } catch (Exception e) {
                Logger2.error(logTag, "[-] reConnectVpn failed to get vpn status", e);
            }
        }
    }

    /**
     * Sends a connect report only while connected; a null manager, status or report bean skips it,
     * and any error is logged. Called on every bind and start command.
     */
    public void reReportConnect() {
        try {
            VpnManagerImpl mgr = VpnManagerImpl.gVpnManager;
            VpnInfoBean statusBean = mgr == null ? null : mgr.getVpnStatus();
            Objects.toString(statusBean);
            Logger2.i(logTag);
            if (statusBean != null && statusBean.getEntity() != null) {
                boolean vpnConnected = statusBean.getEntity().getStatus().getCode() == ConnStatus.ConnStatusSuccess.getCode();
                if (vpnConnected) {
                    VpnReportBean reportBean = VpnManagerImpl.generateVpnReportBean(statusBean);
                    if (reportBean != null) {
                        new VpnReportOperator().reportConnectVpn(reportBean);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, "failed to reReportConnect", e);
        }
    }

    /**
     * Posts to mHandler; showWidgetAuthPrompt shows or clears the prompt depending on whether a
     * widget action is pending.
     */
    public void refreshWidgetAuthPrompt() {
        mHandler.post(this::showWidgetAuthPrompt);
    }

    public void sendWidgetStatus() {
        myAppWidgetHelper.sendVpnStatusBroadcast();
    }

    /**
     * Callbacks the manager uses to report connection progress; the implementation in onCreate
     * turns each one into a handler message.
     */
    public interface ConnectStatusListener {
        void onConnectFail(VpnInfoBean statusBean);

        void onConnectSuccess(VpnInfoBean statusBean, VpnManager mVpnManager);

        void onConnecting(VpnInfoBean statusBean);

        void onDisconnectFail(VpnInfoBean statusBean);

        void onDisconnectSuccess(VpnInfoBean statusBean);
    }

    /**
     * Origin of the current connect; only FROM_WIDGET makes the service call startForeground.
     */
    public enum FromType {
        FROM_WIDGET,
        FROM_HOME;
    }
}
