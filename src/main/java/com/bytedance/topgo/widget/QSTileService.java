/*
 * Quick Settings tile that shows whether the VPN is connected and lets the user act on it.
 * onStartListening makes sure the app-wide VpnCommunicate exists and is bound, then sets the tile
 * from the VPN manager's status. onClick checks the stored VPN permission, the login flag and the
 * system VPN consent, and opens the app when any is missing. Otherwise it flips the tile and
 * either starts a connection or runs a background QSTileTask. A successful connection shows tile
 * state 2, and everything else shows 1.
 */
package com.bytedance.topgo.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.RemoteException;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.SplashActivity;
import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.VpnCommunicate;
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.network.BaseResponse;
import unnamed.VpnLocationUtils;
import com.byteplus.sealsuite.R;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.DeviceUtils;
import unnamed.QSTileTask;
import unnamed.ToastUtils;
import unnamed.VpnConnectCallback;
import unnamed.SourceHolder;
import unnamed.VpnLocationLoadCallback;
import unnamed.MainThreadExecutor;
import unnamed.TileLocationCallback;
import unnamed.Md5Util;
import unnamed.QSTileHelper;
import unnamed.AppPrefs;
import unnamed.CacheManager;
import unnamed.TileCompat;
import unnamed.VpnCommunicateListener;
import unnamed.DomainHelperKt;
import unnamed.Logger2;

@RequiresApi(api = 24)
public class QSTileService extends TileService {
    public static final int DEFAULT_STATE = 0;
    /**
     * Shared with TopGoApplication. It is assigned in onStartListening or onTileRemoved and read
     * without a null check in onClick.
     */
    public VpnCommunicate vpnCommunicate;

    public final void fetchVpnLocations() {
        // The cache key is the lowercase MD5 of the list path joined with the device id, the same
        // key WidgetConnectTask uses. A cached list is stored and connected at once; otherwise
        // TileLocationCallback continues after the request.
        String lowerCase = Md5Util.md5("/api/vpn/list" + DeviceUtils.getDeviceId(TopGoApplication.instance)).toLowerCase();
        BaseResponse baseResponse = (BaseResponse) ((CacheManager) CacheManager.getHolder().instance).getWithType(lowerCase, new QSTileService$2().getType());
        List list = baseResponse != null ? (List) baseResponse.data : null;
        if (list != null) {
            VpnLocationCacheManager.INSTANCE.setVpnLocBeans(VpnLocationUtils.buildLocationList(list), true);
            connectVpn();
            return;
        }
        SourceHolder.source.getVpnLocationList(new TileLocationCallback(this));
    }

    public final void syncTileWithVpn(VpnManager vpnManager) {
        VpnInfoBean vpnInfoBean;
        // A null manager leaves the tile untouched. A RemoteException, a missing entity or any
        // status other than success all show state 1.
        if (vpnManager != null) {
            try {
                vpnInfoBean = vpnManager.getVpnStatus();
            } catch (RemoteException e) {
                Logger2.logError("QSTileService", "get vpn status failed", e);
                vpnInfoBean = null;
            }
            if (vpnInfoBean != null) {
                if (vpnInfoBean.getEntity() != null) {
                    if (vpnInfoBean.getEntity().getStatus().getCode() == ConnStatus.ConnStatusSuccess.getCode()) {
                        setTileState(2);
                    } else {
                        setTileState(1);
                    }
                } else {
                    setTileState(1);
                }
            } else {
                setTileState(1);
            }
        }
    }

    public final void ensureVpnRunning(VpnInfoBean vpnInfoBean) {
        boolean connected = false;
        // Missing info is treated as a VpnUnderService status, which counts as not connected.
        if (vpnInfoBean == null || vpnInfoBean.getEntity() == null) {
            vpnInfoBean = new VpnInfoBean();
            vpnInfoBean.getEntity().setStatus(ConnStatus.VpnUnderService);
        }
        if (vpnInfoBean.getEntity().getStatus() == ConnStatus.ConnStatusSuccess) {
            connected = true;
        }
        // A QSTileTask is posted only when the app is not in the foreground, with index 4 when
        // connected and 5 otherwise.
        if (connected) {
            if (!TileCompat.isAppInForeground(this)) {
                MainThreadExecutor.runOnMainThread(new QSTileTask(this, 4));
            }
        } else if (!TileCompat.isAppInForeground(this)) {
            MainThreadExecutor.runOnMainThread(new QSTileTask(this, 5));
        }
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(268435456);
        // From API level 34 the activity is launched through a PendingIntent. Lower levels pass
        // the Intent directly.
        if (Build.VERSION.SDK_INT >= 34) {
            QSTileHelper.launchIntentAndCollapse(this, PendingIntent.getActivity(this, 1, intent, 335544320));
        } else {
            TileCompat.startActivityAndCollapse(this, intent);
        }
    }

