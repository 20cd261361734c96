/*
 * Carries out tile-service VPN actions chosen by an integer. Action 0 tries to disconnect the
 * current VPN, then posts a follow-up task: action 2 on success, action 1 on failure. Action 3
 * builds a connect request from saved preferences and starts an asynchronous connect that reports
 * to a VpnConnectCallback. Actions 1, 2, 4 and the default update the tile state, show a toast or
 * rebind the widget's VPN service, and post a VpnStatusRefreshEvent.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAwaiter;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.widget.CorpLinkAppWidgetProvider;
import com.bytedance.topgo.widget.QSTileService;
import com.byteplus.sealsuite.R;

import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class QSTileTask implements Runnable {
    public final int action;
    public final QSTileService tileService;

    public QSTileTask(QSTileService qSTileService, int i) {
        this.action = i;
        this.tileService = qSTileService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays false when there is no status or the disconnect throws, so both cases are reported
        // as a failed disconnect.
        boolean disconnected = false;
        QSTileService qSTileService = this.tileService;
        switch (this.action) {
            case 0:
                try {
                    VpnInfoBean vpnStatus = qSTileService.vpnCommunicate.getVpnManager().getVpnStatus();
                    if (vpnStatus != null) {
                        disconnected = qSTileService.vpnCommunicate.getVpnManager().disconnectVpn(vpnStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (disconnected) {
                    MainThreadExecutor.post(new QSTileTask(qSTileService, 2));
                    return;
                } else {
                    MainThreadExecutor.post(new QSTileTask(qSTileService, 1));
                    return;
                }
            // Disconnect failed: sets tile state 2 and shows the failure toast.
            case 1:
                qSTileService.setTileState(2);
                ToastUtils.showToast(0, qSTileService.getString(R.string.vpn_disconnected_fail));
                EventBus.getDefault().post(new VpnStatusRefreshEvent());
                return;
            // Disconnect succeeded: sets tile state 1 and rebinds the widget's VPN service.
            case 2:
                qSTileService.setTileState(1);
                CorpLinkAppWidgetProvider.bindVpnService(qSTileService);
                EventBus.getDefault().post(new VpnStatusRefreshEvent());
                return;
            case 3:
                qSTileService.getClass();
                // An entry whose name equals the saved node wins; otherwise the entry named Auto
                // is used. When several entries match, the last one in the list is kept.
                String node = VpnPreferences.getNode();
                VpnInfoBean.VpnMode mode = VpnPreferences.getMode();
                List<VpnLocationBean> vpnLocBeans = VpnLocationCacheManager.INSTANCE.getVpnLocBeans();
                VpnLocationBean matchedBean = null;
                VpnLocationBean autoBean = null;
                if (vpnLocBeans != null) {
                    Iterator<VpnLocationBean> it = vpnLocBeans.iterator();
                    while (it.hasNext()) {
                        VpnLocationBean next = it.next();
                        if (node.equals(next.name)) {
                            matchedBean = next;
                        }
                        if ("Auto".equals(next.name)) {
                            autoBean = next;
                        }
                    }
                }
                if (matchedBean != null) {
                    autoBean = matchedBean;
                }
                VpnInfoBean vpnInfoBean = new VpnInfoBean();
                vpnInfoBean.setLocation(autoBean);
                vpnInfoBean.setMode(mode);
                vpnInfoBean.setApps(null);
                vpnInfoBean.connectionSource = 2;
                // Reached when neither the saved node nor Auto was found, including when the cache
                // list is null. The connect is abandoned with a toast.
                if (vpnInfoBean.getLocation() == null) {
                    ToastUtils.showToast(0, qSTileService.getString(R.string.vpn_location_atleast_one));
                    return;
                }
                // Cloud nodes also carry the saved export id.
                if (vpnInfoBean.getLocation().isCloudNode()) {
                    vpnInfoBean.setExportId(VpnPreferences.getExportId());
                }
                // If starting the connect throws, the code falls back to ensureVpnRunning(null)
                // instead of the callback.
                try {
                    VpnManager vpnManager = qSTileService.vpnCommunicate.getVpnManager();
                    VpnMfaAwaiter.awaitAsync(vpnManager, vpnManager.connectVpn(vpnInfoBean), new VpnConnectCallback(qSTileService, 1));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    qSTileService.ensureVpnRunning(null);
                    return;
                }
            case 4:
                qSTileService.setTileState(2);
                CorpLinkAppWidgetProvider.bindVpnService(qSTileService);
                EventBus.getDefault().post(new VpnStatusRefreshEvent());
                return;
            default:
                qSTileService.setTileState(1);
                ToastUtils.showToast(0, qSTileService.getString(R.string.connectedFail));
                EventBus.getDefault().post(new VpnStatusRefreshEvent());
                return;
        }
    }
}