    public final void setTileState(int state) {
        Tile tile = TileCompat.getTile(this);
        // Does nothing when no tile is available. updateTile is needed for the new state to
        // appear.
        if (tile != null) {
            tile.setState(state);
            tile.updateTile();
        }
    }

    public final void onClick() {
        super.onClick();
        Logger2.formatTag("QSTileService");
        Tile qsTile = getQsTile();
        if (qsTile != null) {
            int permissionState = DomainHelperKt.getVpnStatus();
            boolean hasPermission;
            // -1 falls back to isVpnEnabled. Any other value counts as permitted only when it is
            // 0.
            if (permissionState != -1) {
                hasPermission = permissionState == 0;
            } else {
                hasPermission = DomainHelperKt.isVpnEnabled();
            }
            Logger2.formatTag("QSTileService");
            if (!hasPermission) {
                openMainActivity();
                ToastUtils.show(0, TopGoApplication.instance.getString(R.string.tile_has_not_vpn_permission));
                return;
            }
            AppPrefs.getInstance();
            boolean isLoggedIn = AppPrefs.getUserBoolean("lgn");
            qsTile.getState();
            Logger2.formatTag("QSTileService");
            if (!isLoggedIn) {
                openMainActivity();
                return;
            }
            // VpnService.prepare returns an Intent while the user's VPN consent is still needed,
            // which gives 0 here and sends the user to the app.
            int vpnPrepared = VpnService.prepare(this) != null ? 0 : 1;
            Logger2.formatTag("QSTileService");
            if (vpnPrepared == 0) {
                openMainActivity();
                ToastUtils.show(0, getString(R.string.widget_has_not_vpn_permission));
                return;
            }
            int state = qsTile.getState();
            // The tile shows state 2 before the connection exists. An unbound service is handed to
            // VpnConnectCallback, uncached locations are fetched first, and only then does
            // connectVpn run.
            if (state == 1) {
                setTileState(2);
                if (!this.vpnCommunicate.isBound()) {
                    this.vpnCommunicate.bindVpnService(new VpnConnectCallback(this, 0));
                    return;
                }
                if (VpnLocationCacheManager.INSTANCE.getVpnLocBeans() == null) {
                    fetchVpnLocations();
                    return;
                }
                connectVpn();
                return;
            }
            // From state 2 the tile goes to 1, and the remaining work runs on a background
            // QSTileTask.
            if (state == 2) {
                setTileState(1);
                MainThreadExecutor.executeAsync(new QSTileTask(this, 0));
            }
        }
    }

    public final void onStartListening() {
        super.onStartListening();
        Logger2.formatTag("QSTileService");
        // The app-wide VpnCommunicate is created on first use, so tile instances and later clicks
        // share one object.
        if (this.vpnCommunicate == null) {
            TopGoApplication app = TopGoApplication.instance;
            if (app.vpnCommunicate == null) {
                app.vpnCommunicate = new VpnCommunicate(app, new VpnCommunicateListener(8));
            }
            this.vpnCommunicate = app.vpnCommunicate;
        }
        if (!this.vpnCommunicate.isBound()) {
            this.vpnCommunicate.bindVpnService(new VpnConnectCallback(this, 2));
        } else {
            syncTileWithVpn(this.vpnCommunicate.getVpnManager());
        }
    }

    public final void onStopListening() {
        super.onStopListening();
        Logger2.formatTag("QSTileService");
    }

    public final void onTileAdded() {
        super.onTileAdded();
        Logger2.formatTag("QSTileService");
        setTileState(1);
    }

    public final void onTileRemoved() {
        super.onTileRemoved();
        Logger2.formatTag("QSTileService");
        TopGoApplication app = TopGoApplication.instance;
        // Removing the tile still prepares the shared VpnCommunicate and, when no locations are
        // cached, starts loading them.
        if (app.vpnCommunicate == null) {
            app.vpnCommunicate = new VpnCommunicate(app, new VpnCommunicateListener(8));
        }
        this.vpnCommunicate = app.vpnCommunicate;
        if (VpnLocationCacheManager.INSTANCE.getVpnLocBeans() == null) {
            SourceHolder.source.getVpnLocationList(new VpnLocationLoadCallback());
        }
    }

    public final void connectVpn() {
        Logger2.logInfo("QSTileService", "ConnectVpn by QSTileService");
        QSTileTask task = new QSTileTask(this, 3);
        ThreadPoolExecutor executor = MainThreadExecutor.executor;
        // allowCoreThreadTimeOut lets the shared executor's idle core threads end rather than stay
        // alive after the task.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(task);
    }
}
